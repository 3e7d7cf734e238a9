package com.leon.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.leon.base.R;
import com.leon.base.base.BaseCenterDialog;
import com.leon.base.listener.OnYesNoListener;

/**
 * 确认/取消对话框
 */
public class YesNoDialog extends BaseCenterDialog implements View.OnClickListener {

    private final OnYesNoListener listener;
    private TextView title_tv;
    /**
     * Kept so that a title set before show is applied in init.
     */
    private String title;

    public YesNoDialog(@NonNull Context context, OnYesNoListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * May be called before or after show.
     */
    public void setTitle(String title) {
        this.title = title;
        // title_tv stays null until the dialog is created.
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.dialog_yes_no;
    }

    @Override
    protected void init() {
        title_tv = findViewById(R.id.title_tv);
        title_tv.setText(title);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the listener sees this dialog closed.
        dismiss();
        if (v.getId() == R.id.confirm_tv) {
            // listener must not be null; it is called without a check.
            listener.onConfirm();
        } else {
            // Any other view with this click listener, here cancel_tv, counts as cancel.
            listener.onCancel();
        }
    }
}
