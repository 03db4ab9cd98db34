/*
 * Room entity for the city table. citySn is a boxed Long, so a null key lets SQLite assign the
 * autoincrement value on insert, and column names come from @ColumnInfo or the field name.
 */
package com.quasazo.leasing.bclstarry.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 城市表 city
 */
@Entity(tableName = "city")
public class CityBean implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "city_sn")
    public Long citySn;

    public String id;

    @ColumnInfo(name = "area_id")
    public String areaId;

    public double longitude;

    public double latitude;

    @ColumnInfo(name = "area_name")
    public String areaName;

    public String pinyin;

    /**
     * Leaves citySn null for a new row. Here pinyin comes before the coordinates, the reverse of
     * CityHistoryBean's constructor.
     */
    public CityBean(String id, String areaId, String areaName, String pinyin, double longitude, double latitude) {
        this.id = id;
        this.areaId = areaId;
        this.areaName = areaName;
        this.pinyin = pinyin;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
