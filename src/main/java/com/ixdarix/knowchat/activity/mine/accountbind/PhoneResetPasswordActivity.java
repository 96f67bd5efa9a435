/*
 * Lets the member reset the password for a phone number by proving ownership with an SMS code.
 * onCreate takes the country code and number from the intent, requires a logged-in member ID,
 * builds the form and immediately requests a code. The complete button runs verifyAuthCode, which
 * validates the code and new password and posts the code check. modifyPassword is the
 * package-visible follow-up that posts the new password, and errorAlertDialog hides the progress
 * overlay before an error dialog. The countdown timer is cancelled on back and in onDestroy.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.umeng.analytics.MobclickAgent;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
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

/**
 * @see: 重置手机密码修改页面
 */
public class PhoneResetPasswordActivity extends BaseActivity {

    Context mContext;

    FrameLayout progress_layout;    //进度条

    /**
     * 头部View
     */
    private ImageView back_iv;   //返回按钮
    private TextView title_iv;

    /**
     * 显示
     */
    private TextView phone_num_tv;  //手机号
    private EditText verification_code_et;  //验证码
    ImageView verification_code_clear_iv;  //验证码清除按钮

    private EditText password_tv;   //新密码
    ImageView password_clear_iv;

    Button send_code_btn;   //获取验证码/重新获取
    private Button complete_btn;    //完成按钮


    /** 申请人手机号 */
    private String countryCode = "";
    /**
     * Fixed for this screen: taken from the intent, shown read-only in phone_num_tv, and used in
     * every request.
     */
    private String phoneNum = "";
    /**
     * Filled from the password input by isDataLegal and read by modifyPassword; unlike most other
     * fields it is package-visible.
     */
    String password = "";
    private String verification_code = "";

    private final boolean cancelAuthCode = false;

    /**
     * Only the code request uses this.
     */
    private String memberID = "";

