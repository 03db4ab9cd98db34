/*
 * Implements the city DAO on a Room database by building an insert adapter, an update adapter and
 * a delete adapter keyed on city_sn once per instance, plus a shared statement that empties the
 * table. Each write method wraps its work in a Completable that runs nothing until subscribed. It
 * then opens a transaction, executes through the matching adapter or statement, marks success and
 * ends the transaction in finally, so a thrown exception rolls the write back and reaches the
 * subscriber as an error. The area-name lookup binds its argument at once and maps each cursor row
 * to a CityBean inside a Maybe.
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

import com.quasazo.leasing.bclstarry.data.entity.CityBean;

import io.reactivex.Maybe;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CityDaoImpl implements CityDao {
    /**
     * Database on which every write method opens and ends its own transaction; all adapters below
     * are built against this same instance.
     */
    public final RoomDatabase __db;

    /**
     * Shared by insert and insertAll, so both use the same column order and the same OR ABORT
     * conflict rule.
     */
    public final EntityInsertionAdapter<CityBean> __insertionAdapterOfCityBean;

    /**
     * Deletes match on city_sn alone, so the other fields of the passed bean play no part.
     */
    public final EntityDeletionOrUpdateAdapter<CityBean> __deletionAdapterOfCityBean;

    public final EntityDeletionOrUpdateAdapter<CityBean> __updateAdapterOfCityBean;

    /**
     * Compiled once and reused by deleteAll; each call must acquire it and release it afterwards
     * so the next call can take it again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CityDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCityBean = new EntityInsertionAdapter<CityBean>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw; the exception leaves the callable
                // before success is marked, so endTransaction rolls back the whole transaction.
                return "INSERT OR ABORT INTO `city` (`city_sn`,`id`,`area_id`,`longitude`,`latitude`,`area_name`,`pinyin`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityBean value) {
                // Placeholder indexes are 1-based and follow the column list above; a null boxed
                // field binds SQL NULL because bindLong and bindString need a value.
                if (value.citySn == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.citySn);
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
                // Coordinates are bound without a null check, unlike the other columns, so a
                // number is always written for them.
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
        this.__deletionAdapterOfCityBean = new EntityDeletionOrUpdateAdapter<CityBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `city` WHERE `city_sn` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityBean value) {
                // A null citySn binds NULL, and city_sn = NULL is never true in SQL, so such a
                // bean deletes nothing and raises no error.
                if (value.citySn == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.citySn);
                }
            }
        };
        this.__updateAdapterOfCityBean = new EntityDeletionOrUpdateAdapter<CityBean>(__db) {
            @Override
            public String createQuery() {
                // Matches on city_sn like the delete; when no row matches, nothing changes and no
                // error is raised.
                return "UPDATE OR ABORT `city` SET `city_sn` = ?,`id` = ?,`area_id` = ?,`longitude` = ?,`latitude` = ?,`area_name` = ?,`pinyin` = ? WHERE `city_sn` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityBean value) {
                if (value.citySn == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.citySn);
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
                // Placeholder 8 is the WHERE key, bound from the same citySn as placeholder 1, so
                // the key is rewritten to its own value; a bean with citySn 7 changes only row 7.
                if (value.citySn == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.citySn);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM city";
            }
        };
    }

    @Override
    public Completable insertAll(final List<CityBean> cities) {
        // Each subscription runs the insert again. All rows share one transaction, so if the
        // second of three cities hits a constraint conflict, none of the three is kept.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfCityBean.insert(cities);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable delete(final CityBean city) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfCityBean.handle(city);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insert(final CityBean city) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Unlike insertAll, a conflict here rolls back only this one bean.
                    __insertionAdapterOfCityBean.insert(city);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable update(final CityBean city) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfCityBean.handle(city);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The shared statement is taken before the transaction starts and handed back in
                // finally only after the transaction ends, so it is returned even when the delete
                // throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        });
    }

    @Override
    public Maybe<List<CityBean>> findByAreaName(String areaName) {
        final String _sql = "SELECT * FROM city WHERE area_name = ?";
        // The query is acquired and bound when this method is called, not on subscription, so
        // every subscription to the returned Maybe reuses this one bound statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds NULL, and area_name = NULL matches no row, so the result is an empty
        // list.
        if (areaName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, areaName);
        }
        // The callable always returns a list, so the Maybe succeeds with a possibly empty list
        // instead of completing empty; query failures arrive as onError.
        return Maybe.fromCallable(new Callable<List<CityBean>>() {
            @Override
            public List<CityBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run; a missing column throws
                    // instead of reading the wrong field.
                    final int _cursorIndexOfCitySn = CursorUtil.getColumnIndexOrThrow(_cursor, "city_sn");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "area_name");
                    final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
                    final List<CityBean> _result = new ArrayList<CityBean>(_cursor.getCount());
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
                        // CityBean takes pinyin before the coordinates, an order that differs from
                        // CityHistoryBean, so arguments must stay aligned with this constructor.
                        final CityBean _item = new CityBean(_tmpId,_tmpAreaId,_tmpAreaName,_tmpPinyin,_tmpLongitude,_tmpLatitude);
                        // The constructor takes no key, so city_sn is set on the field afterwards
                        // and stays null when the cell is NULL.
                        if (_cursor.isNull(_cursorIndexOfCitySn)) {
                            _item.citySn = null;
                        } else {
                            _item.citySn = _cursor.getLong(_cursorIndexOfCitySn);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so a failing lookup or read does not leave the cursor
                    // open.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The bound query is released only when the garbage collector finalizes this
                // callable, since later subscriptions still need it.
                _statement.release();
            }
        });
    }

    /**
     * Empty because every column is read and written directly as a string, long or double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
