/*
 * A base fragment that builds its view from a ViewBinding or a layout id, loads data once when the
 * page first becomes visible, and runs two promotional buttons: one that opens the app store for a
 * comment and one that plays a rewarded ad. onResume sets both buttons' visibility from stored
 * preferences. When the fixed scene status is 1, it also checks whether the user has just come
 * back from the store, and if so saves the scene on the server. The server reply is passed to
 * myHandler, which then hides ads or shows the error text. bindViews has to run before onResume,
 * since onResume and the event handlers use both stored views.
 */
package com.leon.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.leon.base.ad.AdChaPingUtils;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.event.HideAdEvent;
import com.leon.base.event.MarketCommentAdConfigEvent;
import com.leon.base.event.MarketCommentRemoveAdEvent;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;
import com.leon.base.widget.MyToast;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseViewRateFragment<VB extends ViewBinding> extends Fragment {

    /**
     * Root view, either from the binding or inflated from a layout; null before onCreateView and
     * after onDestroy, and setUserVisibleHint uses that null to tell whether the view exists yet.
     */
    private View view;
    protected VB binding;
    /**
     * Cleared the first time initData runs, so initData runs at most once per instance.
     */
    private boolean isFirst = true;
    // 视图创建前收到的可见提示，待 onCreateView 加载数据
    private boolean initDataPending;
    private View pingJiaView;
    private View jiLiFixedView;
    /**
     * Created with the fragment and bound to the looper of the constructing thread; the server
     * callbacks of sceneSave reach the fragment only through it.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A binding from getViewBinding takes precedence; the defaults return null and 0, so a
        // subclass must override one of the two.
        binding = getViewBinding(inflater, container);
        if (binding != null) {
            view = binding.getRoot();
        } else {
            view = inflater.inflate(getViewId(), null);
        }
        // Guarded because EventBus throws when the same subscriber is registered twice, which a
        // recreated view would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Dialogs and views are set up before any initData call, so loaded data always finds its
        // views in place.
        initDialogs();
        initViews();
        // The visible hint can come before the view exists (a pager's current page); the data is
        // then loaded here, once the binding is there.
        if (initDataPending && isFirst) {
            isFirst = false;
            initData();
        }
        return view;
    }

    //屏蔽关闭广告
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        BaseApp.app.finishAdActivity();
        pingJiaView.setVisibility(View.GONE);
        jiLiFixedView.setVisibility(View.GONE);
    }

    /**
     * Stores the two buttons for onResume, the event handlers and sceneSaveSuccess, then wires
     * their clicks.
     */
    protected void bindViews(View pingJiaView, View jiLiFixedView) {
        this.pingJiaView = pingJiaView;
        this.jiLiFixedView = jiLiFixedView;
        pingJiaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored praise text, if any, is copied to the clipboard first so the user can
                // paste it in the store.
                if (!TextUtils.isEmpty(SPUtils.getInstance(getContext()).getMarketCommentPraise())) {
                    Utils.getInstance().copy(SPUtils.getInstance(getContext()).getMarketCommentPraise(), getContext());
                    MyToast.show(getContext(), "已为您复制简便评论，粘贴即可使用");
                }
                // Set before the store opens; marketCommentCallback acts only while this flag is
                // true and clears it once the return is confirmed.
                SPUtils.getInstance(getContext()).setMarketRecommendJump(true);
                MarketCommentUtils.getInstance().marketComment(getActivity());
            }
        });
        this.jiLiFixedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //激励广告
                IncentiveAdUtils.getInstance().incentiveAd(getActivity(), SPUtils.getInstance(getContext()).getJiLiFixedAdId(), SPUtils.getInstance(getContext()).getJiLiFixedAdSpaceType(), new OnIncentiveAdListener() {
                    @Override
                    public void onIncentiveAdClose(boolean verify) {
                        // Only a verified close is rewarded; storing the reward makes onResume
                        // keep the rewarded button hidden from then on, and the server is asked
                        // for ad-free time.
                        if (verify) {
                            SPUtils.getInstance(getContext()).setJiLiFixedAdRewarded(true);
                            pingJiaView.setVisibility(View.GONE);
                            //免广告时长
                            HttpUtils.getInstance().freeTimeAdvert(getContext(), SPUtils.getInstance(getContext()).getJiLiFixedAdFreeTimeId());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pending only when the page becomes visible before its view exists; for example, true
        // with view null defers loading to onCreateView, while a later false hint resets the flag.
        initDataPending = isVisibleToUser && view == null;
        if (isVisibleToUser) {
            if (isFirst && view != null) {
                isFirst = false;
                initData();
            }
        }
    }

    protected final VB getBinding() {
        return binding;
    }

    protected View getFragmentView() {
        return view;
    }

    protected int getViewId() {
        return 0;
    }

    protected VB getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void initDialogs() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void startActivity(Class toClass) {
        Intent intent = new Intent(getContext(), toClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    protected void startActivityIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    protected void startActivityForResult(Class toClass, int requestCode) {
        Intent intent = new Intent(getContext(), toClass);
        // Sent through this fragment without NEW_TASK, so the result (e.g. 1001/1002) reaches this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting view makes a later visible hint wait for a new onCreateView instead of loading
        // data into a destroyed view.
        binding = null;
        view = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment button is hidden once the user has commented or when the scene status is 0;
        // the rewarded button shows while enabled and not yet rewarded.
        pingJiaView.setVisibility(SPUtils.getInstance(getContext()).getMarketCommented() || SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 0 ? View.GONE : View.VISIBLE);
        jiLiFixedView.setVisibility(SPUtils.getInstance(getContext()).getJiLiFixedAdShow() && !SPUtils.getInstance(getContext()).getJiLiFixedAdRewarded() ? View.VISIBLE : View.GONE);
        // If only the rewarded button is visible, the comment button becomes INVISIBLE so it still
        // takes its layout space.
        if (pingJiaView.getVisibility() == View.GONE && jiLiFixedView.getVisibility() != View.GONE) {
            pingJiaView.setVisibility(View.INVISIBLE);
        }
        // Status 1 means a comment reward is on offer, so each resume checks for a return from the
        // store.
        if (SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 1) {
            marketCommentCallback();
        }
    }

    //评论完成再次请求广告配置成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentAdConfigEvent(MarketCommentAdConfigEvent event) {
        Log.d("market_comment_aty", "评论去广告成功，再次请求广告配置成功，关闭页面");
        // Reached after the ad config is fetched again following a successful save; it tells
        // others to drop their ads and marks the comment prompt as no longer showing.
        EventBus.getDefault().post(new MarketCommentRemoveAdEvent());
        SPUtils.getInstance(getContext()).setMarketCommentShowing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("market_comment_aty", "onActivityResult requestCode " + requestCode);
        // Only these two request codes trigger the return check; others pass through to super
        // alone.
        if (requestCode == 1001
                || requestCode == 1002) {
            if (SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 1) {
                marketCommentCallback();
            }
        }
    }

    private void marketCommentCallback() {
        if (SPUtils.getInstance(getContext()).getMarketRecommendJump()) {
            // If the store return cannot be confirmed, the flag stays set so a later resume or
            // result tries again.
            if (!MarketCommentUtils.checkReturnFromMarket(getContext())) {
                return;
            }
            // Cleared before saving, so the toast and the server save happen once per store visit.
            SPUtils.getInstance(getContext()).setMarketRecommendJump(false);
            MyToast.show(getContext(), "领取成功，已为您去除广告" + SPUtils.getInstance(getContext()).getMarketCommentBenefit() + "小时~");
            sceneSave();
        }
    }

    private void sceneSave() {
        // Neither callback touches views directly; each result goes to myHandler as a message,
        // what 1 for success and what 0 with the text to show.
        HttpUtils.getInstance().sceneSave(getContext(), SPUtils.getInstance(getContext()).getAdSceneFixedId(), new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResult baseResult = GsonUtil.stringToObject(response, BaseResult.class);
                if (baseResult != null) {
                    // Code 0 is success: the commented flag hides the comment button on later
                    // resumes, and the ad config is fetched again.
                    if (baseResult.getCode() == 0) {
                        SPUtils.getInstance(getContext()).setMarketCommented(true);
                        HttpUtils.getInstance().adConfig(getContext());
                        myHandler.obtainMessage(1).sendToTarget();
                    } else {
                        Message msg = myHandler.obtainMessage(0);
                        msg.obj = baseResult.getMsg();
                        msg.sendToTarget();
                    }
                } else {
                    // A reply that does not parse to BaseResult is shown as a generic server
                    // error.
                    Message msg = myHandler.obtainMessage(0);
                    msg.obj = "服务器错误";
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Message msg = myHandler.obtainMessage(0);
                msg.obj = throwable.toString();
                msg.sendToTarget();
            }
        });
    }

    private void sceneSaveSuccess() {
        // Hides all ads app-wide, destroys the interstitial ad and closes the ad screen, then
        // hides both buttons.
        EventBus.getDefault().post(new HideAdEvent());//隐藏所有广告
        AdChaPingUtils.getInstance().destoryAd();//销毁插屏广告
        BaseApp.app.finishAdActivity();//关闭广告界面
        pingJiaView.setVisibility(View.GONE);
        jiLiFixedView.setVisibility(View.GONE);
    }

    private void sceneSaveError(String msg) {
        MyToast.show(getContext(), msg);
    }

    /**
     * Holds the fragment weakly so pending messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    private static class MyHandler extends Handler {

        WeakReference<BaseViewRateFragment> weakReference;

        public MyHandler(BaseViewRateFragment baseViewRateFragment) {
            weakReference = new WeakReference<BaseViewRateFragment>(baseViewRateFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseViewRateFragment baseViewRateFragment = weakReference.get();
            if (baseViewRateFragment == null) {
                return;
            }
            // what 0 shows msg.obj as a toast, what 1 runs the success path, and other codes are
            // ignored.
            switch (msg.what) {
                case 0:
                    baseViewRateFragment.sceneSaveError((String) msg.obj);
                    break;
                case 1:
                    baseViewRateFragment.sceneSaveSuccess();
                    break;
            }
        }
    }
}