    private RequestQueue mQueue;
    /**
     * 60000 ms in total with 1000 ms ticks, up to 60 callbacks; one instance is restarted on each
     * resend.
     */
    CountDownTimer countTimer = new ResetPasswordCountDownTimer(PhoneResetPasswordActivity.this,60000,1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        Intent intent = getIntent();
        countryCode =  intent.getStringExtra("countryCode");
        phoneNum = intent.getStringExtra("phoneNum");
        // Here the intent data is checked before login state; a missing country code or number
        // closes the screen.
        if (StringUtils.isEmpty(countryCode) || StringUtils.isEmpty(phoneNum)) {
            ToastUtils.show(PhoneResetPasswordActivity.this, "invalid data");
            finish();
            return;
        }
        // Without a member ID the dialog is shown and onCreate returns, so no layout is set and no
        // code is requested.
        if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)){
            DialogUtil.showUserInvalidDialog(this);
            return;
        }

        memberID = MyApplication.loginMember.memberID;

        mQueue = RequestManager.getInstance(this).getRequestQueue();

        initView();
        // A code is sent as soon as the screen opens; this must follow initView because
        // requestAuthCode disables send_code_btn.
        requestAuthCode();
    }

    private void initView() {
        setContentView(R.layout.activity_phone_reset_password);
        progress_layout = findViewById(R.id.progress_layout);

        back_iv = findViewById(R.id.back_iv);
        title_iv = findViewById(R.id.title_tv);
        title_iv.setText(R.string.kc_reset_password);

        phone_num_tv = findViewById(R.id.phone_num_tv);
        // Shown without the country code, which is only added when requests are built.
        phone_num_tv.setText(phoneNum);
        verification_code_et = findViewById(R.id.verification_code_et);
        verification_code_clear_iv = findViewById(R.id.verification_code_clear_iv);

        password_tv = findViewById(R.id.password_et);
        password_clear_iv = findViewById(R.id.password_clear_iv);

        send_code_btn = findViewById(R.id.send_code_btn);
        complete_btn = findViewById(R.id.complete_btn);

        back_iv.setOnClickListener(this);
        send_code_btn.setOnClickListener(this);
        complete_btn.setOnClickListener(this);

        password_clear_iv.setOnClickListener(this);
        password_tv.addTextChangedListener(new ToCommentSuccessListener(this));

        verification_code_clear_iv.setOnClickListener(this);
        verification_code_et.addTextChangedListener(new ToCommentErrorListener(this));
    }

    /**
     * 请求授权码
     */
    private void requestAuthCode() {
        if (!NetworkUtils.isNetworkAvailable(PhoneResetPasswordActivity.this)) {
            DialogUtil.showNetworkErrorDialog(this);
            return;
        }
        // No number check is needed here because phoneNum already passed the empty check in
        // onCreate and cannot be edited.
        send_code_btn.setEnabled(false);
        countTimer.start();
        // For example "44" and "7700900000" give "(+44)7700900000"; the "2" value below is
        // repeated in verifyAuthCode.
        String phoneNumWithCountryCode = "(+"+ countryCode +")" + phoneNum;
        AuthCodeRequest authCodeRequest = new AuthCodeRequest(phoneNumWithCountryCode,
                "2", memberID);
        authCodeRequest.send(mQueue);
    }

    @Override
    public void onClick(View v) {
        if (v == back_iv){
            countTimer.cancel();
            onBackPressed();
        }else if (v == send_code_btn){
            requestAuthCode();
        }else if (v == complete_btn){
            verifyAuthCode();
        }else if (v == verification_code_clear_iv){
            verification_code_et.setText("");
            verification_code_et.requestFocus();
        }else if (v == password_clear_iv){
            password_tv.setText("");
            password_tv.requestFocus();
        }
    }

    /**
     * 验证验证码
     */
    private void verifyAuthCode(){
        // Shown before validation and hidden only if validation fails; on success it stays up
        // while the POST is queued.
        progress_layout.setVisibility(View.VISIBLE);
        if (!isDataLegal()){
            progress_layout.setVisibility(View.GONE);
            return;
        }
        String phoneNumWithCountryCode = "(+"+ countryCode +")" + phoneNum;
        VerifyAuthCodeParams verifyAuthCodeParams = new VerifyAuthCodeParams(phoneNumWithCountryCode,
                "2", verification_code);
        ApiRequest verifyRequest = new ApiRequest(Request.Method.POST, verifyAuthCodeParams.getUrl(), new ReportSuccessListener(this), new ReportErrorListener(this));
        verifyRequest.setParams(verifyAuthCodeParams.getParams());
        mQueue.add(verifyRequest);
    }

    /**
     * Order: non-empty code, a password accepted by CountryUtil.isPasswordLegal, then network; the
     * first failure shows its toast or dialog and focuses the field. It stores verification_code
     * and password for later requests.
     */
    private boolean isDataLegal(){
        verification_code = verification_code_et.getText().toString().trim();
        if (StringUtils.isEmpty(verification_code)){
            ToastUtils.show(PhoneResetPasswordActivity.this,R.string.enter_correct_verification_code);
            verification_code_et.requestFocus();
            return false;
        }

        password = password_tv.getText().toString().trim();
        if (!CountryUtil.isPasswordLegal(password)) {
            ToastUtils.show(this, R.string.password_illegal);
            password_tv.requestFocus();
            return false;
        }
        if(!NetworkUtils.isNetworkAvailable(PhoneResetPasswordActivity.this)) {
            DialogUtil.showNetworkErrorDialog(PhoneResetPasswordActivity.this);
            return false;
        }
        return true;
    }

    /**
     * 修改密码
     */
    final void modifyPassword() {
        // Does no validation itself: it sends only the bracketed phone string and the password
        // kept by the last successful isDataLegal.
        progress_layout.setVisibility(View.VISIBLE);
        String phoneNumWithCountryCode = "(+" + countryCode+")" + phoneNum;
        ModifyPasswordParams params = new ModifyPasswordParams(phoneNumWithCountryCode, password);
        ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(),
                new ImageUploadSuccessListener(this),
                new ImageUploadErrorListener(this));
        request.setParams(params.getParams());
        mQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name so the analytics pair
        // matches.
        MobclickAgent.onPageStart(PageNameUtil.getPageName("\u66f4\u6362\u624b\u673a_\u91cd\u7f6e\u5bc6\u7801", this));
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("\u66f4\u6362\u624b\u673a_\u91cd\u7f6e\u5bc6\u7801", this));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops timer callbacks from reaching a destroyed activity.
        countTimer.cancel();
        super.onDestroy();
    }

    public void errorAlertDialog(){
        // Hides the overlay first so the error dialog is not left over a spinning progress view.
        progress_layout.setVisibility(View.GONE);
        DialogUtil.showErrorDialog(this);
    }
}
