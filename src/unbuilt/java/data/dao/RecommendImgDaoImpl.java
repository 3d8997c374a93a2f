/*
 * Stores and reads RecommendImgEntity rows in the recommend_color_imgs table through Room, using
 * SQLite. Writes take one of three routes: a batch insert through an insertion adapter, shared
 * prepared statements for fixed single-row updates and a delete, or SQL built at call time when an
 * IN list has a variable length. Reads build a RoomSQLiteQuery, run it through DBUtil.query and
 * map each cursor row into a new entity column by column, using DbConverters for booleans and
 * string lists and arrays. Each write runs inside its own begin, setTransactionSuccessful and
 * endTransaction block. Statements and queries are released in finally blocks so the pooled
 * objects go back even when SQLite throws. The hasShow, startColored and isRecommended flags are
 * the state the updates set and the two list queries filter on.
 */
package data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.DbConverters;
import com.minovex.data.db.entities.RecommendImgEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RecommendImgDao against one RoomDatabase. Every field is final and set in the
 * constructor, so the DAO holds no per-call state beyond pooled statements. The hand-written
 * queries name the table RECOMMEND_COLOR_IMGS in upper case, while the adapters use the lower-case
 * name. Both refer to the same table because SQLite matches table names without regard to case.
 */
public final class RecommendImgDaoImpl implements RecommendImgDao {
  /**
   * Database that every method asserts against and opens transactions on. The adapters and shared
   * statements below are bound to this same instance, so each acquire and each transaction goes
   * through one connection pool.
   */
  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter
  private final EntityInsertionAdapter<RecommendImgEntity> __insertionAdapterOfRecommendImgEntity;

  // INSERT OR IGNORE adapter
  private final EntityInsertionAdapter<RecommendImgEntity> __insertionAdapterOfRecommendImgEntity_1;

