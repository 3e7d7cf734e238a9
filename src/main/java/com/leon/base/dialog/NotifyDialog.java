/*
 * Centered dialog showing a message with one confirm button that dismisses it.
 */
package com.leon.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.leon.base.R;
import com.leon.base.base.BaseCenterDialog;

public class NotifyDialog extends BaseCenterDialog {

    private TextView confirm_btn_tv; //确定
    private TextView content_tv;

    public NotifyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Works only after init has found content_tv; text set earlier is dropped, not kept for later.
     */
    public void setNotify(String notify) {
        if (content_tv != null) {
            content_tv.setText(notify);
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.dialog_notify;
    }

    @Override
    protected void init() {
        content_tv = findViewById(R.id.content_tv);
        confirm_btn_tv = findViewById(R.id.confirm_btn_tv);
        confirm_btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
