/*
 * Seven vendor-keyed lists of InstallAssign entries, with the same layout as
 * UnInstallAssignProduct but a different element type. Each list is independent, starts null, and
 * is stored and returned by reference. There is no lookup by vendor name, so callers pick a vendor
 * by calling its specific getter.
 */
package com.leon.base.model;

import java.util.List;

public class InstallAssignProduct {
    /**
     * An absent vendor stays null, not an empty list, so callers should check for null before
     * iterating.
     */
    private List<InstallAssign> baidu;
    private List<InstallAssign> huawei;
    private List<InstallAssign> oppo;
    private List<InstallAssign> qq;
    private List<InstallAssign> rongyao;
    private List<InstallAssign> xiaomi;
    private List<InstallAssign> vivo;

    public List<InstallAssign> getBaidu() {
        return baidu;
    }

    public List<InstallAssign> getHuawei() {
        return huawei;
    }

    public List<InstallAssign> getOppo() {
        return oppo;
    }

    public List<InstallAssign> getQq() {
        return qq;
    }

    public List<InstallAssign> getRongyao() {
        return rongyao;
    }

    public List<InstallAssign> getVivo() {
        return vivo;
    }

    public List<InstallAssign> getXiaomi() {
        return xiaomi;
    }

    public void setBaidu(List<InstallAssign> baidu) {
        this.baidu = baidu;
    }

    public void setHuawei(List<InstallAssign> huawei) {
        this.huawei = huawei;
    }

    public void setOppo(List<InstallAssign> oppo) {
        this.oppo = oppo;
    }

    public void setQq(List<InstallAssign> qq) {
        this.qq = qq;
    }

    public void setRongyao(List<InstallAssign> rongyao) {
        this.rongyao = rongyao;
    }

    public void setVivo(List<InstallAssign> vivo) {
        this.vivo = vivo;
    }

    public void setXiaomi(List<InstallAssign> xiaomi) {
        this.xiaomi = xiaomi;
    }
}
