/*
 * Declares the Room database. The listed entity classes become its tables, DbConverters maps list,
 * array and boolean columns, and Room implements each abstract getter to return the matching DAO.
 */
package com.minovex.data.db;

import data.dao.AchievementDao;
import data.dao.AchievementImgDao;
import data.dao.AchievementItemDao;
import data.dao.CategoryDao;
import data.dao.ImgDao;
import data.dao.MainBannerDao;
import data.dao.MinovexDao;
import data.dao.PaintRecordDao;
import data.dao.RecommendImgDao;
import data.dao.RelationDao;
import data.dao.StoryChapterDao;
import data.dao.UserPicAnalyzeDao;

import dailybonus.DailyBonusDayDao;
import dailybonus.MonthInfoDao;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.minovex.data.db.entities.AchievementEntity;
import com.minovex.data.db.entities.AchievementImgEntity;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MainBannerEntry;
import com.minovex.data.db.entities.MinovexEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.data.db.entities.RecommendImgEntity;
import com.minovex.data.db.entities.RelationEntity;
import com.minovex.data.db.entities.StoryChapterEntry;
import com.minovex.data.db.entities.UserPicAnalyzeEntry;
import com.minovex.ui.business.dailybonus.entity.MonthInfo;

import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

/**
 * Every table the DAOs query must be listed here. Adding or changing an entity alters the schema,
 * which needs DB_VERSION raised, or Room fails to open an existing database unless a migration or
 * destructive fallback exists. With exportSchema set, Room exports each version's schema as JSON
 * at build time.
 */
@Database(entities = {MinovexEntity.class, CategoryEntity.class, ImgEntity.class, RelationEntity.class, PaintRecordEntity.class, StoryChapterEntry.class, MainBannerEntry.class,
        AchievementEntity.class, AchievementItemEntity.class, RecommendImgEntity.class, MonthInfo.class, DailyBonusDayInfo.class, AchievementImgEntity.class,
        UserPicAnalyzeEntry.class}, version = AppDatabase.DB_VERSION, exportSchema = true)
@TypeConverters(DbConverters.class)
public abstract class AppDatabase extends RoomDatabase {
    public final static String DB_NAME = "bible_paint.db";
    // Room compares this with the version stored in the database file on open, and raising it runs
    // migrations from the old number.
    public final static int DB_VERSION = 19;


    // Room implements each of these getters, so adding a DAO only needs a new abstract method
    // returning it.
    public abstract CategoryDao getCategoryDao();

    public abstract ImgDao getImgDao();

    public abstract RelationDao getRelationDao();

    public abstract PaintRecordDao getPaintRecordDao();

    public abstract MinovexDao getMinovexEntityDao();

    public abstract StoryChapterDao getStoryChapterDao();

    public abstract MainBannerDao getMainBannerDao();

    public abstract AchievementDao getAchievementDao();
    public abstract AchievementItemDao getAchievementItemDao();
    public abstract AchievementImgDao getAchievementImgDao();
    public abstract RecommendImgDao getRecommendPaintDao();
    public abstract MonthInfoDao getDailyBonusMonthDao();
    public abstract DailyBonusDayDao getDailyBonusDayDao();
    public abstract UserPicAnalyzeDao getUserPicAnalyzeDao();


}
