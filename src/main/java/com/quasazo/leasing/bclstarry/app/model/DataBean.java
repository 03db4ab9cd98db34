/*
 * Gson aggregate that groups a room assignment, a reservation and lists of contracts, refunds and
 * room fees. Any key missing from the JSON leaves its field null, and lists included.
 */
package com.quasazo.leasing.bclstarry.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {

	@SerializedName("rraVo")
	public ReservationRoomAssignmentBean rraVo;
	@SerializedName("contractList")
	public List<ContractBean> contractList;
	@SerializedName("refundList")
	public List<RefundBean> refundList;
	@SerializedName("roomFeeList")
	public List<RoomFeeBean> roomFeeList;
	@SerializedName("reservationVo")
	public ReservationBean reservationVo;
}
