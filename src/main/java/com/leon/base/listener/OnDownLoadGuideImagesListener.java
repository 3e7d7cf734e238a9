package com.leon.base.listener;

/**
 * 引导页图片下载完成回调，在下载线程执行
 **/
public interface OnDownLoadGuideImagesListener {
    /**
     * Called after every image has been tried, even when some downloads failed.
     */
    void onDownloadGuideComplete();
}
