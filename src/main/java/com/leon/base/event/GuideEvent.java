/*
 * Pairs a success flag with a list of Guide entries. Both are set in the constructor and can be
 * replaced later, and the list is stored by reference, so a null or shared list passes through
 * unchanged.
 */
package com.leon.base.event;

import com.leon.base.model.Guide;

import java.util.List;

/**
 * 获取开机页EVENT
 **/
public class GuideEvent {
    private boolean success;
    private List<Guide> list;

    public GuideEvent(boolean success, List<Guide> list) {
        this.success = success;
        this.list = list;
    }

    public List<Guide> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<Guide> list) {
        this.list = list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
