/*
 * Checks the city store: the Room tables reached through the DAOs of the application's
 * AppDatabase. Each DAO call returns a Completable or Single that is subscribed on the io
 * scheduler and blocked on, so the test reads the results in order. The first test inserts, finds
 * by name and deletes cities. The second shows how city history is ordered and limited.
 */
package com.quasazo.leasing.bclstarry.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasazo.leasing.bclstarry.AppTestBase;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.data.AppDatabase;
import com.quasazo.leasing.bclstarry.data.entity.CityBean;
import com.quasazo.leasing.bclstarry.data.entity.CityHistoryBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.city.dao.CityDao;
import app.city.dao.CityHistoryDao;
import io.reactivex.schedulers.Schedulers;

/** The city store: Room tables city and city_history reached through StarryApplication's database. */
public class CityStoreTest extends AppTestBase {

    @Test
    public void citiesStoredAreFoundByAreaName() {
        // Because AppTestBase drops AppDatabase's instance after each test, this is a database
        // opened for this test.
        AppDatabase db = StarryApplication.getInstance().getAppDatabase();
        CityDao cityDao = db.cityDao();
        // Room refuses the main thread, so the DAO's Rx work runs on an io thread as the app's Rx calls do.
        cityDao.insertAll(Arrays.asList(
                new CityBean("1101", "1101", "北京市", "beijing", 116.385425, 39.906227),
                new CityBean("3101", "3101", "上海市", "shanghai", 121.473701, 31.230416)))
                .subscribeOn(Schedulers.io()).blockingAwait();

        // The name matches exactly, so only Shanghai comes back.
        List<CityBean> found = cityDao.findByAreaName("上海市").subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, found.size());
        CityBean shanghai = found.get(0);
        assertEquals("3101", shanghai.areaId);
        assertEquals("shanghai", shanghai.pinyin);
        // Coordinates are doubles, so they are compared within a 1e-9 tolerance.
        assertEquals(121.473701, shanghai.longitude, 1e-9);
        assertEquals(31.230416, shanghai.latitude, 1e-9);

        // Delete by row, then deleteAll: the name no longer matches anything.
        cityDao.delete(shanghai).subscribeOn(Schedulers.io()).blockingAwait();
        assertTrue(cityDao.findByAreaName("上海市").subscribeOn(Schedulers.io()).blockingGet().isEmpty());
        // Deleting one row leaves the other city in place.
        assertEquals(1, cityDao.findByAreaName("北京市").subscribeOn(Schedulers.io()).blockingGet().size());
        cityDao.deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
        assertTrue(cityDao.findByAreaName("北京市").subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    @Test
    public void historyKeepsLatestThreeAndDeletesByAreaId() {
        CityHistoryDao historyDao = StarryApplication.getInstance().getAppDatabase().cityHistoryDao();
        String[][] cities = {{"1101", "北京市"}, {"3101", "上海市"}, {"4401", "广州市"}, {"4403", "深圳市"}};
        for (String[] city : cities) {
            // Inserted in order Beijing, Shanghai, Guangzhou, Shenzhen, so Shenzhen is the newest
            // entry.
            historyDao.insert(new CityHistoryBean(city[0], city[0], city[1], 0, 0, null))
                    .subscribeOn(Schedulers.io()).blockingAwait();
        }

        // findRecent returns at most three entries, newest first, so Beijing, the oldest, is left
        // out.
        List<CityHistoryBean> recent = historyDao.findRecent().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(3, recent.size());
        assertEquals("深圳市", recent.get(0).areaName);
        assertEquals("广州市", recent.get(1).areaName);
        assertEquals("上海市", recent.get(2).areaName);

        historyDao.deleteByAreaId("4403").subscribeOn(Schedulers.io()).blockingAwait();
        recent = historyDao.findRecent().subscribeOn(Schedulers.io()).blockingGet();
        // Deleting Shenzhen still leaves three entries: Guangzhou, Shanghai and Beijing, in that
        // order. Beijing stayed stored; only the read was limited to three.
        assertEquals(3, recent.size());
        assertEquals("4401", recent.get(0).areaId);
        assertEquals("1101", recent.get(2).areaId);
    }
}
