package com.leon.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.leon.base.event.HideAdEvent;
import com.leon.base.shield.ShieldCloseAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment base that inflates from a view binding or a layout id and runs initData once, the first
 * time the fragment becomes visible to the user.
 */
public class BaseViewFragment<VB extends ViewBinding> extends Fragment {

    private View view;
    protected VB binding; // ViewBinding 对象
    private boolean isFirst = true;
    // 视图创建前收到的可见提示，待 onCreateView 加载数据
    private boolean initDataPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化 binding
        binding = getViewBinding(inflater, container);
        if (binding != null) {
            view = binding.getRoot();
        } else {
            // With no binding, getViewId must return a valid layout; the default 0 would fail to
            // inflate.
            view = inflater.inflate(getViewId(), null);
        }
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 对话框
        initDialogs();
        // 初始化控件事件
        initViews();
        // 可见提示早于视图创建时（如 viewpager 首页），在视图创建后加载数据
        if (initDataPending && isFirst) {
            isFirst = false;
            initData();
        }
        return view;
    }

    protected void initViews() {

    }
    protected void initData() {

    }

    protected void initDialogs() {

    }

    protected VB getViewBinding(LayoutInflater layoutInflater, ViewGroup container){
        return null;
    }
    protected int getViewId() {
        return 0;
    }

    /**
     * 在 viewpager 中，会预加载其他页面，可以通过 isVisibleToUser 判断当前页是否可见，而做不同处理
     * @param isVisibleToUser Whether this fragment is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isFirst keeps initData to the first visible call, so pages that a ViewPager preloads
        // stay unloaded until they are shown; before the view exists, onCreateView loads instead.
        initDataPending = isVisibleToUser && view == null;
        if (isVisibleToUser && isFirst && view != null) {
            isFirst = false;
            initData();
        }
    }

    protected void startActivity(Class clazz) {
        Intent it = new Intent(getContext(),clazz);
        // NEW_TASK is set on starts through the context; the for-result start through the host
        // activity goes without it, as a new task would cancel the result at once.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(it);
    }
    protected void startActivityIntent(Intent it) {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(it);
    }
    protected void startActivityForResult(Class clazz, int requestCode) {
        Intent it = new Intent(getContext(),clazz);
        getActivity().startActivityForResult(it, requestCode);
    }


    protected View getFragmentView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the view and binding stay reachable until the fragment
        // itself is destroyed, not when its view is.
        binding = null;
        view = null;
        // 解绑 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 屏蔽广告发出 event
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        // 关闭激励弹窗广告
        EventBus.getDefault().post(new HideAdEvent());
        // 关闭广告页
        BaseApp.app.finishAdActivity();
        shieldCloseAd();
    }
    protected void shieldCloseAd() {

    }

    /**
     * 获取 binding
     *
     * @return
     */
    protected final VB getBinding() {
        return binding;
    }

}
