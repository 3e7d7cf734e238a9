/*
 * Holds one membership price option: string prices, a recommend marker, an id, and a selected flag
 * for UI state. Only getReduce computes anything, deriving and caching a price difference when
 * none was supplied.
 */
package com.leon.base.model;

import android.text.TextUtils;

/**
 * Vip
 */

public class Vip {
    private String isRecommend;
    private long id;

    /**
     * 年卡价格
     * */
    private String annual;
    /**
     * 永久价格
     * */
    private String permanent;
    /**
     * 原价
     * */
    private String originalPrice;
    private String averagedailyPprice;
    private String reduce;
    private boolean selected;

    /**
     * When reduce is null or empty, fills it with originalPrice minus annual and keeps that value
     * for later calls. For example, "30" and "18" give "12.0" through Float's toString.
     * Non-numeric or null prices throw NumberFormatException or NullPointerException, and once
     * reduce is set it stays even if either price changes.
     */
    public String getReduce() {
        if (TextUtils.isEmpty(reduce))
            reduce = String.valueOf(Float.parseFloat(originalPrice) - Float.parseFloat(annual));
        return reduce;
    }

    public String getAnnual() {
        return annual;
    }

    public String getAveragedailyPprice() {
        return averagedailyPprice;
    }

    public long getId() {
        return id;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPermanent() {
        return permanent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnnual(String annual) {
        this.annual = annual;
    }

    public void setAveragedailyPprice(String averagedailyPprice) {
        this.averagedailyPprice = averagedailyPprice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPermanent(String permanent) {
        this.permanent = permanent;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
