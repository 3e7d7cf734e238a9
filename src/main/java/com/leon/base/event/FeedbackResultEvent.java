package com.leon.base.event;

/**
 * 反馈提交结果
 **/
public class FeedbackResultEvent {
    private final boolean success;
    private final String message;

    /**
     * message can come with either outcome and is not checked for null.
     */
    public FeedbackResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
