/*
 * Pairs a scene number with a string status; the feature counts as shown only when status is "1".
 */
package com.leon.base.model;

/**
 * 功能开关
 **/
public class Feature {

    private int scene;

    /**
     * 1 展示
     **/
    private String status;

    private boolean isShow;

    /**
     * Recomputes the value from status on each call and caches it in isShow; a null status throws
     * NullPointerException, and " 1" counts as hidden.
     */
    public boolean isShow() {
        return isShow = status.equals("1");
    }

    public int getScene() {
        return scene;
    }

    public String getStatus() {
        return status;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
