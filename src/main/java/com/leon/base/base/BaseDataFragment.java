package com.leon.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.leon.base.event.HideAdEvent;
import com.leon.base.shield.ShieldCloseAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Data-binding base fragment. initData runs once, on the first time setUserVisibleHint reports the
 * fragment as visible, or in onCreateView when that report came before the view.
 */
public class BaseDataFragment<DB extends ViewDataBinding> extends Fragment {

    protected DB binding;
    private View view;
    private boolean isFirst = true;
    // 视图创建前收到的可见提示，待 onCreateView 加载数据
    private boolean initDataPending;
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getDataBinding(inflater, container);
        if (binding != null) {
            view = binding.getRoot();
        } else {
            // Without a binding, getViewId must be overridden. The default 0 is not a valid layout
            // id.
            view = inflater.inflate(getViewId(), null);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDialogs();
        initViews();
        // 可见提示早于视图创建时（如 viewpager 首页），在视图创建后加载数据
        if (initDataPending && isFirst) {
            isFirst = false;
            initData();
        }
        return view;
    }

    /**
     * 屏蔽广告
     */
    protected void shieldCloseAd() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent shieldCloseAdEvent) {
        // Hides splash or home ads shown in place before the separate ad activities are finished.
        EventBus.getDefault().post(new HideAdEvent());//隐藏开屏或首页的广告
        BaseApp.app.finishAdActivity();//关闭广告

        shieldCloseAd();
    }
    
    protected void initData() {
        
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Depends on setUserVisibleHint being called, as pagers do. A fragment that is simply
        // added never receives initData. Before the view exists, onCreateView loads the data instead.
        initDataPending = isVisibleToUser && view == null;
        if (isVisibleToUser && isFirst && view != null) {
            isFirst = false;
            initData();
        }
    }

    protected void initViews() {
        
    }

    protected View getFragmentView() {
        return view;
    }


    protected void startActivity(Class clazz) {
        Intent intent = new Intent(getContext(), clazz);
        // NEW_TASK is needed here because the fragment's Context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    protected void startActivityIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    protected void startActivityForResult(Class clazz, int requestCode) {
        Intent intent = new Intent(getContext(), clazz);
        // No NEW_TASK here: a new task would cancel the result at once. The result goes to the
        // host activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }
    
    protected int getViewId() {
        return 0;
    }

    protected void initDialogs() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view and binding are only released in onDestroy, not in onDestroyView, so they
        // outlive the view while the fragment is on the back stack.
        binding = null;
        view = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected DB getDataBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected final DB getBinding() {
        return binding;
    }

}
