/*
 * Consent dialog that shows the user agreement and privacy notice, with the bracketed titles made
 * into clickable links. Agree or refuse is passed to OnUserAgreeListener and the dialog then
 * closes; back and outside taps cannot cancel it. A link click shows a loading dialog and asks
 * AppUtils for that page. The answer arrives as a ProxyEvent over EventBus and either opens
 * WebActivity or shows a toast. Once both links have been clicked, a flag is saved in SPUtils.
 */
package com.leon.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.base.R;
import com.leon.base.activity.WebActivity;
import com.leon.base.event.ProxyEvent;
import com.leon.base.listener.OnUserAgreeListener;
import com.leon.base.utils.AppUtils;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAgreeDialog extends AlertDialog implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvAgree;
    private TextView tvCancel;
    private OnUserAgreeListener onProxyListener;
    private Context context;


    private LoadingDialog loadingDialog;
	String appName = getContext().getResources().getString(R.string.app_name);

	//是否点击过用户协议
	private boolean clickedUserAgreement = false;
	//是否点击过隐私政策
	private boolean clickedPrivacyPolicy = false;
	 /**
	  * The link ranges are found by searching this text, so editing the bracketed titles changes
	  * what is clickable.
	  */
	 String text ="欢迎使用本款产品！\n" +
			"我们根据最新的法律条款及监管要求，向您说明本软件的《用户协议》和《隐私政策》，请您阅读并充分理解相关条例。\n" +
			"我们非常重视用户的隐私，隐私权是您重要的权利。您在使用我们的服务时，我们可能会收集和使用您的相关信息。我们希望通过该《隐私政策》向您说明，您在使用本软件过程中，我们收集、使用这些信息的方式。\n" +
			"如您同意并接受全部条款，请点击“同意并使用”。";

    public UserAgreeDialog(Context context, OnUserAgreeListener onProxyListener) {
        super(context);
        // Together with the next call, this forces the user to choose agree or refuse.
        setCancelable(false);
        this.onProxyListener = onProxyListener;
        this.context = context;

        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_user_agree);

        // Registered on create; onDestory must be called to unregister, or EventBus keeps holding
        // this dialog.
        EventBus.getDefault().register(this);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Caps the text at 325 dp so long content scrolls inside the dialog.
        tvContent.setMaxHeight(dipToPx(325));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Replaces the scrolling method set above; LinkMovementMethod also scrolls, so the text
		// stays scrollable while the links respond.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setHighlightColor(Color.TRANSPARENT); // 设置点击后的高亮颜色为透明

		SpannableString spannableString = new SpannableString(text);
		ClickableSpan clickableSpanUserAgreement = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				clickedUserAgreement = true;
				markTwoDotIfReady();
				// loadingDialog is created at the end of onCreate, before the dialog can be shown
				// and clicked.
				loadingDialog.show();
				AppUtils.getInstance().yongHuXieYi(getContext());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#1A7AD9")); // 文字颜色
				ds.setUnderlineText(false); // 去除下划线
			}
		};

		ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				clickedPrivacyPolicy = true;
				markTwoDotIfReady();
				loadingDialog.show();
				AppUtils.getInstance().yinSiZhengCe(getContext());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#1A7AD9")); // 文字颜色
				ds.setUnderlineText(false); //  去除下划线
			}
		};

		int indexUserAgreement = text.indexOf("《用户协议》");
		int indexPrivacyPolicy = text.indexOf("《隐私政策》");
		if (indexUserAgreement>=0) {
			// 6 is the length of 《用户协议》 including both brackets, so the whole title becomes the
			// link; if it is absent, no span is added.
			spannableString.setSpan(clickableSpanUserAgreement, indexUserAgreement, indexUserAgreement+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		}

		if (indexPrivacyPolicy>=0) {
			// indexOf returns only the first match, so the later 《隐私政策》 in the text stays plain.
			spannableString.setSpan(clickableSpanPrivacyPolicy, indexPrivacyPolicy, indexPrivacyPolicy+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		}

		tvContent.setText(spannableString);

        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // The listener is optional; the dialog still closes without one.
            if (onProxyListener != null) {
                onProxyListener.onRefuse();
            }
            dismiss();
        } else if (id == R.id.tv_agree) {
            if (onProxyListener != null) {
                onProxyListener.onAgreen();
            }
            dismiss();
        }
    }

	/**
	 * 两个超链接都点击过后，自动标记一次
	 * 例如第一次点击《用户协议》><第二次点击《隐私政策》
	 * 或者第一次点击《隐私政策》><第二次点击《用户协议》
	 *
	 */
	private void markTwoDotIfReady() {
		// Either click order works because each link sets its own flag first; after both, every
		// further link click writes the flag again.
		if (clickedUserAgreement&&clickedPrivacyPolicy) {
			SPUtils.getInstance(getContext()).setShuangDianHttp(true);
		}
	}

    private int dipToPx(int dip) {
        // Uses system display metrics, e.g. 325 dp at density 2.0 gives 650 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void proxyEvent(ProxyEvent event) {
        // Events that arrive while the dialog is hidden are dropped, and the loading dialog is
        // left as is.
        if (!isShowing()) {
            //还未显示
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (event != null && event.isSuccess() && !TextUtils.isEmpty(event.getUrl())) {
            Log.d("demo_log", "url " + event.getUrl());
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", event.getUrl());
            if (!TextUtils.isEmpty(event.getTitle())) {
                intent.putExtra("title", event.getTitle());
            }
            // NEW_TASK lets the start succeed even when the dialog's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else {
            // A null event, a failed one or one with an empty URL ends up here; the default text
            // is shown when no message is given.
            String message = event == null ? null : event.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "页面加载失败";
            }
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }
}
