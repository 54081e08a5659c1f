/*
 * One play record as a mutable bean of ten fields. Each getter and setter returns or stores the
 * value as given. No setter checks its input, so IsMulti and EndReson accept codes outside their
 * commented values.
 */
package com.valvotro.utils;

/**
 * 一条播放话单
 */
public class PlayDetailEntity {
    private String MAC;
    private String UserIP;
    private String Url;
    /**
     * For CTUtil's age checks to parse it, this must be in the yyyy-MM-dd HH:mm:ss form that
     * CTUtil.getCurrentTime() produces.
     */
    private String BeginTime;
    private String CdnIP;
    private String ContentID;
    private String ClientID;
    private int IsMulti; // 0 组播，1 单播
    private int ServiceDuration; // 秒
    private int EndReson; // 0 停止，1 播完，2 出错，3 未知

    /**
     * String fields are null until set and int fields are 0. An unset IsMulti therefore reads as
     * the multicast code, and an unset EndReson as the stop code.
     */
    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getUserIP() {
        return UserIP;
    }

    public void setUserIP(String userIP) {
        UserIP = userIP;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getCdnIP() {
        return CdnIP;
    }

    public void setCdnIP(String cdnIP) {
        CdnIP = cdnIP;
    }

    public String getContentID() {
        return ContentID;
    }

    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public int getIsMulti() {
        return IsMulti;
    }

    public void setIsMulti(int isMulti) {
        IsMulti = isMulti;
    }

    public int getServiceDuration() {
        return ServiceDuration;
    }

    public void setServiceDuration(int serviceDuration) {
        ServiceDuration = serviceDuration;
    }

    public int getEndReson() {
        return EndReson;
    }

    public void setEndReson(int endReson) {
        EndReson = endReson;
    }
}
