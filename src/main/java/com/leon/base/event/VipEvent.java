/*
 * Holds a list of Vip entries and a success flag. The constructor takes the list first and the
 * flag second, the reverse of GuideEvent and SysPdfEvent.
 */
package com.leon.base.event;

import com.leon.base.model.Vip;

import java.util.List;

public class VipEvent {
    private List<Vip> list;
    private boolean success;

    public VipEvent(List<Vip> list, boolean success) {
        this.list = list;
        this.success = success;
    }

    public List<Vip> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<Vip> list) {
        this.list = list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
