/*
 * Stores and loads ImgEntity objects in the COLOR_IMGS table through Room, and converts between
 * Java fields and SQL columns in both directions. Writes take one of three routes. An insertion
 * adapter runs an INSERT OR REPLACE over all 31 columns, and an update adapter runs an UPDATE OR
 * REPLACE keyed on id. The third route is a shared single-parameter statement for a narrow flag
 * update or delete. Each write runs in its own transaction, which commits only if the statement
 * finishes. Blocking reads bind a pooled RoomSQLiteQuery, walk the cursor, and copy every column
 * into a fresh ImgEntity, decoding list, array and boolean columns with DbConverters. getAll
 * instead returns LiveData that re-runs its query whenever Room's invalidation tracker reports a
 * change to COLOR_IMGS.
 */
package data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.DbConverters;
import com.minovex.data.db.entities.ImgEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO backed by one RoomDatabase. All adapters and shared statements are built once in the
 * constructor and reused by every call. Each blocking method checks that it is not running inside
 * a suspending transaction, opens its own transaction or cursor, and closes or releases it in a
 * finally block. This keeps pooled statements from leaking when SQLite throws.
 */
public final class ImgDaoImpl implements ImgDao {
  /**
   * Database that every adapter, shared statement and query below is bound to. It owns the
   * connection, the transaction that each write opens and ends, and the invalidation tracker that
   * getAll observes.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT OR REPLACE for whole entities, shared by insert and insertAll. Its bind method
   * fills placeholders 1 to 31 in the column order of its SQL.
   */
  private final EntityInsertionAdapter<ImgEntity> __insertionAdapterOfImgEntity;

