/*
 * Declares the access contract for the city history table: reading the latest entries, adding or
 * updating one entry, and clearing entries by area id, each wrapped in an RxJava type.
 */
package app.city.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.quasazo.leasing.bclstarry.data.entity.CityHistoryBean;

import io.reactivex.Maybe;

import io.reactivex.Completable;

import java.util.List;

/**
 * 最近历史记录表
 */
@Dao
public interface CityHistoryDao {

    /**
     * Yields at most three rows, highest city_history_sn first.
     */
    @Query("SELECT * FROM city_history ORDER BY city_history_sn DESC LIMIT 3")
    Maybe<List<CityHistoryBean>> findRecent();

    @Insert
    Completable insert(CityHistoryBean cityHistory);

    @Update
    Completable update(CityHistoryBean cityHistory);

    @Query("DELETE FROM city_history WHERE area_id = :areaId")
    Completable deleteByAreaId(String areaId);
}
