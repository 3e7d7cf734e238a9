package com.leon.base.event;

/**
 * 协议链接结果
 **/
public class ProxyEvent {
    private final boolean success;
    private final String url;
    private final String title;
    private final String message;

    /**
     * The home page opens url with title only when success is true and url is non-empty. Otherwise
     * it shows message.
     */
    public ProxyEvent(boolean success, String url, String title, String message) {
        this.success = success;
        this.url = url;
        this.title = title;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
