/*
 * Describes a room assigned to a reservation, read from JSON by Gson with each field taken from
 * the key in its @SerializedName. All values are Strings, and a key the JSON omits leaves its
 * field null.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReservationRoomAssignmentBean implements Serializable {

    @SerializedName("floorNo")
    public String floorNo;
    @SerializedName("roomTypeName")
    public String roomTypeName;
    @SerializedName("roomNo")
    public String roomNo;
    @SerializedName("buildingName")
    public String buildingName;
    @SerializedName("roomTypeId")
    public String roomTypeId;
    /**
     * Uses the same JSON key as ReservationBean.reservationId, so matching the two records means
     * comparing these Strings.
     */
    @SerializedName("reservationId")
    public String reservationId;
    @SerializedName("roomTypePicture")
    public String roomTypePicture;
    @SerializedName("reservationRoomId")
    public String reservationRoomId;
    @SerializedName("roomTypeOrientation")
    public String roomTypeOrientation;
    @SerializedName("updateUser")
    public String updateUser;
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("roomTypeArea")
    public String roomTypeArea;
}
