/*
 * Immutable event holding a single boolean, userClosed, fixed at construction and exposed
 * read-only.
 */
package com.leon.base.event;

/**
 * 开屏广告关闭
 **/
public class SplashAdCloseEvent {
    private final boolean userClosed;

    public SplashAdCloseEvent(boolean userClosed) {
        this.userClosed = userClosed;
    }

    public boolean isUserClosed() {
        return userClosed;
    }
}
