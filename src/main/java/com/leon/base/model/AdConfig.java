/*
 * Plain data holder for one ad slot's settings: ids, status, counters, timings, position and
 * descriptions. Each has a getter and setter with no validation. Only isAdShow adds logic, turning
 * the numeric status into a boolean.
 */
package com.leon.base.model;

/**
 * 广告参数
 **/
public class AdConfig {

    /**
     * Unset strings such as this id stay null and unset int fields stay 0, since nothing here
     * assigns defaults; a freshly built instance therefore has status 0 and isAdShow false.
     */
    private String id;

    /**
     * Kept separately from id; the class never relates the two.
     */
    private String adSpaceId;

    /**
     * 运行持续时间
     **/
    private int freeTime;

    /**
     * 广告状态 1：打开 0：设置关闭
     **/
    private int status;

    /**
     * 广告点击次数
     **/
    private int clicks;

    /**
     * 展示时长
     **/
    private int showTime;

    /**
     * 开屏广告倒计时 多少秒 单位秒
     **/
    private int adOpenTimeSeconds;

    /**
     * 弹出次数
     **/
    private int popupTimes;

    /**
     * 广告位置
     **/
    private int position;

    /**
     * 广告位描述
     **/
    private String positionDesc;

    /**
     * 广告位类型
     **/
    private int adSpaceType;

    /**
     * 广告描述
     **/
    private String des;

    /**
     * Seconds as stored; no unit conversion or range check happens here.
     */
    public int getAdOpenTimeSeconds() {
        return adOpenTimeSeconds;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public int getAdSpaceType() {
        return adSpaceType;
    }

    public int getClicks() {
        return clicks;
    }

    public String getDes() {
        return des;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public String getId() {
        return id;
    }

    public int getPopupTimes() {
        return popupTimes;
    }

    public int getPosition() {
        return position;
    }

    public String getPositionDesc() {
        return positionDesc;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Recomputed from status on each call rather than stored: status 1 returns true, while 0, 2 or
     * any other value returns false.
     */
    public boolean isAdShow() {
        return status == 1;
    }

    public void setAdOpenTimeSeconds(int adOpenTimeSeconds) {
        this.adOpenTimeSeconds = adOpenTimeSeconds;
    }

    private boolean adShow;

    public void setAdShow(boolean adShow) {
        this.adShow = adShow;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setAdSpaceType(int adSpaceType) {
        this.adSpaceType = adSpaceType;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPopupTimes(int popupTimes) {
        this.popupTimes = popupTimes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionDesc(String positionDesc) {
        this.positionDesc = positionDesc;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
