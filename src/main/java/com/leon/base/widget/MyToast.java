package com.leon.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.leon.base.databinding.WidgetMyToastBinding;

/**
 * 居中显示的自定义 Toast
 */
public class MyToast {

    /**
     * Shows message in the custom centred layout for the short duration. Every call builds and
     * shows a new toast.
     */
    public static void show(Context context, String message) {
        WidgetMyToastBinding binding = WidgetMyToastBinding.inflate(LayoutInflater.from(context));
        binding.toastTv.setText(message);
        // The toast takes the application context, while the layout above is inflated with the
        // caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(binding.getRoot());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
