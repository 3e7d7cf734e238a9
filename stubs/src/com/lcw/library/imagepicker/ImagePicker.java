// Replacement for com.lcw.library.imagepicker (not served here), written for this project: the builder
// chain the feedback screen calls; start() opens ImagePickerActivity, which lists images only.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MAX_COUNT = "maxCount";

    private static ImagePicker sInstance;
    private String mTitle;
    private int mMaxCount = 1;
    private ArrayList<String> mImagePaths = new ArrayList<>();

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** No camera entry here. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /**
     * Ignored here; images are always listed.
     */
    public ImagePicker showImage(boolean showImage) {
        return this;
    }

    /** No videos are listed. */
    public ImagePicker showVideo(boolean showVideo) {
        return this;
    }

    /**
     * Ignored here.
     */
    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    /** The paths chosen before, shown as chosen. */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        mImagePaths = imagePaths;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_TITLE, mTitle)
                .putExtra(EXTRA_MAX_COUNT, mMaxCount)
                .putStringArrayListExtra(EXTRA_SELECT_IMAGES, mImagePaths);
        activity.startActivityForResult(intent, requestCode);
    }
}
