/*
 * Centered dialog that offers a rewarded ad in exchange for extra free time. init wires the ad and
 * close views and shows the reward in minutes, taken from the hours value in SPUtils. Tapping
 * either ad view dismisses the dialog and starts an incentive ad through IncentiveAdUtils, using
 * the ad ID and space type from SPUtils. The free-time ID is reported through HttpUtils only when
 * the ad closes with the reward earned; the close view just dismisses.
 */
package com.leon.base.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.leon.base.R;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.base.BaseCenterDialog;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;

public class JiLiPopAdDialog extends BaseCenterDialog implements View.OnClickListener {

    private View ad_iv;
    private View ad_secondary_iv;
    private View close_iv;
    private AppCompatActivity activity;
    private TextView freeTimeMinutesTv;

    public JiLiPopAdDialog(@NonNull Context context) {
        // With this constructor the ad request is made with a null activity.
        this(context, null);
    }

    public JiLiPopAdDialog(@NonNull Context context, AppCompatActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected int getViewId() {
        return R.layout.dialog_ji_li_pop_ad;
    }

    @Override
    protected void init() {
        ad_iv = findViewById(R.id.ad_iv);
        ad_iv.setOnClickListener(this);

        ad_secondary_iv = findViewById(R.id.ad_secondary_iv);
        // The secondary ad view is optional in the layout, so it is wired only when found.
        if (ad_secondary_iv != null) {
            ad_secondary_iv.setOnClickListener(this);
        }

        close_iv = findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);

        freeTimeMinutesTv = findViewById(R.id.free_time_minutes_tv);
        // The stored value is in hours, e.g. 2 hours becomes 120 and shows "+120分钟"; zero or
        // negative falls back to 30 minutes.
        int paiJiLiMin = SPUtils.getInstance(getContext()).getJiLiPopAdFreeTimeHours()*60;
        if (paiJiLiMin <= 0) {
            paiJiLiMin = 30;
        }
        freeTimeMinutesTv.setText("+"+paiJiLiMin+"分钟");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ad_iv || id==R.id.ad_secondary_iv) {
            // Dismisses first, then requests the ad with settings read at tap time.
            dismiss();
            IncentiveAdUtils.getInstance().incentiveAd(activity, SPUtils.getInstance(getContext()).getJiLiPopAdId(), SPUtils.getInstance(getContext()).getJiLiPopAdSpaceType(), new OnIncentiveAdListener() {
                @Override
                public void onIncentiveAdClose(boolean isEarnedReward) {
                    Log.d("obtain_time_menu", "是否赢得奖励 "+isEarnedReward);
                    // Closing the ad without earning the reward sends no request.
                    if (isEarnedReward) {
                        HttpUtils.getInstance().freeTimeAdvert(getContext(), SPUtils.getInstance(getContext()).getJiLiPopAdFreeTimeId());
                    }
                }
            });
        }
        if (id == R.id.close_iv) {
            dismiss();
        }
    }
}
