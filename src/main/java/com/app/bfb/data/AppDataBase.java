/*
 * Declares the Room database that holds one GoodsInfo table at schema version 4 and uses
 * GoodsListConverter for column types. Versions step up automatically from 1 to 2, then through
 * two hand-written migrations that add columns for versions 3 and 4. getGoodsInfoDao is the entry
 * point for reading and writing rows.
 */
package com.app.bfb.data;

import androidx.annotation.NonNull;
import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.app.bfb.goods.entities.GoodsInfo;

import unnamed.GoodsInfoDao;
import unnamed.GoodsListConverter;

/**
 * @FileName: com.app.bfb.data.AppDataBase
 * @Description: 数据库
 */
@Database(entities = {GoodsInfo.class}, version = 4, autoMigrations = {
        @AutoMigration(from = 1, to = 2)
})
@TypeConverters(GoodsListConverter.class)
public abstract class AppDataBase extends RoomDatabase {


    // Adds the nullable mobile_url column, which the version-4 schema check expects as TEXT with
    // no default.
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE GoodsInfo  ADD COLUMN mobile_url TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Each ALTER sits in its own try, so one failing statement, such as one for a column
            // that already exists, does not stop the rest.
            try {
                // SQLite lets ALTER add a NOT NULL column only with a non-null default, so
                // existing rows get 0 in both integer and real columns.
                database.execSQL("ALTER TABLE GoodsInfo  ADD COLUMN directCommission REAL NOT NULL DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                database.execSQL("ALTER TABLE GoodsInfo  ADD COLUMN commissionType INTEGER NOT NULL DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                database.execSQL("ALTER TABLE GoodsInfo  ADD COLUMN directCommissionTip TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public abstract GoodsInfoDao getGoodsInfoDao();

}
