/*
 * Supplies the ActivityHomeBinding layout to BaseViewHomeActivity and adds no setup of its own,
 * since initViews is left empty.
 */
package com.leon.base.activity;

import android.view.LayoutInflater;

import com.leon.base.base.BaseViewHomeActivity;
import com.leon.base.databinding.ActivityHomeBinding;

public class HomeActivity extends BaseViewHomeActivity<ActivityHomeBinding> {

    @Override
    protected ActivityHomeBinding getViewBinding(LayoutInflater inflater) {
        return ActivityHomeBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {

    }
}
