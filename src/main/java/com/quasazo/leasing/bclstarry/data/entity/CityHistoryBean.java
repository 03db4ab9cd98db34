/*
 * Room entity for the city_history table, with the same columns as CityBean except its key
 * cityHistorySn, which stays null on new rows so SQLite assigns it on insert.
 */
package com.quasazo.leasing.bclstarry.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 最近历史记录表 city_history
 */
@Entity(tableName = "city_history")
public class CityHistoryBean implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "city_history_sn")
    public Long cityHistorySn;

    public String id;

    @ColumnInfo(name = "area_id")
    public String areaId;

    public double longitude;

    public double latitude;

    @ColumnInfo(name = "area_name")
    public String areaName;

    public String pinyin;

    /**
     * The coordinates come before pinyin here, the reverse of CityBean's constructor, so copying a
     * city into history must reorder the arguments.
     */
    public CityHistoryBean(String id, String areaId, String areaName, double longitude, double latitude, String pinyin) {
        this.id = id;
        this.areaId = areaId;
        this.areaName = areaName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pinyin = pinyin;
    }
}
