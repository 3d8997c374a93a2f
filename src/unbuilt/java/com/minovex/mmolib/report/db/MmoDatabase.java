/*
 * Room database holding one entity table at schema version 1, reached through one DAO.
 */
package com.minovex.mmolib.report.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {eb.a_2.class}, version = 1,exportSchema = true)
public abstract class MmoDatabase extends RoomDatabase {
    public abstract db.a_2 crashDao();
}
