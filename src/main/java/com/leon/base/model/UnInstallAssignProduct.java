/*
 * Seven vendor-keyed lists of UnInstallAssign entries, structured like InstallAssignProduct;
 * AppInterface holds one instance. Each list is set and returned by reference and starts null. A
 * list can be empty or contain duplicate package names, since nothing here checks.
 */
package com.leon.base.model;

import java.util.List;

public class UnInstallAssignProduct {
    /**
     * Unset vendors read as null rather than an empty list, so guard each getter's result before
     * iterating or reading installed flags.
     */
    private List<UnInstallAssign> baidu;
    private List<UnInstallAssign> huawei;
    private List<UnInstallAssign> oppo;
    private List<UnInstallAssign> qq;
    private List<UnInstallAssign> rongyao;
    private List<UnInstallAssign> xiaomi;
    private List<UnInstallAssign> vivo;

    public List<UnInstallAssign> getBaidu() {
        return baidu;
    }

    public List<UnInstallAssign> getHuawei() {
        return huawei;
    }

    public List<UnInstallAssign> getOppo() {
        return oppo;
    }

    public List<UnInstallAssign> getQq() {
        return qq;
    }

    public List<UnInstallAssign> getRongyao() {
        return rongyao;
    }

    public List<UnInstallAssign> getVivo() {
        return vivo;
    }

    public List<UnInstallAssign> getXiaomi() {
        return xiaomi;
    }

    public void setBaidu(List<UnInstallAssign> baidu) {
        this.baidu = baidu;
    }

    public void setHuawei(List<UnInstallAssign> huawei) {
        this.huawei = huawei;
    }

    public void setOppo(List<UnInstallAssign> oppo) {
        this.oppo = oppo;
    }

    public void setQq(List<UnInstallAssign> qq) {
        this.qq = qq;
    }

    public void setRongyao(List<UnInstallAssign> rongyao) {
        this.rongyao = rongyao;
    }

    public void setVivo(List<UnInstallAssign> vivo) {
        this.vivo = vivo;
    }

    public void setXiaomi(List<UnInstallAssign> xiaomi) {
        this.xiaomi = xiaomi;
    }
}
