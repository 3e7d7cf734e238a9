package com.leon.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.leon.base.R;

/**
 * 正在加载的对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        // Taps outside do not close it, but back still can.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set on the first show, not at construction.
        setContentView(R.layout.dialog_loading);
    }
}
