package com.leon.base.listener;

/**
 * 确认/取消对话框的选择
 */
public interface OnYesNoListener {
    /**
     * Called after the dialog has already been dismissed.
     */
    void onConfirm();

    /**
     * Also called for any click that is not on the confirm view.
     */
    void onCancel();
}