  /**
   * Reusable whole-row UPDATE used only by update. It binds the same 31 values as the insertion
   * adapter, plus the id a second time for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<ImgEntity> __deletionOrUpdateAdapterOfImgEntity;

  /**
   * Shared compiled statement that sets isUnlocked for one id. unlockImg acquires it, binds the
   * id, and gives it back after the transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnlockImg;

  /**
   * Shared compiled statement that sets hasShowGuide for one id. markGuideShown uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkGuideShown;

  /**
   * Shared compiled statement with no parameters that removes every row. deleteAll uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared compiled statement that removes the rows with one id. delete uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared compiled statement that removes every row with one monthDate. deleteByMonth uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMonth;

  /**
   * Shared compiled statement that writes the text 'free' into purchase for one id.
   * setPurchaseFree uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPurchaseFree;

  /**
   * Builds each adapter and statement object here. Each one compiles its SQL later, on first
   * acquire, so the constructor itself runs no SQL and can be called before the database is
   * opened.
   */
  public ImgDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImgEntity = new EntityInsertionAdapter<ImgEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if a row breaks a unique or primary-key constraint, SQLite deletes
        // the clashing row and inserts this one instead of failing. Inserting an entity whose key
        // is already stored therefore overwrites all 31 columns, including flags such as
        // isUnlocked that unlockImg or markGuideShown set earlier.
        return "INSERT OR REPLACE INTO `color_imgs` (`id`,`png`,`pdf`,`region`,`colored`,`create_time`,`plans`,`center`,`categories`,`day`,`region2048`,`plans2048`,`center2048`,`coloredUrls`,`userId`,`isDeleted`,`isUnlocked`,`name`,`chapter`,`guideline`,`hasShowGuide`,`daily`,`isDaily`,`monthDate`,`purchase`,`isJigsaw`,`paintUpdateType`,`thumbnail`,`category`,`gif_thumbnail`,`gif`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImgEntity value) {
        // Placeholders are numbered from 1 in the order of the column list above. A null string is
        // bound as an explicit NULL, so every position receives a value for this entity.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPng() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPng());
        }
        if (value.getPdf() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPdf());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRegion());
        }
        if (value.getColored() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getColored());
        }
        // create_time goes in through bindLong with no NULL branch, so this column gets a number
        // for every entity written here.
        stmt.bindLong(6, value.getCreateTime());
        final String _tmp;
        // plans is a List that DbConverters turns into one string. A null result from the
        // converter is stored as NULL, and the read path turns the column back into a list with
        // toStringList.
        _tmp = DbConverters.fromStringList(value.getPlans());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getCenter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCenter());
        }
        final String _tmp_1;
        // categories, plans2048, coloredUrls and guideline are String arrays.
        // DbConverters.fromStringArray turns each into a single stored string, and toStringArray
        // reverses it on read.
        _tmp_1 = DbConverters.fromStringArray(value.getCategories());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // day is bound as a number. getAll sorts on this column, largest first.
        stmt.bindLong(10, value.getDay());
        if (value.getRegion2048() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRegion2048());
        }
        final String _tmp_2;
        _tmp_2 = DbConverters.fromStringArray(value.getPlans2048());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.getCenter2048() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCenter2048());
        }
        // coloredUrls takes position 14, straight after center2048. Changing the column list in
        // the SQL means renumbering every later bind to match.
        final String _tmp_3;
        _tmp_3 = DbConverters.fromStringArray(value.getColoredUrls());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        final int _tmp_4;
        // Boolean fields are stored as the int that DbConverters.fromBoolean returns. These
        // positions never receive NULL, and the read path decodes them with toBoolean.
        _tmp_4 = DbConverters.fromBoolean(value.isDeleted());
        stmt.bindLong(16, _tmp_4);
        final int _tmp_5;
        _tmp_5 = DbConverters.fromBoolean(value.isUnlocked());
        stmt.bindLong(17, _tmp_5);
        if (value.getName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getName());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChapter());
        }
        final String _tmp_6;
        _tmp_6 = DbConverters.fromStringArray(value.getGuideline());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = DbConverters.fromBoolean(value.isHasShowGuide());
        stmt.bindLong(21, _tmp_7);
        // daily (position 22) and isDaily (position 23) are two separate columns. The first is
        // bound as a number, the second as a converted boolean.
        stmt.bindLong(22, value.getDaily());
        final int _tmp_8;
        _tmp_8 = DbConverters.fromBoolean(value.isDaily());
        stmt.bindLong(23, _tmp_8);
        // monthDate is the column that getByMonth, countByMonth and deleteByMonth match on.
        // Storing NULL here leaves the row unreachable by those methods, because monthDate = NULL
        // is never true.
        if (value.getMonthDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMonthDate());
        }
        // purchase holds free text. setPurchaseFree later overwrites it with 'free' without
        // touching the other columns.
        if (value.getPurchase() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPurchase());
        }
        final int _tmp_9;
        _tmp_9 = DbConverters.fromBoolean(value.isJigsaw());
        stmt.bindLong(26, _tmp_9);
        if (value.getPaintUpdateType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPaintUpdateType());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getThumbnail());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCategory());
        }
        // gif_thumbnail is read straight from the entity's field instead of through a getter. The
        // read methods write it back the same way.
        if (value.gif_thumbnail == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.gif_thumbnail);
        }
        // gif is the last of the 31 columns, so its position must equal the number of placeholders
        // in the VALUES list.
        if (value.getGif() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGif());
        }
      }
    };
    this.__deletionOrUpdateAdapterOfImgEntity = new EntityDeletionOrUpdateAdapter<ImgEntity>(__db) {
      @Override
      public String createQuery() {
        // SET id = ? writes back the same id that WHERE id = ? matches, so the key stays the same.
        // OR REPLACE lets SQLite delete another row whose unique value clashes with the new data,
        // instead of aborting the update.
        return "UPDATE OR REPLACE `color_imgs` SET `id` = ?,`png` = ?,`pdf` = ?,`region` = ?,`colored` = ?,`create_time` = ?,`plans` = ?,`center` = ?,`categories` = ?,`day` = ?,`region2048` = ?,`plans2048` = ?,`center2048` = ?,`coloredUrls` = ?,`userId` = ?,`isDeleted` = ?,`isUnlocked` = ?,`name` = ?,`chapter` = ?,`guideline` = ?,`hasShowGuide` = ?,`daily` = ?,`isDaily` = ?,`monthDate` = ?,`purchase` = ?,`isJigsaw` = ?,`paintUpdateType` = ?,`thumbnail` = ?,`category` = ?,`gif_thumbnail` = ?,`gif` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImgEntity value) {
        // Positions 1 to 31 follow the SET list and bind exactly as the insertion adapter does.
        // Only position 32 is extra.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPng() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPng());
        }
        if (value.getPdf() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPdf());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRegion());
        }
        if (value.getColored() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getColored());
        }
        stmt.bindLong(6, value.getCreateTime());
        final String _tmp;
        _tmp = DbConverters.fromStringList(value.getPlans());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getCenter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCenter());
        }
        final String _tmp_1;
        _tmp_1 = DbConverters.fromStringArray(value.getCategories());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindLong(10, value.getDay());
        if (value.getRegion2048() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRegion2048());
        }
        final String _tmp_2;
        _tmp_2 = DbConverters.fromStringArray(value.getPlans2048());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.getCenter2048() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCenter2048());
        }
        final String _tmp_3;
        _tmp_3 = DbConverters.fromStringArray(value.getColoredUrls());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        final int _tmp_4;
        _tmp_4 = DbConverters.fromBoolean(value.isDeleted());
        stmt.bindLong(16, _tmp_4);
        final int _tmp_5;
        _tmp_5 = DbConverters.fromBoolean(value.isUnlocked());
        stmt.bindLong(17, _tmp_5);
        if (value.getName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getName());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChapter());
        }
        final String _tmp_6;
        _tmp_6 = DbConverters.fromStringArray(value.getGuideline());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = DbConverters.fromBoolean(value.isHasShowGuide());
        stmt.bindLong(21, _tmp_7);
        stmt.bindLong(22, value.getDaily());
        final int _tmp_8;
        _tmp_8 = DbConverters.fromBoolean(value.isDaily());
        stmt.bindLong(23, _tmp_8);
        if (value.getMonthDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMonthDate());
        }
        if (value.getPurchase() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPurchase());
        }
        final int _tmp_9;
        _tmp_9 = DbConverters.fromBoolean(value.isJigsaw());
        stmt.bindLong(26, _tmp_9);
        if (value.getPaintUpdateType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPaintUpdateType());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getThumbnail());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCategory());
        }
        if (value.gif_thumbnail == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.gif_thumbnail);
        }
        if (value.getGif() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGif());
        }
        // Position 32 is the WHERE id. With a null id, the condition id = NULL is never true, so
        // nothing is updated and update returns 0.
        if (value.getId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getId());
        }
      }
    };
    this.__preparedStmtOfUnlockImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // COLOR_IMGS names the same table as `color_imgs` in the adapters, because SQLite table
        // names are not case-sensitive. The flag is set to the literal 1, and other columns are
        // left unchanged.
        final String _query = "update COLOR_IMGS set isUnlocked=1 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkGuideShown = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the unlock statement: it touches only hasShowGuide and leaves every other
        // column alone.
        final String _query = "update COLOR_IMGS set hasShowGuide=1 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WHERE 1=1 is true for every row, so the statement empties the table. executeUpdateDelete
        // then reports how many rows it removed.
        final String _query = "DELETE FROM COLOR_IMGS WHERE 1=1";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. On a table where id is unique, it removes at most one row.
        final String _query = "delete from COLOR_IMGS where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMonth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one month at once. Rows whose monthDate is NULL are never removed,
        // whatever value is passed in.
        final String _query = "DELETE FROM COLOR_IMGS where monthDate=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPurchaseFree = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value 'free' is fixed in the SQL, so the id is the only thing bound.
        final String _query = "update COLOR_IMGS set purchase = 'free' where id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction. If any row fails, the rows already written are
   * rolled back and the exception reaches the caller. The returned array has one row id per list
   * element, in list order, and an empty list produces an empty array.
   */
  @Override
  public long[] insertAll(final List<ImgEntity> list) {
    // Fails fast if called from inside a suspending transaction, where this blocking call would
    // run outside that transaction's connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is bound through the adapter in turn, and its row id is collected into the
      // array.
      final long[] _result = __insertionAdapterOfImgEntity.insertAndReturnIdsArray(list);
      // Marked successful only after every row is in. The endTransaction in finally commits if
      // this line ran and rolls back if it did not.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows had their isUnlocked set. For example, an id that is present gives 1
   * when ids are unique, an unknown id gives 0, and a null id gives 0 because id = NULL matches
   * nothing.
   */
  @Override
  public int unlockImg(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled statement when it is free, or a new one when another
    // call holds it. Either way, the release in finally has to run on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlockImg.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens; binding does not touch the database.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, and that number becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits or rolls back first, then the statement goes back to the shared
      // slot. Both happen even if the update throws.
      __db.endTransaction();
      __preparedStmtOfUnlockImg.release(_stmt);
    }
  }

  /**
   * Inserts or replaces one entity in its own transaction and returns the row id SQLite assigns to
   * the written row.
   */
  @Override
  public long insert(final ImgEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity through the same adapter that insertAll uses, so both
      // methods write identical column values.
      final long _result = __insertionAdapterOfImgEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks one image's purchase as 'free' and returns nothing. The changed-row count is dropped, so
   * the caller cannot tell whether the id existed; a null id changes no row.
   */
  @Override
  public void setPurchaseFree(final String imgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPurchaseFree.acquire();
    int _argIndex = 1;
    if (imgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imgId);
    }
    __db.beginTransaction();
    try {
      // The row count is ignored here, but committing still depends on this call not throwing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPurchaseFree.release(_stmt);
    }
  }

  /**
   * Deletes the rows for one id and returns how many went. That is 0 for an unknown or null id,
   * and 1 for a present id when ids are unique.
   */
  @Override
  public int delete(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count comes from SQLite's changes for this statement, so rows removed by other code
      // are not included.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Removes every row and returns how many there were. For example, a table of 12 rows gives 12,
   * and an empty table gives 0.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // No argument is bound, because the statement has no placeholder.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns a one-off snapshot of every row as a new list. Later changes to the table do not reach
   * it; use getAll to observe changes.
   */
  @Override
  public List<ImgEntity> getAllSortedById() {
    // Sorts by id descending, then by create_time ascending among equal ids. If ids are held as
    // text, the comparison is by characters, so "9" sorts ahead of "10".
    final String _sql = "select * from COLOR_IMGS order by id desc, create_time asc";
    // A pooled query object sized for zero arguments. It must be released after the cursor is
    // closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag reads straight from the database cursor instead of first copying it into
    // memory. No cancellation signal is passed, so the query cannot be stopped early.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop. A missing column throws here,
      // before any row is read, so the table's columns and the mapping below must stay in step.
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
      // Presized from the cursor's row count. A table with no rows returns an empty list, not
      // null.
      final List<ImgEntity> _result = new ArrayList<ImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImgEntity _item;
        _item = new ImgEntity();
        final String _tmpId;
        // Each text column is checked with isNull, so a stored NULL becomes a Java null in the
        // entity.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpPng;
        if (_cursor.isNull(_cursorIndexOfPng)) {
          _tmpPng = null;
        } else {
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
        }
        _item.setPng(_tmpPng);
        final String _tmpPdf;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdf = null;
        } else {
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
        }
        _item.setPdf(_tmpPdf);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item.setRegion(_tmpRegion);
        final String _tmpColored;
        if (_cursor.isNull(_cursorIndexOfColored)) {
          _tmpColored = null;
        } else {
          _tmpColored = _cursor.getString(_cursorIndexOfColored);
        }
        _item.setColored(_tmpColored);
        final long _tmpCreateTime;
        // Numeric columns skip the isNull check. A NULL stored there reads back as 0 from
        // Android's cursor.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        final List<String> _tmpPlans;
        // The raw plans text, or null, goes to DbConverters.toStringList. Whatever that returns
        // for a NULL column is what the entity receives.
        _tmpPlans = DbConverters.toStringList(_tmp);
        _item.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _item.setCenter(_tmpCenter);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        final String[] _tmpCategories;
        // Array columns go through toStringArray, which mirrors the fromStringArray call used when
        // the row was written.
        _tmpCategories = DbConverters.toStringArray(_tmp_1);
        _item.setCategories(_tmpCategories);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final String _tmpRegion2048;
        if (_cursor.isNull(_cursorIndexOfRegion2048)) {
          _tmpRegion2048 = null;
        } else {
          _tmpRegion2048 = _cursor.getString(_cursorIndexOfRegion2048);
        }
        _item.setRegion2048(_tmpRegion2048);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        final String[] _tmpPlans2048;
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _item.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _item.setCenter2048(_tmpCenter2048);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        final String[] _tmpColoredUrls;
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _item.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
        final boolean _tmpIsDeleted;
        // The stored int is turned back into a boolean by DbConverters.toBoolean, the inverse of
        // fromBoolean in the insert binding.
        _tmpIsDeleted = DbConverters.toBoolean(_tmp_4);
        _item.setDeleted(_tmpIsDeleted);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUnlocked);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_tmp_5);
        _item.setUnlocked(_tmpIsUnlocked);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _item.setChapter(_tmpChapter);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGuideline);
        }
        final String[] _tmpGuideline;
        _tmpGuideline = DbConverters.toStringArray(_tmp_6);
        _item.setGuideline(_tmpGuideline);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasShowGuide);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_tmp_7);
        _item.setHasShowGuide(_tmpHasShowGuide);
        // daily is read as a long and isDaily as an int converted to boolean. Both values are
        // passed to setDaily, first the number and then the boolean, through its two overloads.
        final long _tmpDaily;
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        _item.setDaily(_tmpDaily);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_tmp_8);
        _item.setDaily(_tmpIsDaily);
        final String _tmpMonthDate;
        if (_cursor.isNull(_cursorIndexOfMonthDate)) {
          _tmpMonthDate = null;
        } else {
          _tmpMonthDate = _cursor.getString(_cursorIndexOfMonthDate);
        }
        _item.setMonthDate(_tmpMonthDate);
        final String _tmpPurchase;
        if (_cursor.isNull(_cursorIndexOfPurchase)) {
          _tmpPurchase = null;
        } else {
          _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
        }
        _item.setPurchase(_tmpPurchase);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsJigsaw);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_tmp_9);
        _item.setJigsaw(_tmpIsJigsaw);
        final String _tmpPaintUpdateType;
        if (_cursor.isNull(_cursorIndexOfPaintUpdateType)) {
          _tmpPaintUpdateType = null;
        } else {
          _tmpPaintUpdateType = _cursor.getString(_cursorIndexOfPaintUpdateType);
        }
        _item.setPaintUpdateType(_tmpPaintUpdateType);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        // gif_thumbnail is assigned straight to the entity's field, matching how the write path
        // reads it.
        if (_cursor.isNull(_cursorIndexOfGifThumbnail)) {
          _item.gif_thumbnail = null;
        } else {
          _item.gif_thumbnail = _cursor.getString(_cursorIndexOfGifThumbnail);
        }
        final String _tmpGif;
        if (_cursor.isNull(_cursorIndexOfGif)) {
          _tmpGif = null;
        } else {
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
        }
        _item.setGif(_tmpGif);
        // Rows are appended in cursor order, so the list keeps the ORDER BY of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both run even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only rows whose category is exactly 'bonus', newest create_time first. For example,
   * create_time values 100, 300 and 200 come back as 300, 200, 100. Rows with a NULL category are
   * left out.
   */
  @Override
  public List<ImgEntity> getBonusImgs() {
    final String _sql = "select * from COLOR_IMGS WHERE category='bonus' order by create_time desc";
    // The filter value is part of the SQL, so the query takes zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until the cursor is ready, so callers must keep it off
    // the main thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // An empty result, when no row has the bonus category, gives an empty list.
      final List<ImgEntity> _result = new ArrayList<ImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImgEntity _item;
        _item = new ImgEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpPng;
        if (_cursor.isNull(_cursorIndexOfPng)) {
          _tmpPng = null;
        } else {
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
        }
        _item.setPng(_tmpPng);
        final String _tmpPdf;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdf = null;
        } else {
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
        }
        _item.setPdf(_tmpPdf);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item.setRegion(_tmpRegion);
        final String _tmpColored;
        if (_cursor.isNull(_cursorIndexOfColored)) {
          _tmpColored = null;
        } else {
          _tmpColored = _cursor.getString(_cursorIndexOfColored);
        }
        _item.setColored(_tmpColored);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        final List<String> _tmpPlans;
        // plans is the one list-typed column; the other multi-value columns decode into arrays.
        _tmpPlans = DbConverters.toStringList(_tmp);
        _item.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _item.setCenter(_tmpCenter);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        final String[] _tmpCategories;
        _tmpCategories = DbConverters.toStringArray(_tmp_1);
        _item.setCategories(_tmpCategories);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final String _tmpRegion2048;
        if (_cursor.isNull(_cursorIndexOfRegion2048)) {
          _tmpRegion2048 = null;
        } else {
          _tmpRegion2048 = _cursor.getString(_cursorIndexOfRegion2048);
        }
        _item.setRegion2048(_tmpRegion2048);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        final String[] _tmpPlans2048;
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _item.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _item.setCenter2048(_tmpCenter2048);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        final String[] _tmpColoredUrls;
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _item.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
        final boolean _tmpIsDeleted;
        // isDeleted is only decoded into the entity here; this query does not filter on it, so
        // rows flagged as deleted are still returned.
        _tmpIsDeleted = DbConverters.toBoolean(_tmp_4);
        _item.setDeleted(_tmpIsDeleted);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUnlocked);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_tmp_5);
        _item.setUnlocked(_tmpIsUnlocked);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _item.setChapter(_tmpChapter);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGuideline);
        }
        final String[] _tmpGuideline;
        _tmpGuideline = DbConverters.toStringArray(_tmp_6);
        _item.setGuideline(_tmpGuideline);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasShowGuide);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_tmp_7);
        _item.setHasShowGuide(_tmpHasShowGuide);
        final long _tmpDaily;
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        _item.setDaily(_tmpDaily);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_tmp_8);
        _item.setDaily(_tmpIsDaily);
        final String _tmpMonthDate;
        if (_cursor.isNull(_cursorIndexOfMonthDate)) {
          _tmpMonthDate = null;
        } else {
          _tmpMonthDate = _cursor.getString(_cursorIndexOfMonthDate);
        }
        _item.setMonthDate(_tmpMonthDate);
        final String _tmpPurchase;
        if (_cursor.isNull(_cursorIndexOfPurchase)) {
          _tmpPurchase = null;
        } else {
          _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
        }
        _item.setPurchase(_tmpPurchase);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsJigsaw);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_tmp_9);
        _item.setJigsaw(_tmpIsJigsaw);
        final String _tmpPaintUpdateType;
        if (_cursor.isNull(_cursorIndexOfPaintUpdateType)) {
          _tmpPaintUpdateType = null;
        } else {
          _tmpPaintUpdateType = _cursor.getString(_cursorIndexOfPaintUpdateType);
        }
        _item.setPaintUpdateType(_tmpPaintUpdateType);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        // gif_thumbnail again goes straight into the field rather than through a setter.
        if (_cursor.isNull(_cursorIndexOfGifThumbnail)) {
          _item.gif_thumbnail = null;
        } else {
          _item.gif_thumbnail = _cursor.getString(_cursorIndexOfGifThumbnail);
        }
        final String _tmpGif;
        if (_cursor.isNull(_cursorIndexOfGif)) {
          _tmpGif = null;
        } else {
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
        }
        _item.setGif(_tmpGif);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen in the same order as in
      // getAllSortedById.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row for one monthDate, ordered by daily descending. A null month returns an
   * empty list, because monthDate = NULL matches no row.
   */
  @Override
  public List<ImgEntity> getByMonth(final String month) {
    final String _sql = "select * from COLOR_IMGS WHERE monthDate=? order by daily desc";
    // Pooled query sized for one argument. The month is bound to position 1 before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Presized from the matching row count. A month with no rows gives an empty list.
      final List<ImgEntity> _result = new ArrayList<ImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImgEntity _item;
        _item = new ImgEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpPng;
        if (_cursor.isNull(_cursorIndexOfPng)) {
          _tmpPng = null;
        } else {
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
        }
        _item.setPng(_tmpPng);
        final String _tmpPdf;
        if (_cursor.isNull(_cursorIndexOfPdf)) {
          _tmpPdf = null;
        } else {
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
        }
        _item.setPdf(_tmpPdf);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item.setRegion(_tmpRegion);
        final String _tmpColored;
        if (_cursor.isNull(_cursorIndexOfColored)) {
          _tmpColored = null;
        } else {
          _tmpColored = _cursor.getString(_cursorIndexOfColored);
        }
        _item.setColored(_tmpColored);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        final List<String> _tmpPlans;
        // Same list decoding as the other reads, so every read method returns identically shaped
        // entities for a given row.
        _tmpPlans = DbConverters.toStringList(_tmp);
        _item.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _item.setCenter(_tmpCenter);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        final String[] _tmpCategories;
        _tmpCategories = DbConverters.toStringArray(_tmp_1);
        _item.setCategories(_tmpCategories);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final String _tmpRegion2048;
        if (_cursor.isNull(_cursorIndexOfRegion2048)) {
          _tmpRegion2048 = null;
        } else {
          _tmpRegion2048 = _cursor.getString(_cursorIndexOfRegion2048);
        }
        _item.setRegion2048(_tmpRegion2048);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        final String[] _tmpPlans2048;
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _item.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _item.setCenter2048(_tmpCenter2048);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        final String[] _tmpColoredUrls;
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _item.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = DbConverters.toBoolean(_tmp_4);
        _item.setDeleted(_tmpIsDeleted);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUnlocked);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_tmp_5);
        _item.setUnlocked(_tmpIsUnlocked);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _item.setChapter(_tmpChapter);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGuideline);
        }
        final String[] _tmpGuideline;
        _tmpGuideline = DbConverters.toStringArray(_tmp_6);
        _item.setGuideline(_tmpGuideline);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasShowGuide);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_tmp_7);
        _item.setHasShowGuide(_tmpHasShowGuide);
        final long _tmpDaily;
        // daily is also the sort key of this query. Higher values come first, so for daily values
        // 5, 9 and 7 the rows return as 9, 7, 5.
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        _item.setDaily(_tmpDaily);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_tmp_8);
        _item.setDaily(_tmpIsDaily);
        final String _tmpMonthDate;
        if (_cursor.isNull(_cursorIndexOfMonthDate)) {
          _tmpMonthDate = null;
        } else {
          _tmpMonthDate = _cursor.getString(_cursorIndexOfMonthDate);
        }
        _item.setMonthDate(_tmpMonthDate);
        final String _tmpPurchase;
        if (_cursor.isNull(_cursorIndexOfPurchase)) {
          _tmpPurchase = null;
        } else {
          _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
        }
        _item.setPurchase(_tmpPurchase);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsJigsaw);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_tmp_9);
        _item.setJigsaw(_tmpIsJigsaw);
        final String _tmpPaintUpdateType;
        if (_cursor.isNull(_cursorIndexOfPaintUpdateType)) {
          _tmpPaintUpdateType = null;
        } else {
          _tmpPaintUpdateType = _cursor.getString(_cursorIndexOfPaintUpdateType);
        }
        _item.setPaintUpdateType(_tmpPaintUpdateType);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        if (_cursor.isNull(_cursorIndexOfGifThumbnail)) {
          _item.gif_thumbnail = null;
        } else {
          _item.gif_thumbnail = _cursor.getString(_cursorIndexOfGifThumbnail);
        }
        final String _tmpGif;
        if (_cursor.isNull(_cursorIndexOfGif)) {
          _tmpGif = null;
        } else {
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
        }
        _item.setGif(_tmpGif);
        _result.add(_item);
      }
      // The list is new on each call, so changing it does not affect the table or earlier results.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData instead of a list. Room runs the Callable on its own executor while the
   * LiveData has observers, and runs it again each time the invalidation tracker marks COLOR_IMGS
   * as changed.
   */
  @Override
  public LiveData<List<ImgEntity>> getAll() {
    // Sorts by day descending, then by create_time ascending within a day. For example, rows with
    // (day, create_time) of (2, 50), (3, 10) and (2, 20) come back as (3, 10), (2, 20), (2, 50).
    final String _sql = "select * from COLOR_IMGS order by day desc, create_time asc";
    // The statement is acquired once and captured by the Callable. Every re-run reuses it, so it
    // cannot be released after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the tracker which table to watch. The false flag runs each query
    // without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"COLOR_IMGS"}, false, new Callable<List<ImgEntity>>() {
      @Override
      public List<ImgEntity> call() throws Exception {
        // Runs on Room's background executor, not the caller's thread, which is why no
        // suspending-transaction check precedes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // Each run builds a fresh list, and that list is what observers receive after the
          // change.
          final List<ImgEntity> _result = new ArrayList<ImgEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ImgEntity _item;
            _item = new ImgEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpPng;
            if (_cursor.isNull(_cursorIndexOfPng)) {
              _tmpPng = null;
            } else {
              _tmpPng = _cursor.getString(_cursorIndexOfPng);
            }
            _item.setPng(_tmpPng);
            final String _tmpPdf;
            if (_cursor.isNull(_cursorIndexOfPdf)) {
              _tmpPdf = null;
            } else {
              _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
            }
            _item.setPdf(_tmpPdf);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpColored;
            if (_cursor.isNull(_cursorIndexOfColored)) {
              _tmpColored = null;
            } else {
              _tmpColored = _cursor.getString(_cursorIndexOfColored);
            }
            _item.setColored(_tmpColored);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPlans)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPlans);
            }
            final List<String> _tmpPlans;
            _tmpPlans = DbConverters.toStringList(_tmp);
            _item.setPlans(_tmpPlans);
            final String _tmpCenter;
            if (_cursor.isNull(_cursorIndexOfCenter)) {
              _tmpCenter = null;
            } else {
              _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
            }
            _item.setCenter(_tmpCenter);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
            }
            final String[] _tmpCategories;
            _tmpCategories = DbConverters.toStringArray(_tmp_1);
            _item.setCategories(_tmpCategories);
            final int _tmpDay;
            _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            _item.setDay(_tmpDay);
            final String _tmpRegion2048;
            if (_cursor.isNull(_cursorIndexOfRegion2048)) {
              _tmpRegion2048 = null;
            } else {
              _tmpRegion2048 = _cursor.getString(_cursorIndexOfRegion2048);
            }
            _item.setRegion2048(_tmpRegion2048);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPlans2048)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
            }
            final String[] _tmpPlans2048;
            _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
            _item.setPlans2048(_tmpPlans2048);
            final String _tmpCenter2048;
            if (_cursor.isNull(_cursorIndexOfCenter2048)) {
              _tmpCenter2048 = null;
            } else {
              _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
            }
            _item.setCenter2048(_tmpCenter2048);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
            }
            final String[] _tmpColoredUrls;
            _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
            _item.setColoredUrls(_tmpColoredUrls);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = DbConverters.toBoolean(_tmp_4);
            _item.setDeleted(_tmpIsDeleted);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUnlocked);
            final boolean _tmpIsUnlocked;
            _tmpIsUnlocked = DbConverters.toBoolean(_tmp_5);
            _item.setUnlocked(_tmpIsUnlocked);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpChapter;
            if (_cursor.isNull(_cursorIndexOfChapter)) {
              _tmpChapter = null;
            } else {
              _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
            }
            _item.setChapter(_tmpChapter);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfGuideline)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfGuideline);
            }
            final String[] _tmpGuideline;
            _tmpGuideline = DbConverters.toStringArray(_tmp_6);
            _item.setGuideline(_tmpGuideline);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasShowGuide);
            final boolean _tmpHasShowGuide;
            _tmpHasShowGuide = DbConverters.toBoolean(_tmp_7);
            _item.setHasShowGuide(_tmpHasShowGuide);
            final long _tmpDaily;
            _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
            _item.setDaily(_tmpDaily);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDaily);
            final boolean _tmpIsDaily;
            _tmpIsDaily = DbConverters.toBoolean(_tmp_8);
            _item.setDaily(_tmpIsDaily);
            final String _tmpMonthDate;
            if (_cursor.isNull(_cursorIndexOfMonthDate)) {
              _tmpMonthDate = null;
            } else {
              _tmpMonthDate = _cursor.getString(_cursorIndexOfMonthDate);
            }
            _item.setMonthDate(_tmpMonthDate);
            final String _tmpPurchase;
            if (_cursor.isNull(_cursorIndexOfPurchase)) {
              _tmpPurchase = null;
            } else {
              _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
            }
            _item.setPurchase(_tmpPurchase);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsJigsaw);
            final boolean _tmpIsJigsaw;
            _tmpIsJigsaw = DbConverters.toBoolean(_tmp_9);
            _item.setJigsaw(_tmpIsJigsaw);
            final String _tmpPaintUpdateType;
            if (_cursor.isNull(_cursorIndexOfPaintUpdateType)) {
              _tmpPaintUpdateType = null;
            } else {
              _tmpPaintUpdateType = _cursor.getString(_cursorIndexOfPaintUpdateType);
            }
            _item.setPaintUpdateType(_tmpPaintUpdateType);
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            _item.setThumbnail(_tmpThumbnail);
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            _item.setCategory(_tmpCategory);
            if (_cursor.isNull(_cursorIndexOfGifThumbnail)) {
              _item.gif_thumbnail = null;
            } else {
              _item.gif_thumbnail = _cursor.getString(_cursorIndexOfGifThumbnail);
            }
            final String _tmpGif;
            if (_cursor.isNull(_cursorIndexOfGif)) {
              _tmpGif = null;
            } else {
              _tmpGif = _cursor.getString(_cursorIndexOfGif);
            }
            _item.setGif(_tmpGif);
            _result.add(_item);
          }
          // A thrown exception here is not caught, so it propagates out of the Callable instead of
          // producing a list.
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays open for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The shared statement goes back to the pool only when the Callable itself is
      // garbage-collected, which follows the LiveData that holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes every row with the given monthDate in one transaction and returns how many were
   * removed. A null month removes nothing and returns 0.
   */
  @Override
  public int deleteByMonth(final String month) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMonth.acquire();
    int _argIndex = 1;
    if (month == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, month);
    }
    __db.beginTransaction();
    try {
      // All rows of the month go in a single statement, so a failure leaves the month's rows
      // untouched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMonth.release(_stmt);
    }
  }

  /**
   * Returns how many rows have the given monthDate. count(id) skips rows whose id is NULL, and a
   * null month gives 0.
   */
  @Override
  public int countByMonth(final String month) {
    final String _sql = "select count(id) from COLOR_IMGS WHERE monthDate=?";
    // Pooled query sized for one argument, bound below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row even when nothing matches; the else branch gives 0 if
      // no row comes back at all.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column in the result, the count itself.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose daily equals the argument, or null when none matches. The query
   * has no ORDER BY, so if several rows match, which one comes first is not fixed.
   */
  @Override
  public ImgEntity getByDaily(final String daily) {
    final String _sql = "select * from COLOR_IMGS WHERE daily=?";
    // One placeholder, bound to the daily argument as text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (daily == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, daily);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final ImgEntity _result;
      // moveToFirst reads at most one row; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        _result = new ImgEntity();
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
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        final List<String> _tmpPlans;
        _tmpPlans = DbConverters.toStringList(_tmp);
        _result.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _result.setCenter(_tmpCenter);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        final String[] _tmpCategories;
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
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        final String[] _tmpPlans2048;
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _result.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _result.setCenter2048(_tmpCenter2048);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        final String[] _tmpColoredUrls;
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _result.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = DbConverters.toBoolean(_tmp_4);
        _result.setDeleted(_tmpIsDeleted);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUnlocked);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_tmp_5);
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
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGuideline);
        }
        final String[] _tmpGuideline;
        _tmpGuideline = DbConverters.toStringArray(_tmp_6);
        _result.setGuideline(_tmpGuideline);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasShowGuide);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_tmp_7);
        _result.setHasShowGuide(_tmpHasShowGuide);
        final long _tmpDaily;
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        _result.setDaily(_tmpDaily);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_tmp_8);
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
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsJigsaw);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_tmp_9);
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
        // With no matching row the method returns null rather than an empty entity, so callers
        // must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single entity by id and returns null when no row matches. A null id returns null,
   * because id = NULL matches nothing.
   */
  @Override
  public ImgEntity getById(final String id) {
    final String _sql = "select * from COLOR_IMGS where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Blocking read on the caller's thread, like the other non-LiveData queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final ImgEntity _result;
      // Only the first row is mapped; with unique ids there is at most one.
      if (_cursor.moveToFirst()) {
        _result = new ImgEntity();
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
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlans)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlans);
        }
        final List<String> _tmpPlans;
        _tmpPlans = DbConverters.toStringList(_tmp);
        _result.setPlans(_tmpPlans);
        final String _tmpCenter;
        if (_cursor.isNull(_cursorIndexOfCenter)) {
          _tmpCenter = null;
        } else {
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
        }
        _result.setCenter(_tmpCenter);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        }
        final String[] _tmpCategories;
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
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPlans2048)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPlans2048);
        }
        final String[] _tmpPlans2048;
        _tmpPlans2048 = DbConverters.toStringArray(_tmp_2);
        _result.setPlans2048(_tmpPlans2048);
        final String _tmpCenter2048;
        if (_cursor.isNull(_cursorIndexOfCenter2048)) {
          _tmpCenter2048 = null;
        } else {
          _tmpCenter2048 = _cursor.getString(_cursorIndexOfCenter2048);
        }
        _result.setCenter2048(_tmpCenter2048);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfColoredUrls)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColoredUrls);
        }
        final String[] _tmpColoredUrls;
        _tmpColoredUrls = DbConverters.toStringArray(_tmp_3);
        _result.setColoredUrls(_tmpColoredUrls);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = DbConverters.toBoolean(_tmp_4);
        _result.setDeleted(_tmpIsDeleted);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUnlocked);
        final boolean _tmpIsUnlocked;
        _tmpIsUnlocked = DbConverters.toBoolean(_tmp_5);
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
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfGuideline)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfGuideline);
        }
        final String[] _tmpGuideline;
        _tmpGuideline = DbConverters.toStringArray(_tmp_6);
        _result.setGuideline(_tmpGuideline);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasShowGuide);
        final boolean _tmpHasShowGuide;
        _tmpHasShowGuide = DbConverters.toBoolean(_tmp_7);
        _result.setHasShowGuide(_tmpHasShowGuide);
        final long _tmpDaily;
        _tmpDaily = _cursor.getLong(_cursorIndexOfDaily);
        _result.setDaily(_tmpDaily);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDaily);
        final boolean _tmpIsDaily;
        _tmpIsDaily = DbConverters.toBoolean(_tmp_8);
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
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsJigsaw);
        final boolean _tmpIsJigsaw;
        _tmpIsJigsaw = DbConverters.toBoolean(_tmp_9);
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
        // No matching row gives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overwrites the stored row that has the same id as the entity and returns the number of rows
   * changed. That is 0 when no stored row has this id, so update never inserts a new row.
   */
  @Override
  public int update(final ImgEntity model) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0 and adds the count from handle, which is the result for the one entity passed
    // in.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds all 32 positions through the update adapter and runs the UPDATE.
      _total +=__deletionOrUpdateAdapterOfImgEntity.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets hasShowGuide for one id and returns the changed-row count. That count is 0 for a null or
   * unknown id.
   */
  @Override
  public int markGuideShown(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkGuideShown.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Runs inside the transaction opened just above. If it throws, nothing is written and the
      // statement is still released.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkGuideShown.release(_stmt);
    }
  }

  /**
   * Returns the library's shared immutable empty list, so callers cannot add classes to it.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
