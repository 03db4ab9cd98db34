/*
 * Implements the history DAO on a Room database with an insert adapter and an update adapter keyed
 * on city_history_sn, plus a shared statement that deletes by area id. Write methods return
 * Completables that do nothing until subscribed. They then run inside a transaction that is marked
 * successful only after the statement returns, so any exception rolls back the change and is
 * delivered as an error. findRecent reads up to three rows, newest key first, and maps them into
 * CityHistoryBean objects inside a Maybe.
 */
package app.city.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quasazo.leasing.bclstarry.data.entity.CityHistoryBean;

import io.reactivex.Maybe;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CityHistoryDaoImpl implements CityHistoryDao {
    /**
     * Each write opens and ends its own transaction on this database.
     */
    public final RoomDatabase __db;

    /**
     * Backs insert(); its OR ABORT clause turns a constraint conflict into an exception that fails
     * the Completable.
     */
    public final EntityInsertionAdapter<CityHistoryBean> __insertionAdapterOfCityHistoryBean;

    /**
     * Used only by update; removal goes through deleteByAreaId, as there is no entity-based
     * delete.
     */
    public final EntityDeletionOrUpdateAdapter<CityHistoryBean> __updateAdapterOfCityHistoryBean;

    /**
     * Reusable DELETE by area id; each call acquires it, binds the id and releases it in finally.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByAreaId;

    public CityHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCityHistoryBean = new EntityInsertionAdapter<CityHistoryBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `city_history` (`city_history_sn`,`id`,`area_id`,`longitude`,`latitude`,`area_name`,`pinyin`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityHistoryBean value) {
                // A null cityHistorySn binds NULL; positions follow the column list in
                // createQuery.
                if (value.cityHistorySn == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.cityHistorySn);
                }
                if (value.id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.id);
                }
                if (value.areaId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.areaId);
                }
                // Coordinates have no null branch, unlike the text columns.
                stmt.bindDouble(4, value.longitude);
                stmt.bindDouble(5, value.latitude);
                if (value.areaName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.areaName);
                }
                if (value.pinyin == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.pinyin);
                }
            }
        };
        this.__updateAdapterOfCityHistoryBean = new EntityDeletionOrUpdateAdapter<CityHistoryBean>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `city_history` SET `city_history_sn` = ?,`id` = ?,`area_id` = ?,`longitude` = ?,`latitude` = ?,`area_name` = ?,`pinyin` = ? WHERE `city_history_sn` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityHistoryBean value) {
                if (value.cityHistorySn == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.cityHistorySn);
                }
                if (value.id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.id);
                }
                if (value.areaId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.areaId);
                }
                stmt.bindDouble(4, value.longitude);
                stmt.bindDouble(5, value.latitude);
                if (value.areaName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.areaName);
                }
                if (value.pinyin == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.pinyin);
                }
                // Placeholder 8 is the WHERE key; with the same value as placeholder 1, a bean
                // whose cityHistorySn is 4 rewrites only row 4, and a null key matches no row.
                if (value.cityHistorySn == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.cityHistorySn);
                }
            }
        };
        this.__preparedStmtOfDeleteByAreaId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM city_history WHERE area_id = ?";
            }
        };
    }

    @Override
    public Completable insert(final CityHistoryBean cityHistory) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each subscription runs this insert again.
                    __insertionAdapterOfCityHistoryBean.insert(cityHistory);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable update(final CityHistoryBean cityHistory) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfCityHistoryBean.handle(cityHistory);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteByAreaId(final String areaId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The id is bound after acquisition, so the shared statement carries this call's
                // value; a null id binds NULL, which matches no row.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAreaId.acquire();
                int _argIndex = 1;
                if (areaId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, areaId);
                }
                __db.beginTransaction();
                try {
                    // Removes every history row with that area id, not just one.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // Released after endTransaction even on failure so later calls can reuse the
                    // statement.
                    __preparedStmtOfDeleteByAreaId.release(_stmt);
                }
            }
        });
    }

    @Override
    public Maybe<List<CityHistoryBean>> findRecent() {
        final String _sql = "SELECT * FROM city_history ORDER BY city_history_sn DESC LIMIT 3";
        // No arguments, so zero bind slots; the query is built when findRecent is called and
        // shared by all its subscriptions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<List<CityHistoryBean>>() {
            @Override
            public List<CityHistoryBean> call() throws Exception {
                // With keys 1 to 5 stored, the rows come back as 5, 4, 3; with fewer than three
                // rows, all of them, and with none an empty list.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCityHistorySn = CursorUtil.getColumnIndexOrThrow(_cursor, "city_history_sn");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "area_name");
                    final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
                    final List<CityHistoryBean> _result = new ArrayList<CityHistoryBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpAreaId;
                        if (_cursor.isNull(_cursorIndexOfAreaId)) {
                            _tmpAreaId = null;
                        } else {
                            _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
                        }
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final String _tmpAreaName;
                        if (_cursor.isNull(_cursorIndexOfAreaName)) {
                            _tmpAreaName = null;
                        } else {
                            _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
                        }
                        final String _tmpPinyin;
                        if (_cursor.isNull(_cursorIndexOfPinyin)) {
                            _tmpPinyin = null;
                        } else {
                            _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                        }
                        // CityHistoryBean takes the coordinates before pinyin, unlike CityBean;
                        // the key is not a constructor argument and is set just below.
                        final CityHistoryBean _item = new CityHistoryBean(_tmpId,_tmpAreaId,_tmpAreaName,_tmpLongitude,_tmpLatitude,_tmpPinyin);
                        if (_cursor.isNull(_cursorIndexOfCityHistorySn)) {
                            _item.cityHistorySn = null;
                        } else {
                            _item.cityHistorySn = _cursor.getLong(_cursorIndexOfCityHistorySn);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Always closed, even if a column lookup or read throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releasing the query only at finalization keeps it usable for repeated
                // subscriptions.
                _statement.release();
            }
        });
    }

    /**
     * Empty because every column is read and written as a string, long or double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
