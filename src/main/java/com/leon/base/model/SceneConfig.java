/*
 * Flat mutable record of one scene configuration: string ids and text fields alongside integer
 * counters, timings, a status and two type codes. Each field has a bare getter and setter, with no
 * defaults, validation or derived values, so the class only stores what it is given.
 */
package com.leon.base.model;

public class SceneConfig {

    /**
     * Two identifiers, id and configId, are kept as separate strings; nothing here relates or
     * checks them.
     */
    private String id;

    private String configId;

    private int benefit;

    private String channel;

    private String copyWriting;

    /**
     * frequency, intervalTime and remainTime are plain ints with no unit or range enforced; unset,
     * they read as 0.
     */
    private int frequency;

    private int intervalTime;

    /**
     * logic is free text; this class never parses or interprets it.
     */
    private String logic;

    private int  remainTime;

    private String remark;

    /**
     * sceneType and type are separate int codes, both 0 when unset and never compared to each
     * other here.
     */
    private int  sceneType;

    private int status;

    private String title;

    private int type;


    public int getBenefit() {
        return benefit;
    }

    public String getChannel() {
        return channel;
    }

    public String getConfigId() {
        return configId;
    }

    public String getCopyWriting() {
        return copyWriting;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getId() {
        return id;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public String getLogic() {
        return logic;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBenefit(int benefit) {
        this.benefit = benefit;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setCopyWriting(String copyWriting) {
        this.copyWriting = copyWriting;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