  /**
   * Holds the DELETE used by deleteAll. SharedSQLiteStatement compiles its SQL once and hands the
   * compiled statement out again on later calls, as long as each acquire is paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement that sets hasShow to 1 for a single id. It takes one bound argument, the id
   * at index 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetHasShow;

  /**
   * Backs markStartColoredById. It sets startColored to 1 for one id, which is the single-row form
   * of the IN-list update in markStartColored.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetStartColored;

  /**
   * Backs updateRecommendation. It has three placeholders, bound in this order: the score, the
   * isRecommended value and the id. It also sets hasShow to 1 as a constant in the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRecommendImg;

  /**
   * Only builds the adapter and statement objects. Room compiles the SQL lazily when a statement
   * is first acquired, so the constructor does no database I/O and can run before the database is
   * opened.
   */
  public RecommendImgDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter whose SQL uses INSERT OR REPLACE. When a row conflicts on a unique or primary key,
    // SQLite deletes the existing row and inserts the new one, so every column is overwritten,
    // including the hasShow and startColored flags.
    this.__insertionAdapterOfRecommendImgEntity = new EntityInsertionAdapter<RecommendImgEntity>(__db) {
      @Override
      public String createQuery() {
        // Lists 35 columns and 35 placeholders. The position of each column in this list is the
        // 1-based index that bind must use, so adding or reordering a column means editing both
        // this string and every bind call after it.
        return "INSERT OR REPLACE INTO `recommend_color_imgs` (`color_meter_best_value`,`hasShow`,`isRecommended`,`startColored`,`id`,`png`,`pdf`,`region`,`colored`,`create_time`,`plans`,`center`,`categories`,`day`,`region2048`,`plans2048`,`center2048`,`coloredUrls`,`userId`,`isDeleted`,`isUnlocked`,`name`,`chapter`,`guideline`,`hasShowGuide`,`daily`,`isDaily`,`monthDate`,`purchase`,`isJigsaw`,`paintUpdateType`,`thumbnail`,`category`,`gif_thumbnail`,`gif`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendImgEntity value) {
        // Index 1 is the first column in the list, color_meter_best_value. It is bound as a double
        // with no null branch because the value comes from a primitive getter.
        stmt.bindDouble(1, value.getColor_meter_best_value());
        stmt.bindLong(2, DbConverters.fromBoolean(value.isHasShow()));
        stmt.bindLong(3, DbConverters.fromBoolean(value.isRecommended()));
        stmt.bindLong(4, DbConverters.fromBoolean(value.isStartColored()));
        // The id goes to index 5, the fifth column in the INSERT list. A null id is bound as NULL.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        if (value.getPng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPng());
        }
        if (value.getPdf() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPdf());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegion());
        }
        if (value.getColored() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColored());
        }
        // Index 10 is create_time. Like day and daily, it is bound straight from a numeric getter
        // with no null branch.
        stmt.bindLong(10, value.getCreateTime());
        final String _tmp;
        // plans is the one collection stored through fromStringList, because it is a List.
        // categories, plans2048, coloredUrls and guideline go through fromStringArray instead. The
        // converter's result is checked for null, not the source property.
        _tmp = DbConverters.fromStringList(value.getPlans());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getCenter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCenter());
        }
        final String _tmp_1;
        // Index 13 takes categories, serialised from a String array into a single column value.
        _tmp_1 = DbConverters.fromStringArray(value.getCategories());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        // Index 14 is day, taken from the entity's getDay value and bound as a long.
        stmt.bindLong(14, value.getDay());
        if (value.getRegion2048() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegion2048());
        }
        final String _tmp_2;
        _tmp_2 = DbConverters.fromStringArray(value.getPlans2048());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getCenter2048() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCenter2048());
        }
        final String _tmp_3;
        _tmp_3 = DbConverters.fromStringArray(value.getColoredUrls());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUserId());
        }
        // Indexes 20 and 21 hold isDeleted and isUnlocked. They are stored as the long that
        // fromBoolean returns, and the read side turns them back with toBoolean.
        stmt.bindLong(20, DbConverters.fromBoolean(value.isDeleted()));
        stmt.bindLong(21, DbConverters.fromBoolean(value.isUnlocked()));
        if (value.getName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getName());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getChapter());
        }
        final String _tmp_4;
        _tmp_4 = DbConverters.fromStringArray(value.getGuideline());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        stmt.bindLong(25, DbConverters.fromBoolean(value.isHasShowGuide()));
        // Two separate columns follow: daily at index 26, bound as a numeric value, and isDaily at
        // index 27, a boolean converted by fromBoolean. They must not be swapped, because the read
        // side reads daily with getLong and isDaily with getInt.
        stmt.bindLong(26, value.getDaily());
        stmt.bindLong(27, DbConverters.fromBoolean(value.isDaily()));
        if (value.getMonthDate() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMonthDate());
        }
        if (value.getPurchase() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPurchase());
        }
        stmt.bindLong(30, DbConverters.fromBoolean(value.isJigsaw()));
        if (value.getPaintUpdateType() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPaintUpdateType());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getThumbnail());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCategory());
        }
        // gif_thumbnail is read as a field on the entity, not through a getter. Renaming that
        // field therefore breaks this line and the matching assignments in every read method.
        if (value.gif_thumbnail == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.gif_thumbnail);
        }
        // Index 35 is the last column, gif. The highest index bound has to equal the placeholder
        // count in createQuery.
        if (value.getGif() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getGif());
        }
      }
    };
    // Adapter with INSERT OR IGNORE, which insert uses. On a key conflict SQLite skips the new row
    // and leaves the stored row unchanged, so flags already set on an existing id survive a
    // re-insert.
    this.__insertionAdapterOfRecommendImgEntity_1 = new EntityInsertionAdapter<RecommendImgEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `recommend_color_imgs` (`color_meter_best_value`,`hasShow`,`isRecommended`,`startColored`,`id`,`png`,`pdf`,`region`,`colored`,`create_time`,`plans`,`center`,`categories`,`day`,`region2048`,`plans2048`,`center2048`,`coloredUrls`,`userId`,`isDeleted`,`isUnlocked`,`name`,`chapter`,`guideline`,`hasShowGuide`,`daily`,`isDaily`,`monthDate`,`purchase`,`isJigsaw`,`paintUpdateType`,`thumbnail`,`category`,`gif_thumbnail`,`gif`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendImgEntity value) {
        stmt.bindDouble(1, value.getColor_meter_best_value());
        stmt.bindLong(2, DbConverters.fromBoolean(value.isHasShow()));
        stmt.bindLong(3, DbConverters.fromBoolean(value.isRecommended()));
        stmt.bindLong(4, DbConverters.fromBoolean(value.isStartColored()));
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        if (value.getPng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPng());
        }
        if (value.getPdf() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPdf());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegion());
        }
        if (value.getColored() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColored());
        }
        stmt.bindLong(10, value.getCreateTime());
        final String _tmp;
        _tmp = DbConverters.fromStringList(value.getPlans());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getCenter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCenter());
        }
        final String _tmp_1;
        _tmp_1 = DbConverters.fromStringArray(value.getCategories());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        stmt.bindLong(14, value.getDay());
        if (value.getRegion2048() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegion2048());
        }
        final String _tmp_2;
        _tmp_2 = DbConverters.fromStringArray(value.getPlans2048());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getCenter2048() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCenter2048());
        }
        final String _tmp_3;
        _tmp_3 = DbConverters.fromStringArray(value.getColoredUrls());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUserId());
        }
        stmt.bindLong(20, DbConverters.fromBoolean(value.isDeleted()));
        stmt.bindLong(21, DbConverters.fromBoolean(value.isUnlocked()));
        if (value.getName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getName());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getChapter());
        }
        final String _tmp_4;
        _tmp_4 = DbConverters.fromStringArray(value.getGuideline());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        stmt.bindLong(25, DbConverters.fromBoolean(value.isHasShowGuide()));
        stmt.bindLong(26, value.getDaily());
        stmt.bindLong(27, DbConverters.fromBoolean(value.isDaily()));
        if (value.getMonthDate() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMonthDate());
        }
        if (value.getPurchase() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPurchase());
        }
        stmt.bindLong(30, DbConverters.fromBoolean(value.isJigsaw()));
        if (value.getPaintUpdateType() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPaintUpdateType());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getThumbnail());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCategory());
        }
        if (value.gif_thumbnail == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.gif_thumbnail);
        }
        if (value.getGif() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getGif());
        }
      }
    };
    // Removes only the rows whose hasShow is still 0. Rows already marked as shown, whether by the
    // hasShow statement or by updateRecommendation, are kept.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RECOMMEND_COLOR_IMGS WHERE hasShow = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetHasShow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause matches on id. If the id is unknown the update changes no row.
        final String _query = "update RECOMMEND_COLOR_IMGS set hasShow=1 where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStartColored = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the flag for one id and leaves the other columns, including hasShow,
        // untouched.
        final String _query = "update RECOMMEND_COLOR_IMGS set startColored =1 where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecommendImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the score and the recommended value that the caller passes, and always sets
        // hasShow to 1 as well. Any row that passes through this update therefore drops out of
        // getUnshownRecommended and survives deleteAll.
        final String _query = "update RECOMMEND_COLOR_IMGS set color_meter_best_value = ? , hasShow = 1, isRecommended = ?  where id=?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(List<RecommendImgEntity> recommendImgs) {
    // Blocking DAO calls must not run inside a suspending Room transaction. This check throws in
    // that case instead of letting the call run in that transaction's context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This method uses the IGNORE adapter. The REPLACE adapter would overwrite stored flags on
      // duplicate ids.
      long[] _result = __insertionAdapterOfRecommendImgEntity_1.insertAndReturnIdsArray(recommendImgs);
      // Marks the transaction to be committed. If insertAndReturnIdsArray throws first, this line
      // is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction either commits or rolls back, depending on whether setTransactionSuccessful
      // ran. It sits in finally so the transaction is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public List<RecommendImgEntity> getUnshownRecommended(int size, String[] uncoloredIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is assembled at call time because the number of placeholders in the NOT IN list
    // depends on the length of the array. That is also why this query cannot be held in a shared
    // statement field.
    _stringBuilder.append("select * from RECOMMEND_COLOR_IMGS where startColored = 0 and hasShow = 0 and id not in (");
    final int _inputSize = uncoloredIds.length;
    // appendPlaceholders writes one question mark per id, separated by commas. For two ids the
    // final SQL reads "... id not in (?,?) order by color_meter_best_value desc limit ? ".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by color_meter_best_value desc limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // One argument per excluded id plus one for the limit. With two ids _argCount is 3: indexes 1
    // and 2 take the ids and index 3 takes size.
    final int _argCount = 1 + _inputSize;
    // Takes a query object from Room's pool that has room for _argCount bindings. It must be
    // returned with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids from index 1 upward in array order. A null element is bound as SQL NULL. Under
    // SQL's three-valued logic, a NOT IN list that contains NULL is never true, so the query then
    // returns no rows.
    for (String _item : uncoloredIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The limit always takes the last index. Changing the SQL so that another placeholder comes
    // after limit would require changing this index.
    _statement.bindLong(_argCount, size);
    __db.assertNotSuspendingTransaction();
    // Runs the query on __db. The false argument asks DBUtil not to copy the cursor into memory,
    // and the null passes no cancellation signal, so the cursor stays live until it is closed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if the table lacks a named column, for example after a schema
      // change that did not update these names.
      final int _cursorIndexOfColorMeterBestValue = CursorUtil.getColumnIndexOrThrow(_cursor, "color_meter_best_value");
      final int _cursorIndexOfHasShow = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShow");
      final int _cursorIndexOfIsRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommended");
      final int _cursorIndexOfStartColored = CursorUtil.getColumnIndexOrThrow(_cursor, "startColored");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPng = CursorUtil.getColumnIndexOrThrow(_cursor, "png");
      final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfColored = CursorUtil.getColumnIndexOrThrow(_cursor, "colored");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfPlans = CursorUtil.getColumnIndexOrThrow(_cursor, "plans");
      final int _cursorIndexOfCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "center");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfRegion2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "region2048");
      final int _cursorIndexOfPlans2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "plans2048");
      final int _cursorIndexOfCenter2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "center2048");
      final int _cursorIndexOfColoredUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredUrls");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfGuideline = CursorUtil.getColumnIndexOrThrow(_cursor, "guideline");
      final int _cursorIndexOfHasShowGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShowGuide");
      final int _cursorIndexOfDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "daily");
      final int _cursorIndexOfIsDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "isDaily");
      final int _cursorIndexOfMonthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monthDate");
      final int _cursorIndexOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase");
      final int _cursorIndexOfIsJigsaw = CursorUtil.getColumnIndexOrThrow(_cursor, "isJigsaw");
      final int _cursorIndexOfPaintUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "paintUpdateType");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfGifThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "gif_thumbnail");
      final int _cursorIndexOfGif = CursorUtil.getColumnIndexOrThrow(_cursor, "gif");
      // The list is sized to the cursor's row count so it does not grow while rows are added. It
      // is empty, not null, when no row matches.
      final List<RecommendImgEntity> _result = new ArrayList<RecommendImgEntity>(_cursor.getCount());
      // Each step builds a fresh entity, so the returned entities share no state with each other
      // or with the cursor.
      while(_cursor.moveToNext()) {
        final RecommendImgEntity _item_1;
        _item_1 = new RecommendImgEntity();
        final double _tmpColor_meter_best_value;
        _tmpColor_meter_best_value = _cursor.getDouble(_cursorIndexOfColorMeterBestValue);
        _item_1.setColor_meter_best_value(_tmpColor_meter_best_value);
        final boolean _tmpHasShow;
        // Boolean columns are read as int and mapped back with DbConverters.toBoolean, the reverse
        // of the fromBoolean used in bind.
        _tmpHasShow = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfHasShow));
        _item_1.setHasShow(_tmpHasShow);
        final boolean _tmpIsRecommended;
        _tmpIsRecommended = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsRecommended));
        _item_1.setRecommended(_tmpIsRecommended);
        final boolean _tmpStartColored;
        _tmpStartColored = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfStartColored));
        _item_1.setStartColored(_tmpStartColored);
        final String _tmpId;
        // For nullable text columns, the isNull check comes before getString so that a stored NULL
        // becomes a Java null in the entity.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId);
        final String _tmpPng;
        if (_cursor.isNull(_cursorIndexOfPng)) {
          _tmpPng = null;
        } else {
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
        }
        _item_1.setPng(_tmpPng);
        final String _tmpPdf;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdf = null;
        } else {
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
        }
        _item_1.setPdf(_tmpPdf);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item_1.setRegion(_tmpRegion);
        final String _tmpColored;
        if (_cursor.isNull(_cursorIndexOfColored)) {
          _tmpColored = null;
        } else {
          _tmpColored = _cursor.getString(_cursorIndexOfColored);
        }
        _item_1.setColored(_tmpColored);
        final long _tmpCreateTime;
        // create_time is read with getLong, so a NULL in this column comes back as 0, not null.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.setCreateTime(_tmpCreateTime);
        final List<String> _tmpPlans;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        // The raw plans text, or null, is handed to toStringList, and the converter decides what a
        // null or empty value turns into.
        _tmpPlans = DbConverters.toStringList(_tmp);
        _item_1.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _item_1.setCenter(_tmpCenter);
        final String[] _tmpCategories;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        // categories is stored as one string and expanded back into a String array by
        // toStringArray.
        _tmpCategories = DbConverters.toStringArray(_tmp_1);
        _item_1.setCategories(_tmpCategories);
        final int _tmpDay;
        // day is read with getInt to match the int the setter takes. A NULL stored here is read as
        // 0.
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item_1.setDay(_tmpDay);
        final String _tmpRegion2048;
        if (_cursor.isNull(_cursorIndexOfRegion2048)) {
          _tmpRegion2048 = null;
        } else {
          _tmpRegion2048 = _cursor.getString(_cursorIndexOfRegion2048);
        }
        _item_1.setRegion2048(_tmpRegion2048);
        final String[] _tmpPlans2048;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _item_1.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _item_1.setCenter2048(_tmpCenter2048);
        final String[] _tmpColoredUrls;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _item_1.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsDeleted));
        _item_1.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsUnlocked));
        _item_1.setUnlocked(_tmpIsUnlocked);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _item_1.setChapter(_tmpChapter);
        final String[] _tmpGuideline;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuideline);
        }
        _tmpGuideline = DbConverters.toStringArray(_tmp_4);
        _item_1.setGuideline(_tmpGuideline);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfHasShowGuide));
        _item_1.setHasShowGuide(_tmpHasShowGuide);
        final long _tmpDaily;
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        // daily and isDaily both go through setDaily, and the compiler chooses the overload by
        // argument type: long here, boolean two lines below. Changing either setter's parameter
        // type could send a value to the wrong property.
        _item_1.setDaily(_tmpDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsDaily));
        _item_1.setDaily(_tmpIsDaily);
        final String _tmpMonthDate;
        if (_cursor.isNull(_cursorIndexOfMonthDate)) {
          _tmpMonthDate = null;
        } else {
          _tmpMonthDate = _cursor.getString(_cursorIndexOfMonthDate);
        }
        _item_1.setMonthDate(_tmpMonthDate);
        final String _tmpPurchase;
        if (_cursor.isNull(_cursorIndexOfPurchase)) {
          _tmpPurchase = null;
        } else {
          _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
        }
        _item_1.setPurchase(_tmpPurchase);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsJigsaw));
        _item_1.setJigsaw(_tmpIsJigsaw);
        final String _tmpPaintUpdateType;
        if (_cursor.isNull(_cursorIndexOfPaintUpdateType)) {
          _tmpPaintUpdateType = null;
        } else {
          _tmpPaintUpdateType = _cursor.getString(_cursorIndexOfPaintUpdateType);
        }
        _item_1.setPaintUpdateType(_tmpPaintUpdateType);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _item_1.setThumbnail(_tmpThumbnail);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item_1.setCategory(_tmpCategory);
        // gif_thumbnail is assigned directly to the field, mirroring the direct field read in
        // bind.
        if (_cursor.isNull(_cursorIndexOfGifThumbnail)) {
          _item_1.gif_thumbnail = null;
        } else {
          _item_1.gif_thumbnail = _cursor.getString(_cursorIndexOfGifThumbnail);
        }
        final String _tmpGif;
        if (_cursor.isNull(_cursorIndexOfGif)) {
          _tmpGif = null;
        } else {
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
        }
        _item_1.setGif(_tmpGif);
        // The entity is added only after all 35 columns are set, so a column that fails to read
        // leaves the list without a partly filled item.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both run even when mapping
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int markStartColored(List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list length varies with ids.size(), so the SQL is built and compiled on each call
    // instead of being kept in a shared statement.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update RECOMMEND_COLOR_IMGS set startColored =1 where id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction opens. If compiling throws, no
    // transaction is left open.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null element binds NULL. id IN (NULL) is never true, so a null entry updates nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the UPDATE changed. That count becomes the
      // return value once the transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecommendImgEntity> getHighRated(int size, String[] uncoloredIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The comparison is strict: a row with a value of exactly 65 is left out.
    _stringBuilder.append("select * from RECOMMEND_COLOR_IMGS where startColored = 0 and color_meter_best_value > 65 and id not in (");
    final int _inputSize = uncoloredIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // There is no ORDER BY. When more rows qualify than size, SQLite decides which ones fill the
    // limit, and the choice is not tied to the score.
    _stringBuilder.append(") limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // As in getUnshownRecommended, with three excluded ids _argCount is 4 and the limit is bound
    // at index 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : uncoloredIds) {
      if (_item == null) {
        // A null id in the exclusion array makes the NOT IN test unknown for every row, and the
        // result is then an empty list.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // size is bound as the LIMIT. SQLite treats a negative LIMIT as no limit, so a negative size
    // returns every qualifying row.
    _statement.bindLong(_argCount, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups repeat the ones in getUnshownRecommended. A column renamed in the table has
      // to be renamed in all three read methods.
      final int _cursorIndexOfColorMeterBestValue = CursorUtil.getColumnIndexOrThrow(_cursor, "color_meter_best_value");
      final int _cursorIndexOfHasShow = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShow");
      final int _cursorIndexOfIsRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommended");
      final int _cursorIndexOfStartColored = CursorUtil.getColumnIndexOrThrow(_cursor, "startColored");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPng = CursorUtil.getColumnIndexOrThrow(_cursor, "png");
      final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfColored = CursorUtil.getColumnIndexOrThrow(_cursor, "colored");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfPlans = CursorUtil.getColumnIndexOrThrow(_cursor, "plans");
      final int _cursorIndexOfCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "center");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfRegion2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "region2048");
      final int _cursorIndexOfPlans2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "plans2048");
      final int _cursorIndexOfCenter2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "center2048");
      final int _cursorIndexOfColoredUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredUrls");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfGuideline = CursorUtil.getColumnIndexOrThrow(_cursor, "guideline");
      final int _cursorIndexOfHasShowGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShowGuide");
      final int _cursorIndexOfDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "daily");
      final int _cursorIndexOfIsDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "isDaily");
      final int _cursorIndexOfMonthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monthDate");
      final int _cursorIndexOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase");
      final int _cursorIndexOfIsJigsaw = CursorUtil.getColumnIndexOrThrow(_cursor, "isJigsaw");
      final int _cursorIndexOfPaintUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "paintUpdateType");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfGifThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "gif_thumbnail");
      final int _cursorIndexOfGif = CursorUtil.getColumnIndexOrThrow(_cursor, "gif");
      // Sized to the rows the cursor reports, and returned empty when none match.
      final List<RecommendImgEntity> _result = new ArrayList<RecommendImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendImgEntity _item_1;
        _item_1 = new RecommendImgEntity();
        final double _tmpColor_meter_best_value;
        _tmpColor_meter_best_value = _cursor.getDouble(_cursorIndexOfColorMeterBestValue);
        _item_1.setColor_meter_best_value(_tmpColor_meter_best_value);
        final boolean _tmpHasShow;
        _tmpHasShow = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfHasShow));
        _item_1.setHasShow(_tmpHasShow);
        final boolean _tmpIsRecommended;
        _tmpIsRecommended = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsRecommended));
        _item_1.setRecommended(_tmpIsRecommended);
        final boolean _tmpStartColored;
        _tmpStartColored = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfStartColored));
        _item_1.setStartColored(_tmpStartColored);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId);
        final String _tmpPng;
        if (_cursor.isNull(_cursorIndexOfPng)) {
          _tmpPng = null;
        } else {
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
        }
        _item_1.setPng(_tmpPng);
        final String _tmpPdf;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdf = null;
        } else {
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
        }
        _item_1.setPdf(_tmpPdf);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item_1.setRegion(_tmpRegion);
        final String _tmpColored;
        if (_cursor.isNull(_cursorIndexOfColored)) {
          _tmpColored = null;
        } else {
          _tmpColored = _cursor.getString(_cursorIndexOfColored);
        }
        _item_1.setColored(_tmpColored);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.setCreateTime(_tmpCreateTime);
        final List<String> _tmpPlans;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        _tmpPlans = DbConverters.toStringList(_tmp);
        _item_1.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _item_1.setCenter(_tmpCenter);
        final String[] _tmpCategories;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        _tmpCategories = DbConverters.toStringArray(_tmp_1);
        _item_1.setCategories(_tmpCategories);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item_1.setDay(_tmpDay);
        final String _tmpRegion2048;
        if (_cursor.isNull(_cursorIndexOfRegion2048)) {
          _tmpRegion2048 = null;
        } else {
          _tmpRegion2048 = _cursor.getString(_cursorIndexOfRegion2048);
        }
        _item_1.setRegion2048(_tmpRegion2048);
        final String[] _tmpPlans2048;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _item_1.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _item_1.setCenter2048(_tmpCenter2048);
        final String[] _tmpColoredUrls;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _item_1.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsDeleted));
        _item_1.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsUnlocked));
        _item_1.setUnlocked(_tmpIsUnlocked);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _item_1.setChapter(_tmpChapter);
        final String[] _tmpGuideline;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuideline);
        }
        _tmpGuideline = DbConverters.toStringArray(_tmp_4);
        _item_1.setGuideline(_tmpGuideline);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfHasShowGuide));
        _item_1.setHasShowGuide(_tmpHasShowGuide);
        final long _tmpDaily;
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        // daily is set through the long overload; the isDaily value on the next lines goes through
        // the boolean one.
        _item_1.setDaily(_tmpDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsDaily));
        _item_1.setDaily(_tmpIsDaily);
        final String _tmpMonthDate;
        if (_cursor.isNull(_cursorIndexOfMonthDate)) {
          _tmpMonthDate = null;
        } else {
          _tmpMonthDate = _cursor.getString(_cursorIndexOfMonthDate);
        }
        _item_1.setMonthDate(_tmpMonthDate);
        final String _tmpPurchase;
        if (_cursor.isNull(_cursorIndexOfPurchase)) {
          _tmpPurchase = null;
        } else {
          _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
        }
        _item_1.setPurchase(_tmpPurchase);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsJigsaw));
        _item_1.setJigsaw(_tmpIsJigsaw);
        final String _tmpPaintUpdateType;
        if (_cursor.isNull(_cursorIndexOfPaintUpdateType)) {
          _tmpPaintUpdateType = null;
        } else {
          _tmpPaintUpdateType = _cursor.getString(_cursorIndexOfPaintUpdateType);
        }
        _item_1.setPaintUpdateType(_tmpPaintUpdateType);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _item_1.setThumbnail(_tmpThumbnail);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item_1.setCategory(_tmpCategory);
        // The same direct field access to gif_thumbnail as in the other read paths.
        if (_cursor.isNull(_cursorIndexOfGifThumbnail)) {
          _item_1.gif_thumbnail = null;
        } else {
          _item_1.gif_thumbnail = _cursor.getString(_cursorIndexOfGifThumbnail);
        }
        final String _tmpGif;
        if (_cursor.isNull(_cursorIndexOfGif)) {
          _tmpGif = null;
        } else {
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
        }
        _item_1.setGif(_tmpGif);
        _result.add(_item_1);
      }
      // Returned after the whole cursor has been read. The cursor itself does not escape, because
      // finally closes it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared compiled DELETE. The finally block releases it after endTransaction, so
    // the same statement can be reused on the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the count of deleted rows, which is 0 when every row has already been shown.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int markStartColoredById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStartColored.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL. id = NULL is never true, so the call changes nothing and returns
    // 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The transaction opens after binding, and the compiled statement is released only after
    // endTransaction, in the finally block.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetStartColored.release(_stmt);
    }
  }

  @Override
  public int updateRecommendation(double value, int isRecommended, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecommendImg.acquire();
    int _argIndex = 1;
    // Indexes follow the placeholders of the UPDATE in order: the score, then isRecommended, then
    // the id in the WHERE clause.
    _stmt.bindDouble(_argIndex, value);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isRecommended);
    _argIndex = 3;
    // A null id matches no row, so the update returns 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows changed. A caller can check for 0 to find out whether the
      // id was missing.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecommendImg.release(_stmt);
    }
  }

  @Override
  public RecommendImgEntity getById(String id) {
    final String _sql = "select * from RECOMMEND_COLOR_IMGS where id=?";
    // The query text is fixed and has a single placeholder, so the pool entry is acquired with one
    // binding slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read only at its first row; any further rows would be ignored.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColorMeterBestValue = CursorUtil.getColumnIndexOrThrow(_cursor, "color_meter_best_value");
      final int _cursorIndexOfHasShow = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShow");
      final int _cursorIndexOfIsRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommended");
      final int _cursorIndexOfStartColored = CursorUtil.getColumnIndexOrThrow(_cursor, "startColored");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPng = CursorUtil.getColumnIndexOrThrow(_cursor, "png");
      final int _cursorIndexOfPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfColored = CursorUtil.getColumnIndexOrThrow(_cursor, "colored");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfPlans = CursorUtil.getColumnIndexOrThrow(_cursor, "plans");
      final int _cursorIndexOfCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "center");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfRegion2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "region2048");
      final int _cursorIndexOfPlans2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "plans2048");
      final int _cursorIndexOfCenter2048 = CursorUtil.getColumnIndexOrThrow(_cursor, "center2048");
      final int _cursorIndexOfColoredUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredUrls");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfGuideline = CursorUtil.getColumnIndexOrThrow(_cursor, "guideline");
      final int _cursorIndexOfHasShowGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShowGuide");
      final int _cursorIndexOfDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "daily");
      final int _cursorIndexOfIsDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "isDaily");
      final int _cursorIndexOfMonthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monthDate");
      final int _cursorIndexOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase");
      final int _cursorIndexOfIsJigsaw = CursorUtil.getColumnIndexOrThrow(_cursor, "isJigsaw");
      final int _cursorIndexOfPaintUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "paintUpdateType");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfGifThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "gif_thumbnail");
      final int _cursorIndexOfGif = CursorUtil.getColumnIndexOrThrow(_cursor, "gif");
      final RecommendImgEntity _result;
      // moveToFirst returns false on an empty cursor. That case takes the else branch and yields
      // null, not an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new RecommendImgEntity();
        final double _tmpColor_meter_best_value;
        _tmpColor_meter_best_value = _cursor.getDouble(_cursorIndexOfColorMeterBestValue);
        _result.setColor_meter_best_value(_tmpColor_meter_best_value);
        final boolean _tmpHasShow;
        _tmpHasShow = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfHasShow));
        _result.setHasShow(_tmpHasShow);
        final boolean _tmpIsRecommended;
        _tmpIsRecommended = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsRecommended));
        _result.setRecommended(_tmpIsRecommended);
        final boolean _tmpStartColored;
        _tmpStartColored = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfStartColored));
        _result.setStartColored(_tmpStartColored);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpPng;
        if (_cursor.isNull(_cursorIndexOfPng)) {
          _tmpPng = null;
        } else {
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
        }
        _result.setPng(_tmpPng);
        final String _tmpPdf;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdf = null;
        } else {
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
        }
        _result.setPdf(_tmpPdf);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _result.setRegion(_tmpRegion);
        final String _tmpColored;
        if (_cursor.isNull(_cursorIndexOfColored)) {
          _tmpColored = null;
        } else {
          _tmpColored = _cursor.getString(_cursorIndexOfColored);
        }
        _result.setColored(_tmpColored);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final List<String> _tmpPlans;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        _tmpPlans = DbConverters.toStringList(_tmp);
        _result.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _result.setCenter(_tmpCenter);
        final String[] _tmpCategories;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        _tmpCategories = DbConverters.toStringArray(_tmp_1);
        _result.setCategories(_tmpCategories);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _result.setDay(_tmpDay);
        final String _tmpRegion2048;
        if (_cursor.isNull(_cursorIndexOfRegion2048)) {
          _tmpRegion2048 = null;
        } else {
          _tmpRegion2048 = _cursor.getString(_cursorIndexOfRegion2048);
        }
        _result.setRegion2048(_tmpRegion2048);
        final String[] _tmpPlans2048;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _result.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _result.setCenter2048(_tmpCenter2048);
        final String[] _tmpColoredUrls;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _result.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsDeleted));
        _result.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsUnlocked));
        _result.setUnlocked(_tmpIsUnlocked);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _result.setChapter(_tmpChapter);
        final String[] _tmpGuideline;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGuideline);
        }
        _tmpGuideline = DbConverters.toStringArray(_tmp_4);
        _result.setGuideline(_tmpGuideline);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfHasShowGuide));
        _result.setHasShowGuide(_tmpHasShowGuide);
        final long _tmpDaily;
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        // daily is written through the long overload here; isDaily goes through the boolean
        // overload on the next lines.
        _result.setDaily(_tmpDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsDaily));
        _result.setDaily(_tmpIsDaily);
        final String _tmpMonthDate;
        if (_cursor.isNull(_cursorIndexOfMonthDate)) {
          _tmpMonthDate = null;
        } else {
          _tmpMonthDate = _cursor.getString(_cursorIndexOfMonthDate);
        }
        _result.setMonthDate(_tmpMonthDate);
        final String _tmpPurchase;
        if (_cursor.isNull(_cursorIndexOfPurchase)) {
          _tmpPurchase = null;
        } else {
          _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
        }
        _result.setPurchase(_tmpPurchase);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsJigsaw));
        _result.setJigsaw(_tmpIsJigsaw);
        final String _tmpPaintUpdateType;
        if (_cursor.isNull(_cursorIndexOfPaintUpdateType)) {
          _tmpPaintUpdateType = null;
        } else {
          _tmpPaintUpdateType = _cursor.getString(_cursorIndexOfPaintUpdateType);
        }
        _result.setPaintUpdateType(_tmpPaintUpdateType);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _result.setThumbnail(_tmpThumbnail);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        // gif_thumbnail is set directly on the result's field, as in the list queries.
        if (_cursor.isNull(_cursorIndexOfGifThumbnail)) {
          _result.gif_thumbnail = null;
        } else {
          _result.gif_thumbnail = _cursor.getString(_cursorIndexOfGifThumbnail);
        }
        final String _tmpGif;
        if (_cursor.isNull(_cursorIndexOfGif)) {
          _tmpGif = null;
        } else {
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
        }
        _result.setGif(_tmpGif);
      } else {
        // A missing id gives null. Callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run on both the found and the not-found
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so Room is told of no converter classes to supply for this DAO. The
   * DbConverters methods used above are called as static methods, not through converter instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
