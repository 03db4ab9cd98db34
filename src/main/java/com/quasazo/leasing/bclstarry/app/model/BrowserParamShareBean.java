/*
 * Serializable parameter bundle that carries page navigation, sharing text and business
 * identifiers between screens: apartment, reservation, rent, contract, file, fee and coupon data.
 * All fields are public and mutable. The getters and setters only mirror them, and the nested Data
 * type pairs a contract number with a URL. toString renders every field on one line, nested
 * objects and lists included.
 */
package com.quasazo.leasing.bclstarry.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any change to the fields changes the computed serial
 * version, and copies serialized by an older build then fail to deserialize. Every field value
 * must itself be serializable when the object is written out: Data implements Serializable, while
 * the two lists depend on the List implementation and elements they hold.
 */
public class BrowserParamShareBean implements Serializable {
    public String path;
    public String title;
    public String description;
    public String sourceAddress;
    public String functionType;
    public String intentionId;
    /**电话号**/
    public String tel;
    public String apartmentId;
    public String roomRent;
    public String renewalEedTime;
    public String reservationId;


    public String fileId;
    public String fileUrl;
    public String fileName;

    /**
     * This contractNo and Data.contractNo are separate fields; nothing here keeps them in sync.
     */
    public String contractNo;
    public Data data;
    public String contractType;

    /**
     * feeIds and coupons are raw List types, so no element type is enforced, elements come back as
     * Object, and callers must cast them.
     */
    public List feeIds;
    public List coupons;

    /**
     * needRefresh is a String, not a boolean, so callers compare text; null means it was never
     * set.
     */
    public String needRefresh;
    public String cancelTime;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getFunctionType() {
        return functionType;
    }



    public String getTel() {
        return tel;
    }



    public String getApartmentId() {
        return apartmentId;
    }

    public String getRoomRent() {
        return roomRent;
    }

    public String getRenewalEedTime() {
        return renewalEedTime;
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContractNo() {
        return contractNo;
    }

    public Data getData() {
        return data;
    }

    public String getContractType() {
        return contractType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change this
     * bean.
     */
    public List getFeeIds() {
        return feeIds;
    }

    public List getCoupons() {
        return coupons;
    }

    public String getNeedRefresh() {
        return needRefresh;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setNeedRefresh(String needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setApartmentId(String apartmentId) {
        this.apartmentId = apartmentId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public void setRoomRent(String roomRent) {
        this.roomRent = roomRent;
    }

    public void setRenewalEedTime(String renewalEedTime) {
        this.renewalEedTime = renewalEedTime;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up here.
     */
    public void setFeeIds(List feeIds) {
        this.feeIds = feeIds;
    }

    public void setCoupons(List coupons) {
        this.coupons = coupons;
    }

    public String getIntentionId() {
        return intentionId;
    }

    public void setIntentionId(String intentionId) {
        this.intentionId = intentionId;
    }

    /**
     * Nested pair of a contract number and a URL. It is Serializable so the outer bean can still
     * be serialized while data is set.
     */
    public static class Data implements Serializable {
        public String contractNo;
        public String url;

        public String getContractNo() {
            return contractNo;
        }

        public String getUrl() {
            return url;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as the text null. data, feeIds and coupons use their
        // own toString, and Data does not override it, so a Data instance prints as its class name
        // and hash.
        return "BrowserParamShareBean{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", sourceAddress='" + sourceAddress + '\'' +
                ", functionType='" + functionType + '\'' +
                ", intentionId='" + intentionId + '\'' +
                ", tel='" + tel + '\'' +
                ", apartmentId='" + apartmentId + '\'' +
                ", roomRent='" + roomRent + '\'' +
                ", renewalEedTime='" + renewalEedTime + '\'' +
                ", reservationId='" + reservationId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", data=" + data +
                ", contractType='" + contractType + '\'' +
                ", feeIds=" + feeIds +
                ", coupons=" + coupons +
                ", needRefresh='" + needRefresh + '\'' +
                ", cancelTime='" + cancelTime + '\'' +
                '}';
    }
}
