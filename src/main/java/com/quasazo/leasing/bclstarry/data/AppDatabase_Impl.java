/*
 * Room implementation of AppDatabase. createOpenHelper gives RoomOpenHelper a version-1 delegate
 * that creates the city and city_history tables plus Room's master table. The invalidation tracker
 * watches those two tables, and each DAO getter lazily creates one DAO per database. Room calls
 * createOpenHelper and createInvalidationTracker while building; later onOpen records the open
 * database and starts the tracker.
 */
package com.quasazo.leasing.bclstarry.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.city.dao.CityDao;
import app.city.dao.CityDaoImpl;
import app.city.dao.CityHistoryDao;
import app.city.dao.CityHistoryDaoImpl;

/**
 * Named AppDatabase_Impl so Room.databaseBuilder(ctx, AppDatabase.class, ..) finds it by reflection.
 * The tables are the ones the SQL of CityDaoImpl and CityHistoryDaoImpl uses.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into room_master_table on create and passed to RoomOpenHelper as both accepted
     * hashes; changing it without raising the version makes Room refuse existing database files
     * when opening them.
     */
    private static final String IDENTITY_HASH = "bclstarry-1";

    private volatile CityDao _cityDao;

    private volatile CityHistoryDao _cityHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; a higher number needs a migration on the builder, and AppDatabase's
        // builder registers none.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Columns match CityBean: city_sn is the autoincrement key, the coordinates are
                // NOT NULL REAL because the fields are primitive doubles, and the other fields are
                // nullable TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`city_sn` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `area_id` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `area_name` TEXT, `pinyin` TEXT)");
                // Same layout as city, keyed by city_history_sn, matching CityHistoryBean.
                db.execSQL("CREATE TABLE IF NOT EXISTS `city_history` (`city_history_sn` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `area_id` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `area_name` TEXT, `pinyin` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This row holds the identity hash that RoomOpenHelper compares with IDENTITY_HASH
                // on every later open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this for destructive migration; room_master_table is not
                // dropped here.
                db.execSQL("DROP TABLE IF EXISTS `city`");
                db.execSQL("DROP TABLE IF EXISTS `city_history`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The open database is assigned and tracking starts here; without this step,
                // invalidation observers never receive table changes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports the schema as valid without inspecting the tables, so an existing file
                // is opened as it is.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The builder's factory opens the file named AppConstants.databaseName, with
        // RoomOpenHelper as the callback that runs create, upgrade and the hash check.
        SupportSQLiteOpenHelper.Configuration cfg = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build();
        return configuration.sqliteOpenHelperFactory.create(cfg);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty; only city and city_history are known to the
        // tracker.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "city", "city_history");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // DELETE keeps the tables and their autoincrement counters, so new rows continue numbering
        // after the highest key used before.
        db.execSQL("DELETE FROM `city`");
        db.execSQL("DELETE FROM `city_history`");
    }

    @Override
    public CityDao cityDao() {
        // The double-checked creation on a volatile field gives one DAO per database instance,
        // even when the first calls race.
        if (_cityDao == null) {
            synchronized (this) {
                if (_cityDao == null) {
                    _cityDao = new CityDaoImpl(this);
                }
            }
        }
        return _cityDao;
    }

    @Override
    public CityHistoryDao cityHistoryDao() {
        if (_cityHistoryDao == null) {
            synchronized (this) {
                if (_cityHistoryDao == null) {
                    _cityHistoryDao = new CityHistoryDaoImpl(this);
                }
            }
        }
        return _cityHistoryDao;
    }
}
