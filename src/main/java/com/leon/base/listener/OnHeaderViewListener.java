package com.leon.base.listener;

/**
 * 标题栏返回
 */
public interface OnHeaderViewListener {
    /**
     * Called when the back control in the header is pressed.
     */
    void onBack();
}
