/*
 * Immutable holder of an hour count; the no-argument constructor delegates with 0, so a bare
 * instance reports zero hours.
 */
package com.leon.base.event;

/**
 * 免广告持续时间
 **/
public class FreeTimeAdEvent {

    private final int freeTimeHours;

    public FreeTimeAdEvent() {
        this(0);
    }

    public FreeTimeAdEvent(int freeTimeHours) {
        this.freeTimeHours = freeTimeHours;
    }


    public int getFreeTimeHours() {
        return freeTimeHours;
    }
}
