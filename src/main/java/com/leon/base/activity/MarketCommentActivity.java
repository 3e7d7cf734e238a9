/*
 * Shows an in-app prompt asking the user to rate the app in a market, then records the reward on
 * the server once the user comes back. Clicking the comment icon copies any saved praise text and
 * sets isJumpMarketComment before MarketCommentUtils opens the market. On return, onResume or
 * onActivityResult runs marketCommentCallback, which calls sceneSave. The HTTP result goes through
 * MyHandler to sceneSaveSuccess or sceneSaveError, and both finish the page. The SPUtils "showing"
 * flag is set true in initViews and cleared on each exit path, and BaseApp registration is paired
 * the same way.
 */
package com.leon.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.leon.base.R;
import com.leon.base.ad.AdChaPingUtils;
import com.leon.base.base.BaseApp;
import com.leon.base.base.BaseResult;
import com.leon.base.base.BaseViewActivity;
import com.leon.base.databinding.ActivityMarketCommentBinding;
import com.leon.base.event.MarketCommentAdConfigEvent;
import com.leon.base.event.MarketCommentRemoveAdEvent;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.overlay.OverlayGate;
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

/**
 * 应用市场评论
 */
public class MarketCommentActivity extends BaseViewActivity<ActivityMarketCommentBinding> implements View.OnClickListener {

    /**
     * Created during field initialisation, so it binds to the thread that constructs the activity;
     * sceneSave's callbacks post here so that the finishing work runs on that looper.
     */
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Set just before the market is opened and cleared in marketCommentCallback, so a return from
     * the market is handled at most once even though both onResume and onActivityResult call the
     * callback.
     */
    private boolean isJumpMarketComment;

    @Override
    protected ActivityMarketCommentBinding getViewBinding(LayoutInflater layoutInflater) {
        return ActivityMarketCommentBinding.inflate(layoutInflater);
    }

    @Override
    protected void initViews() {
        // Paired with the false writes in onDestroy, sceneSaveSuccess and sceneSaveError, so the
        // flag stays true only while this page is alive.
        SPUtils.getInstance(this).setMarketCommentShowing(true);
        // Undone by removeMarketCommentActivity in onDestroy.
        BaseApp.app.addMarketCommentActivity(this);

        binding.commentIv.setOnClickListener(this);
        binding.refuseIv.setOnClickListener(this);
        // Looked up by id and null-checked rather than taken from the binding, so a layout without
        // close_iv still works.
        View closeIv = findViewById(R.id.close_iv);
        if (closeIv != null) {
            closeIv.setOnClickListener(this);
        }
        TextView titleTv = findViewById(R.id.title_tv);
        if (titleTv != null) {
            String starTip = "如果你喜欢我们，请给个5星好评吧~";
            SpannableString spannableString = new SpannableString(starTip);
            // Span [11, 13) covers the characters "5星" of starTip; changing the text means moving
            // these indices too.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), 11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTv.setText(spannableString);
        }
    }

