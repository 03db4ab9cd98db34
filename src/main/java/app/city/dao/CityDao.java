/*
 * Declares the Room data-access contract for the city table: a lookup of rows by area name emitted
 * through an RxJava Maybe, and single, bulk and full-table writes that each run as a Completable.
 */
package app.city.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.quasazo.leasing.bclstarry.data.entity.CityBean;

import io.reactivex.Maybe;

import io.reactivex.Completable;

import java.util.List;

@Dao
public interface CityDao {

    @Query("SELECT * FROM city WHERE area_name = :name")
    Maybe<List<CityBean>> findByAreaName(String name);


    @Insert
    Completable insertAll(List<CityBean> cities);

    @Insert
    Completable insert(CityBean city);

    @Update
    Completable update(CityBean city);

    @Delete
    Completable delete(CityBean city);

    @Query("DELETE FROM city")
    Completable deleteAll();
}
