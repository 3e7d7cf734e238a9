package com.leon.base.event;

/**
 * 图片上传结果，失败时 url 为 null
 **/
public class UploadResultEvent {
    private final String url;

    /**
     * Receivers must check url for null before using it.
     */
    public UploadResultEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
