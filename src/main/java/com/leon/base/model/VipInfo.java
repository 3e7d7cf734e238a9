/*
 * Holds a membership flag, read with isMember and written with setMember, alongside a time kept as
 * an unparsed string.
 */
package com.leon.base.model;

/**
 * Vip实体类
 **/
public class VipInfo {

    private String time;
    private boolean isMember;

    public String getTime() {
        return time;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
