/*
 * Collects a feedback message, a type, a contact address and up to five images, uploads the images
 * one at a time, then submits everything through AppUtils.feedback. The image grid is bound to
 * mImageList, where the string "add" at index 0 is the add-image cell. That marker is taken out
 * before a pick or a submit and put back while fewer than five images are chosen. Below major
 * release 13 picks go through ImagePicker; from 13 up they go through the system GetContent
 * picker, and each chosen image is copied into a cache file. Upload and submit results arrive as
 * EventBus events on the main thread. These either chain the next upload, close the screen, or
 * restore the grid for another try.
 */
package com.leon.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.library.imagepicker.ImagePicker;
import com.leon.base.R;
import com.leon.base.adapter.FeedbackImgAdapter;
import com.leon.base.base.BaseApp;
import com.leon.base.base.BaseViewActivity;
import com.leon.base.databinding.ActivityFeedbackBinding;
import com.leon.base.dialog.LoadingDialog;
import com.leon.base.dialog.YesNoDialog;
import com.leon.base.event.AddImageEvent;
import com.leon.base.event.FeedbackResultEvent;
import com.leon.base.event.RemoveImageEvent;
import com.leon.base.event.UploadResultEvent;
import com.leon.base.listener.OnHeaderViewListener;
import com.leon.base.listener.OnYesNoListener;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.AppUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.UploadUtils;
import com.leon.base.utils.Utils;
import com.leon.base.widget.HeaderView;
import com.leon.base.widget.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseViewActivity<ActivityFeedbackBinding> implements View.OnClickListener, OnHeaderViewListener {
    private HeaderView header_view;

    private EditText edtMessage, edtContact;
    private TextView tvMessageNumber, email_tv;
    /**
     * Four type buttons; feedbackTypeSelect says which one is highlighted and whose label is sent.
     */
    TextView type_0_tv, type_1_tv, type_2_tv, type_3_tv;
    /**
     * Holds only the initial marker shown before any pick; every later grid update binds
     * mImageList instead.
     */
    private List<String> imageList;

    private RecyclerView img_rv;
    private FeedbackImgAdapter imgAdapter;

    private LoadingDialog loadingDialog;
    private YesNoDialog yesNoDialog;

    /**
     * Major part of Build.VERSION.RELEASE, not the API level: "12.1" gives 12.
     */
    private int sdkVersion;
    /**
     * Type sent when no type button was chosen, that is while feedbackTypeSelect stays -1.
     */
    private String feedbackType = "\u9354\u71bb\u5158\u5bee\u509a\u7236";
    private int feedbackTypeSelect = -1;

    private ActivityResultLauncher<String> mGalleryLauncher;

    /**
     * Paths backing the grid, with the "add" marker at index 0 while there is room for more; it
     * starts empty.
     */
    private ArrayList<String> mImageList = new ArrayList<>();

    @Override
    protected ActivityFeedbackBinding getViewBinding(LayoutInflater inflater) {
        return ActivityFeedbackBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // Set here and cleared in onDestroy, so the flag is on for the whole life of this screen.
        BaseApp.app.setUnShowBackAd(true);

        String sdkStr = Build.VERSION.RELEASE;
        // Keeps only the major number: "13" stays 13, "12.1" becomes 12.
        if (sdkStr.contains(".")) {
            sdkStr = sdkStr.substring(0, sdkStr.indexOf("."));
        }
        sdkVersion = Integer.parseInt(sdkStr);

        // registerForActivityResult has to be called before the activity is started, so the
        // launcher is created during setup and not when the first pick happens.
        mGalleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                this::handleGalleryResult);

        initView();
    }

    @Override
    protected void shieldCloseAd() {
        BaseApp.app.finishAdActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same ad cleanup as shieldCloseAd, repeated on every resume while the shield flag is on.
        if (ShieldUtils.getInstance().getShieldCloseAd()) {
            BaseApp.app.finishAdActivity();
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        // Confirming opens the gallery and stores the consent in SPUtils, so later picks skip this
        // dialog.
        yesNoDialog = new YesNoDialog(this, new OnYesNoListener() {
            @Override
            public void onConfirm() {
                mGalleryLauncher.launch("image/*");
                SPUtils.getInstance(FeedbackActivity.this).setFeedbackImagePermission(true);
            }

            @Override
            public void onCancel() {

            }
        });

        header_view = binding.headerView;
        header_view.setTitle("\u93b0\u5fda\ue746\u9359\u5d89\ue6ed");
        header_view.setOnHeaderViewListener(this);

        tvMessageNumber = binding.tvMessageNumber;
        edtContact = binding.edtContact;
        edtContact.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        binding.btnCommit.setOnClickListener(this);

        edtMessage = binding.edtMessage;
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // The counter shows the length before trimming. Deleting past 200 runs this
                // watcher again with a length of 200, so pasting up to 230 shows 230/200 and then
                // 200/200.
                tvMessageNumber.setText(len + "/200");
                if (len > 200) {
                    s.delete(200, len);
                }
            }
        });

        type_0_tv = binding.type0Tv;
        type_0_tv.setOnClickListener(this);

        type_1_tv = binding.type1Tv;
        type_1_tv.setOnClickListener(this);

        type_2_tv = binding.type2Tv;
        type_2_tv.setOnClickListener(this);

        type_3_tv = binding.type3Tv;
        type_3_tv.setOnClickListener(this);

        img_rv = binding.imgRv;
        // Four cells per row: the marker plus four images, or five images, fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        img_rv.setLayoutManager(gridLayoutManager);
        imgAdapter = new FeedbackImgAdapter(this);
        img_rv.setAdapter(imgAdapter);

        imageList = new ArrayList<>();
        imageList.add("add");
        imgAdapter.setList(imageList);

        email_tv = binding.emailTv;
        // The contact address from SPUtils is shown bold and underlined; tapping the text hands
        // off to Utils.email.
        String msg = "\u6fe1\u509b\u504d\u6769\u6a3b\u6e41\u934f\u6735\u7cac\u95c2\ue1c0\ue57d\u951b\u5c7d\u5f72\u9471\u65c2\u90f4\u93b4\u621c\u6ed1(<b><u>" + SPUtils.getInstance(this).getEmail() + "</u></b>)";
        email_tv.setText(Html.fromHtml(msg));
        email_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().email(FeedbackActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_commit) {
            // Turns the chosen index into that button's label; -1 matches no case and keeps the
            // default feedbackType.
            switch (feedbackTypeSelect) {
                case 0:
                    feedbackType = type_0_tv.getText().toString();
                    break;
                case 1:
                    feedbackType = type_1_tv.getText().toString();
                    break;
                case 2:
                    feedbackType = type_2_tv.getText().toString();
                    break;
                case 3:
                    feedbackType = type_3_tv.getText().toString();
                    break;
                default:
                    break;
            }

            // uploadFeedbackImages checks the message and starts the upload chain.
            uploadFeedbackImages();
        }

        // Each type button stores its index and then restyles the whole group.
        if (id == R.id.type_0_tv) {
            feedbackTypeSelect = 0;
            feedbackTypeChange();
        } else if (id == R.id.type_1_tv) {
            feedbackTypeSelect = 1;
            feedbackTypeChange();
        } else if (id == R.id.type_2_tv) {
            feedbackTypeSelect = 2;
            feedbackTypeChange();
        } else if (id == R.id.type_3_tv) {
            feedbackTypeSelect = 3;
            feedbackTypeChange();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no item falls through to the default menu handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedbackResultEvent(FeedbackResultEvent event) {
        MyToast.show(this, event.getMessage());
        if (event.isSuccess()) {
            finish();
        } else {
            // A failed submit closes the loading dialog and puts back the marker that
            // uploadFeedbackImages removed, so the images can be changed and sent again.
            loadingDialog.dismiss();
            putAddMarkerBack();
        }
    }

    /**
     * Resets all four buttons to the neutral style first, then highlights only the selected one,
     * so one button stands out, or none while the index is -1.
     */
    private void feedbackTypeChange() {
        type_0_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_0_tv.setTextColor(getResources().getColor(R.color.color_101010));
        type_1_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_1_tv.setTextColor(getResources().getColor(R.color.color_101010));
        type_2_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_2_tv.setTextColor(getResources().getColor(R.color.color_101010));
        type_3_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_3_tv.setTextColor(getResources().getColor(R.color.color_101010));

        switch (feedbackTypeSelect) {
            case 0:
                type_0_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_0_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                type_1_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_1_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                type_2_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_2_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                type_3_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_3_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BaseApp.app.setUnShowBackAd(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addImageEvent(AddImageEvent event) {
        // The marker is removed before its list is passed to the picker, so the picker only
        // receives real paths; it is put back when the pick adds nothing.
        mImageList.remove("add");

        Log.e("feed_back", "sdkVersion " + sdkVersion);

        // Below release 13 the library picker gets the current paths and returns the whole
        // selection, at most 5, to onActivityResult under request 1121. From 13 up the system
        // picker returns one image to handleGalleryResult.
        if (sdkVersion < 13){
            ImagePicker.getInstance()
                    .setTitle("\u9365\u5267\u5896\u95ab\u590b\u5ae8")
                    .showCamera(false)
                    .showImage(true)
                    .showVideo(false)
                    .setSingleType(true)
                    .setMaxCount(5)
                    .setImagePaths(mImageList)
                    .start(this, 1121);
        } else {
            // The flag only records that the dialog was confirmed once.
            if (SPUtils.getInstance(this).getFeedbackImagePermission()) {
                mGalleryLauncher.launch("image/*");
            } else {
                yesNoDialog.show();
                yesNoDialog.setTitle("当前操作会访问手机图片资源，是否确定？");
            }
        }
    }

    // ActivityResultLauncher 结果回调
    private void handleGalleryResult(Uri imageUri) {
        if (imageUri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                String path = getImagePath(bitmap);
                Log.d("feed_back", "-------------> " + path);
                if (!TextUtils.isEmpty(path)) {
                    mImageList.add(path);

                    if (mImageList.size() < 5) {
                        mImageList.add(0, "add");
                    }

                    imgAdapter.setList(mImageList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyToast.show(this, "图片添加失败，请重试");
            }
        }
        // When the picker was closed or the image could not be read, the marker removed in
        // addImageEvent goes back; after a pick it is already in place.
        putAddMarkerBack();
    }

    /**
     * Saves the bitmap as a full-quality JPEG named after the current time in milliseconds, inside
     * the feed_back cache folder. The path is returned even when writing failed, since the
     * exception is only printed.
     */
    private String getImagePath(Bitmap bitmap) {
        String fileName = getImagePath(this) + new Date().getTime() + ".jpg";

        File file = new File(fileName);
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return fileName;
    }

    /**
     * Uses the external cache when external storage is mounted or not removable, else the internal
     * cache. It creates a feed_back folder there and returns it with a trailing separator, so a
     * file name can be appended directly.
     */
    private String getImagePath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        cachePath = cachePath + File.separator + "feed_back" + File.separator;

        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return cachePath;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeImageEvent(RemoveImageEvent event) {
        // remove(int) drops the entry at that index of mImageList as bound to the adapter, marker
        // included; the marker is then restored at index 0 if room opened up.
        mImageList.remove(event.getPosition());

        if (mImageList.size() < 5) {
            if (!mImageList.get(0).equals("add")) {
                mImageList.add(0, "add");
            }
        }

        imgAdapter.setList(mImageList);
    }

    /**
     * Puts the "add" marker back at index 0 while fewer than five images are chosen and it is
     * missing, then rebinds the grid.
     */
    private void putAddMarkerBack() {
        if (mImageList.size() < 5 && !mImageList.contains("add")) {
            mImageList.add(0, "add");
        }
        imgAdapter.setList(mImageList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (sdkVersion < 13 && resultCode == RESULT_OK && requestCode == 1121) {
            // The picker returns the whole selection, so it replaces the list instead of being
            // added to it.
            mImageList = data.getStringArrayListExtra("selectItems");
            if (mImageList.size() < 5) {
                mImageList.add(0, "add");
            }
            imgAdapter.setList(mImageList);
        } else if (requestCode == 1121) {
            // The picker was closed without a choice: the marker removed in addImageEvent goes back.
            putAddMarkerBack();
        }
    }

    /**
     * State of one submit: urls collects the uploaded image URLs separated by commas, and
     * uplodIndex is the path now uploading. Both are reset at each submit.
     */
    private String urls;
    private int uplodIndex = 0;
    /**
     * Refuses an empty message. Otherwise it starts the chain with the first path or, with no
     * images, submits at once with an empty URL string.
     */
    private void uploadFeedbackImages() {
        String msg = edtMessage.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            MyToast.show(this, "\u7487\u98ce\u7d2a\u6748\u621e\u5270\u7459\u4f77\u7b0c\u5be4\u9e3f\ue185");
            return;
        }

        loadingDialog.show();

        uplodIndex = 0;
        urls = "";
        // Strips the leading marker so only real paths are uploaded; a failed submit puts it back
        // in feedbackResultEvent.
        if (mImageList.size() > 0 && mImageList.get(0).equals("add")) {
            mImageList.remove("add");
        }
        if (mImageList.size() > 0) {
            upload(mImageList.get(uplodIndex));
        } else {
            String email = edtContact.getText().toString();
            AppUtils.getInstance().feedback(FeedbackActivity.this, msg, feedbackType, email, urls);
        }
    }

    /**
     * Hands one path to UploadUtils; uploadResultEvent moves on to the next one.
     */
    private void upload(String path) {
        Log.d("feed_back", "path " + path);
        UploadUtils.getInstance().upload(path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadResultEvent(UploadResultEvent event) {
        // A result with an empty URL is a failed upload, which ends the submit as failed.
        if (event != null && !TextUtils.isEmpty(event.getUrl())) {
            // Each success appends a URL, adds a comma while paths remain, and uploads the next
            // index. Example: three paths give "u0," then "u0,u1," then "u0,u1,u2", and the third
            // result submits.
            urls += event.getUrl();
            if (uplodIndex < mImageList.size() - 1) {
                urls += ",";
            }

            Log.d("upload_feedback", "url " + event.getUrl() + " , index " + uplodIndex);

            if (uplodIndex < mImageList.size() - 1) {
                upload(mImageList.get(++uplodIndex));
            } else {
                loadingDialog.dismiss();
                Log.d("upload_feedback", "\u6d93\u5a41\u7d36\u7039\u5c7e\u579a");
                // The message is read again here, so the text present when the last upload ends is
                // what gets sent.
                String msg = edtMessage.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    MyToast.show(this, "\u7487\u98ce\u7d2a\u6748\u621e\u5270\u7459\u4f77\u7b0c\u5be4\u9e3f\ue185");
                    return;
                }
                String email = edtContact.getText().toString();
                AppUtils.getInstance().feedback(FeedbackActivity.this, msg, feedbackType, email, urls);
            }
        } else {
            feedbackResultEvent(new FeedbackResultEvent(false, "图片上传失败，请重试"));
        }
    }
}
