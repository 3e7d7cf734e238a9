/*
 * Serializable pair of a link and a sort number, so instances can travel in a Bundle or Intent;
 * nothing here orders entries by sort.
 */
package com.leon.base.model;

import java.io.Serializable;

/**
 * 引导页
 **/
public class Guide implements Serializable {
    private String bootPageLink;// String	开机页链接
    private int sort;// Integer	开机页顺序

    public String getBootPageLink() {
        return bootPageLink;
    }

    public int getSort() {
        return sort;
    }

    public void setBootPageLink(String bootPageLink) {
        this.bootPageLink = bootPageLink;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
