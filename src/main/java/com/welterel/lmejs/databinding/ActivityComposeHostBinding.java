/*
 * Binds the activity_compose_host layout, whose root view is itself a ComposeView, so getRoot()
 * and composeRoot return the same object. The inflate overloads create the view and pass it to
 * bind, which casts it and does no child lookup.
 */
package com.welterel.lmejs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.welterel.lmejs.R;

/**
 * View binding for a layout whose root is a single ComposeView.
 */
public final class ActivityComposeHostBinding implements ViewBinding {

    @NonNull private final ComposeView rootView;

    @NonNull public final ComposeView composeRoot;

    private ActivityComposeHostBinding(@NonNull ComposeView rootView,
                                       @NonNull ComposeView composeRoot) {
        this.rootView = rootView;
        this.composeRoot = composeRoot;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityComposeHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityComposeHostBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand, so when attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_compose_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityComposeHostBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null view is rejected here with the parameter
        // name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the only view, so this cast throws ClassCastException if the view passed in
        // is not a ComposeView.
        ComposeView composeRoot = (ComposeView) rootView;

        return new ActivityComposeHostBinding((ComposeView) rootView, composeRoot);
    }
}
