/*
 * Holds seven independent lists of strings, one per named key, each with a plain getter and
 * setter. Nothing ties the lists together or fills them in, so any list a caller has not set reads
 * as null rather than empty. The lists are kept by reference, so edits made through a getter
 * change this object.
 */
package com.leon.base.model;

import java.util.List;

public class AppShield {
    private List<String> huawei;
    private List<String> qq;
    private List<String> baidu;
    private List<String> rongyao;
    private List<String> vivo;
    private List<String> oppo;
    private List<String> xiaomi;

    public List<String> getBaidu() {
        return baidu;
    }

    public List<String> getHuawei() {
        return huawei;
    }

    public List<String> getOppo() {
        return oppo;
    }

    public List<String> getQq() {
        return qq;
    }

    public List<String> getRongyao() {
        return rongyao;
    }

    public List<String> getVivo() {
        return vivo;
    }

    public List<String> getXiaomi() {
        return xiaomi;
    }

    public void setBaidu(List<String> baidu) {
        this.baidu = baidu;
    }

    public void setHuawei(List<String> huawei) {
        this.huawei = huawei;
    }

    public void setOppo(List<String> oppo) {
        this.oppo = oppo;
    }

    public void setQq(List<String> qq) {
        this.qq = qq;
    }

    public void setRongyao(List<String> rongyao) {
        this.rongyao = rongyao;
    }

    public void setVivo(List<String> vivo) {
        this.vivo = vivo;
    }

    public void setXiaomi(List<String> xiaomi) {
        this.xiaomi = xiaomi;
    }
}
