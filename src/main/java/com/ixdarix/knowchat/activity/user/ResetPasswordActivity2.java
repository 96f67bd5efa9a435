/*
 * Second step of a password reset. It sends a verification code to the phone number from the
 * intent, takes the code the user types and verifies it with the server. modifyPassword posts the
 * new password passed on from the first step. Opening the page sends the first code at once,
 * disables the send button and starts a 60 second countdown. Replies go to success and error
 * listeners built with this activity, and showResetResultDialog shows the outcome in a dialog that
 * is given mHandler.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AuthCodeRequest;
import com.ixdarix.knowchat.entity.ModifyPasswordParams;
import com.ixdarix.knowchat.entity.VerifyAuthCodeParams;
import com.ixdarix.knowchat.utils.CountryUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

public class ResetPasswordActivity2 extends BaseActivity {
    private final int RESET_SUCCESS = 100;
    private final int RESET_FAIL = 101;

    private TextView phone_num_tv;
    private EditText verification_code_et;
    ImageView verification_code_clear_iv;
    Button send_code_btn;
    private Button next_btn;
    private ImageView back_iv;

    RequestQueue mQueue;
    Context mContext;
    
    private ResetResultDialog resetResultDialog;//重置密码结果弹框
    FrameLayout progress_layout;

    String countryText="";
    String countryCode="";
    String phoneNum="";
    String password="";
    private String verification_code = "";

    private final boolean cancelAuthCode = false;
    CountDownTimer countTimer;
    Handler mHandler;
    
    /**
     * The timer and handler are made in the constructor, before onCreate runs; the timer counts 60
     * * 1000 ms down in 1000 ms ticks, so 60 ticks in all.
     */
    public ResetPasswordActivity2() {
        super();
        this.countTimer = new AuthCodeCountDownTimer( this, 60 * 1000, 1000 );
        this.mHandler = new ResetHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mQueue = RequestManager.getInstance(this).getRequestQueue();
        Intent it = getIntent();
        this.countryText = CountryUtil.getCountryName(this, it.getStringExtra("countryText"),false);
        this.countryCode = CountryUtil.getCountryCode(this, it.getStringExtra("countryCode"),false);
        this.phoneNum = it.getStringExtra("phoneNum");
        this.password = it.getStringExtra("passWord");
        // Both values are required: without a number there is nowhere to send the code, and
        // without a password there is nothing to set. The page shows a toast and closes before any
        // layout is set.
        if (StringUtils.isEmpty( this.phoneNum ) || StringUtils.isEmpty( this.password ) ) {
            ToastUtils.show(ResetPasswordActivity2.this, "invalid data");
            finish();
        } else {
            initView();
            // Must follow initView, because requestAuthCode disables send_code_btn.
            requestAuthCode();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_reset_password_2);
        progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        verification_code_clear_iv = (ImageView) findViewById(R.id.verification_code_clear_iv);
        send_code_btn = (Button) findViewById(R.id.send_code_btn);
        next_btn = (Button) findViewById(R.id.next_btn);

        phone_num_tv.setText(this.phoneNum);
        back_iv.setOnClickListener(this);
        send_code_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        verification_code_clear_iv.setOnClickListener(this);
        verification_code_et.addTextChangedListener(new VerificationCodeTextWatcher(this));
    }

    private void requestAuthCode() {
        // Without a network the button stays enabled and no countdown starts, so the user can tap
        // send again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtil.showNetworkErrorDialog(this);
        } else {
            send_code_btn.setEnabled(false);
            countTimer.start();
            String phone = "(+" + countryCode + ")" + phoneNum;
            // The same "2" is passed to VerifyAuthCodeParams, so the code request and its check
            // use one value.
            AuthCodeRequest request = new AuthCodeRequest(phone, "2","");
            request.send(mQueue);
        }
    }

    private void verifyAuthCode() {
        // Shown before the checks and hidden on each early exit. After a sent request it stays up
        // until showResetResultDialog or errorAlertDialog hides it.
        progress_layout.setVisibility(View.VISIBLE);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtil.showNetworkErrorDialog(this);
            progress_layout.setVisibility(View.GONE);
        } else {
            verification_code = verification_code_et.getText().toString();

            if (StringUtils.isEmpty(verification_code)) {
                ToastUtils.show(ResetPasswordActivity2.this, R.string.enter_verification_code);
                verification_code_et.requestFocus();
               progress_layout.setVisibility(View.GONE);
                return;
            }

            // With dialing code 86 and number 13800000000 this gives "(+86)13800000000", the same
            // form used for the code request and the password change.
            String phone = "(+" + countryCode + ")" + phoneNum;
            VerifyAuthCodeParams params = new VerifyAuthCodeParams(phone, "2", verification_code);
            ApiRequest request = new ApiRequest(Request.Method.POST,
                    params.getUrl(), new VerifyAuthCodeSuccessListener(this), new VerifyAuthCodeErrorListener(this));
            request.setParams(params.getParams());
            mQueue.add(request);


        }
    }

    @Override
    public void onClick(View view) {
        if(view == this.back_iv) {
            // The countdown is cancelled before leaving so its ticks stop running against a closed
            // page.
            countTimer.cancel();
            this.onBackPressed();
        } else if(view == this.send_code_btn) {
            requestAuthCode();
        } else if(view == this.next_btn) {
            verifyAuthCode();
        } else if(view == this.verification_code_clear_iv) {
            verification_code_et.setText("");
            verification_code_et.requestFocus();
        }
    }

    public void modifyPassword() {
        // Posts the phone number in the same bracketed form together with the password taken from
        // the intent; results go to the listener pair.
        ModifyPasswordParams params = new ModifyPasswordParams("(+" + countryCode + ")" + phoneNum, password);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                params.getUrl(), new ModifyPasswordSuccessListener(this), new ModifyPasswordErrorListener(this));
        request.setParams(params.getParams());
        mQueue.add(request);
    }
    
    /**
     * A new dialog is built on each call and kept in a field so onDestroy can dismiss it. The
     * overlay from verifyAuthCode is hidden here.
     */
    final void showResetResultDialog(final int resetStatus ,final String resetStatusMsg) {
        this.resetResultDialog = new ResetResultDialog( this.mContext, this.mHandler, resetStatus, resetStatusMsg );
        this.resetResultDialog.show();
       progress_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName(""
                ,this));
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName(""
                ,this));
        MobclickAgent.onPause(this);
    }

    public void errorAlertDialog() {
       // Also hides the overlay, unlike the method of the same name in ResetPasswordActivity.
       progress_layout.setVisibility(View.GONE);
        DialogUtil.showErrorDialog( this );

    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped.
        if ( null != this.resetResultDialog ) {
            if ( this.resetResultDialog.isShowing() ) {
                this.resetResultDialog.dismiss();
            }
            this.resetResultDialog = null;
        }
        super.onDestroy();
    }
}
