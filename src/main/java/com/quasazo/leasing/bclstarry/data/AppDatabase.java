/*
 * Entry point to the Room database. getInstance builds one instance lazily, using double-checked
 * locking on a volatile field, and AppDatabase_Impl supplies the DAO getters.
 */
package com.quasazo.leasing.bclstarry.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.city.dao.CityDao;
import app.city.dao.CityHistoryDao;
import app.config2.AppConstants;

/**
 * app数据库（city、city_history）。AppDatabase_Impl 建表并交出 CityDaoImpl / CityHistoryDaoImpl。
 */
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Built from the application context, so no Activity is kept alive. The first
                    // caller's context fixes the instance, and later context arguments are
                    // ignored.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
                            AppConstants.databaseName).build();
                }
            }
        }
        return instance;
    }

    public abstract CityDao cityDao();

    public abstract CityHistoryDao cityHistoryDao();
}