    @Override
    public void onClick(View v) {
        // The comment icon starts the market flow; the refuse icon and the optional close icon
        // just finish the page without any reward.
        if (v == binding.commentIv) {
            // 评论
            if (!TextUtils.isEmpty(SPUtils.getInstance(this).getMarketCommentPraise())) {
                // 把好评文案拷贝到粘贴板
                Utils.getInstance().copy(SPUtils.getInstance(this).getMarketCommentPraise(), this);
                // Shown only when praise text exists and has just been copied; with empty praise
                // text the market still opens.
                MyToast.show(this, "\u5bb8\u8e6d\u8d1f\u93ae\u3125\ue632\u9352\u5241\u755d\u6e1a\u80ef\u760e\u7481\u7334\u7d1d\u7eee\u6a3f\u521b\u9357\u51b2\u5f72\u6d63\u8de8\u6564");
            }
            // Must be set before marketComment so that the next onResume treats the resume as a
            // return from the market.
            isJumpMarketComment = true;
            MarketCommentUtils.getInstance().marketComment(this);
        } else if (v == binding.refuseIv || v.getId() == R.id.close_iv) {
            // 残忍拒绝
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentAdConfigEvent(MarketCommentAdConfigEvent adConfigEvent) {
        Log.d("market_comment_aty", "\u7487\u52ee\ue191\u9358\u8bf2\u7b8d\u935b\u5a43\u579a\u9354\u71c2\u7d1d\u9350\u5d86\ue0bc\u7487\u950b\u7730\u9a9e\u57ae\u61a1\u95b0\u5d87\u7586\u93b4\u612c\u59db\u951b\u5c7d\u53e7\u95c2\ue162\u3009\u95c8?");
        // 通知去除评论页面
        EventBus.getDefault().post(new MarketCommentRemoveAdEvent());
        // Finishing here still runs onDestroy, which clears the showing flag and calls
        // OverlayGate.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit path (refuse, event, or either save result), so these cleanups are
        // not repeated in the click branches.
        BaseApp.app.removeMarketCommentActivity();
        SPUtils.getInstance(this).setMarketCommentShowing(false);
        // 通知移除评论页面
        OverlayGate.onDismiss(OverlayGate.Type.MARKET_COMMENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("market_comment_aty", "onResume");
        // Every resume goes through the callback; it does nothing unless isJumpMarketComment is
        // set.
        marketCommentCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("market_comment_aty", "onActivityResult requestCode " + requestCode);
        // Only request codes 1001 and 1002 count as a market return here; any other result is
        // ignored.
        if (requestCode == 1001 || requestCode == 1002) {
            marketCommentCallback();
        }
    }

    /**
     * 市场评论 - 回调
     */
    private void marketCommentCallback() {
        // The flag is cleared on both branches, so a second call from onResume after
        // onActivityResult (or the reverse) exits at once.
        if (isJumpMarketComment) {
            boolean checkReturnFromMarket = MarketCommentUtils.checkReturnFromMarket(this);
            // When checkReturnFromMarket reports no real visit, this counts as a cancel: no toast
            // and no server save.
            if (!checkReturnFromMarket) {
                // 视为取消评论，不做任何操作
                isJumpMarketComment = false;
                return;
            }
            isJumpMarketComment = false;
            // The hour count in the toast comes from getMarketCommentBenefit and is shown before
            // the server has confirmed the save.
            MyToast.show(this, "领取成功，已为您去除广告" + SPUtils.getInstance(this).getMarketCommentBenefit() + "小时~");

            sceneSave();
        }
    }

    /**
     * 权益保存
     */
    private void sceneSave() {
        // Sends the ad scene config id; every outcome becomes a MyHandler message, with what 1 for
        // success and what 0 carrying a String error text in obj.
        HttpUtils.getInstance().sceneSave(this, SPUtils.getInstance(this).getAdSceneConfigId(), new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResult baseResult = GsonUtil.stringToObject(response, BaseResult.class);
                if (baseResult != null) {
                    // Code 0 is the only success case: it marks the app as commented, refreshes
                    // the ad config, then posts message 1.
                    if (baseResult.getCode() == 0) {
                        // 市场已评论
                        SPUtils.getInstance(MarketCommentActivity.this).setMarketCommented(true);
                        HttpUtils.getInstance().adConfig(MarketCommentActivity.this);
                        myHandler.obtainMessage(1).sendToTarget();
                    } else {
                        Message msg = myHandler.obtainMessage(0);
                        msg.obj = baseResult.getMsg();
                        msg.sendToTarget();
                    }
                } else {
                    Message msg = myHandler.obtainMessage(0);
                    // Sent when the response cannot be parsed into a BaseResult.
                    msg.obj = "\u93c8\u5d85\u59df\u9363\u3129\u654a\u7487?";
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Message msg = myHandler.obtainMessage(0);
                // The throwable's toString becomes the toast text in sceneSaveError.
                msg.obj = throwable.toString();
                msg.sendToTarget();
            }
        });
    }

    /**
     * 权益保存成功
     */
    private void sceneSaveSuccess() {
        // Removes the interstitial through AdChaPingUtils and closes ad activities before this
        // page finishes.
        AdChaPingUtils.getInstance().destoryAd();
        BaseApp.app.finishAdActivity();
        SPUtils.getInstance(this).setMarketCommentShowing(false);
        finish();
    }

    /**
     * 权益保存失败
     */
    private void sceneSaveError(String errorMsg) {
        // The commented flag is not written on failure, so the market prompt can be offered again.
        MyToast.show(this, errorMsg);
        SPUtils.getInstance(this).setMarketCommentShowing(false);
        finish();
    }

    /**
     * Static with a weak reference, so a pending message does not keep a finished activity alive;
     * if the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<MarketCommentActivity> weakReference;

        public MyHandler(MarketCommentActivity marketCommentActivity) {
            weakReference = new WeakReference<>(marketCommentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MarketCommentActivity marketCommentActivity = weakReference.get();
            if (marketCommentActivity == null) {
                return;
            }
            // Only what values 0 and 1 are handled; any other value is ignored.
            switch (msg.what) {
                case 0:
                    marketCommentActivity.sceneSaveError((String) msg.obj);
                    break;
                case 1:
                    marketCommentActivity.sceneSaveSuccess();
                    break;
            }
        }
    }

}
