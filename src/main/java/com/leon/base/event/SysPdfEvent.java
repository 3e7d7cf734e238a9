/*
 * Bundles a success flag, a message and a list of SysPdf items into one mutable object. The
 * constructor sets all three, each has a getter and setter, and the list is kept by reference
 * rather than copied.
 */
package com.leon.base.event;

import com.leon.base.model.SysPdf;

import java.util.List;

public class SysPdfEvent {

    private boolean success;
    private String message;
    private List<SysPdf> list;

    public SysPdfEvent(boolean success, String message, List<SysPdf> list) {
        this.success = success;
        this.message = message;
        this.list = list;
    }

    public List<SysPdf> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<SysPdf> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
