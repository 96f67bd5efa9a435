/*
 * Second step of changing the bound phone number: the user types a new number, requests an SMS
 * verification code for it, and submits that code. onCreate needs a logged-in member with ID and
 * nickname, plus the country code, old number and password passed in the intent, before it builds
 * the form. The send button runs requestAuthCode, which also starts the countdown timer. The
 * replace button runs verifyAuthCode, which validates the form and posts the code check.
 * changeBind, sendBindSuccessMsg and jumpBindResultPage are package-visible follow-ups that read
 * newPhoneNum as captured by the last validation, and errorAlertDialog hides the progress overlay
 * before showing an error.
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
import com.ixdarix.knowchat.entity.AccountBindRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AuthCodeRequest;
import com.ixdarix.knowchat.entity.VerifyAuthCodeParams;
import com.ixdarix.knowchat.utils.CountryUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * @see: 更换手机第二步，输入手机号绑定页面
 */
public class PhoneChangeStepTwoActivity extends BaseActivity {

    Context mContext;

    /**
     * Made visible when a code check or bind request is being prepared; hidden again when
     * validation fails or errorAlertDialog runs.
     */
    FrameLayout progress_layout;    //进度条

    /**
     * 头部View
     */
    private ImageView back_iv;   //返回按钮
    private TextView title_iv;
    private EditText phone_num_et;  //申请人手机号

    ImageView phone_num_clear_iv;  //申请人手机清除按钮

    /**
     * 显示
     */
    private EditText verification_code_et;  //验证码
    ImageView verification_code_clear_iv;  //验证码清除按钮

    Button send_code_btn;   //获取验证码/重新获取
    Button replace_btn;


    /** 申请人手机号 */
    private String countryCode = "";
    /**
     * Number the account is bound to now, taken from the intent; its only use is rejecting a new
     * number equal to it.
     */
    private String oldPhoneNum = "";
    /**
     * Account password from the intent, attached to the change-bind request in changeBind.
     */
    private String password = "";
    /**
     * Written by requestAuthCode and again by isDataLegal from the trimmed input; changeBind,
     * sendBindSuccessMsg and jumpBindResultPage read whatever the last of those calls stored, not
     * the live text field.
     */
    private String newPhoneNum = "";
    private String verification_code = "";

    private final boolean cancelAuthCode = false;

    /**
     * Copied from MyApplication.loginMember in onCreate; memberID goes into both the code request
     * and the bind request, nickname only into the bind request.
     */
    private String memberID = "";
    private String nickname = "";

    private RequestQueue mQueue;
    /**
     * Built with this activity, 60000 ms in total and a 1000 ms interval, so up to 60 ticks; the
     * one instance is reused for every resend and cancelled on back and in onDestroy so it stops
     * calling back once the screen is left.
     */
    CountDownTimer countTimer = new CodeCountDownTimer(PhoneChangeStepTwoActivity.this,60000,1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Checked first: without a member ID and nickname the requests cannot be built, so the
        // invalid-user dialog is shown and onCreate returns before any layout is set.
        if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID) || StringUtils.isEmpty(MyApplication.loginMember.nickName)){
            DialogUtil.showUserInvalidDialog(this);
            return;
        }
        memberID = MyApplication.loginMember.memberID;
        nickname = MyApplication.loginMember.nickName;

        mQueue = RequestManager.getInstance(this).getRequestQueue();

        Intent intent = getIntent();
        countryCode =  intent.getStringExtra("countryCode");
        oldPhoneNum = intent.getStringExtra("phoneNum");
        password = intent.getStringExtra("passWord");
        // All three extras are required; if any is null or empty the screen finishes at once.
        if(StringUtils.isEmpty(countryCode) || StringUtils.isEmpty(oldPhoneNum) || StringUtils.isEmpty(password)) {
            ToastUtils.show(PhoneChangeStepTwoActivity.this,"invalid data");
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_phonechange_steptwo);
        progress_layout = findViewById(R.id.progress_layout);

        back_iv = findViewById(R.id.back_iv);
        title_iv = findViewById(R.id.title_tv);
        title_iv.setText(R.string.kc_replace_phone_num);

        phone_num_et = findViewById(R.id.phone_num_et);
        phone_num_clear_iv = findViewById(R.id.phone_num_clear_iv);

        verification_code_et = findViewById(R.id.verification_code_et);
        verification_code_clear_iv = findViewById(R.id.verification_code_clear_iv);

        send_code_btn = findViewById(R.id.send_code_btn);
        replace_btn = findViewById(R.id.replace_btn);

        back_iv.setOnClickListener(this);
        send_code_btn.setOnClickListener(this);
        replace_btn.setOnClickListener(this);

        phone_num_clear_iv.setOnClickListener(this);
        phone_num_et.addTextChangedListener(new PhoneNumTextWatcher(PhoneChangeStepTwoActivity.this));

        verification_code_clear_iv.setOnClickListener(this);
        verification_code_et.addTextChangedListener(new VerificationCodeTextWatcher(PhoneChangeStepTwoActivity.this));

        // Setting empty text after the watcher is attached fires the watcher once, so the field
        // starts from its empty state.
        phone_num_et.setText("");
    }

    /**
     * 请求授权码
     */
    private void requestAuthCode() {
        if (!NetworkUtils.isNetworkAvailable(PhoneChangeStepTwoActivity.this)) {
            DialogUtil.showNetworkErrorDialog(this);
            return;
        }
        // Read here as well as in isDataLegal so the code is requested for the number currently
        // typed.
        newPhoneNum = phone_num_et.getText().toString().trim();
        if (!CountryUtil.isPhoneNumber(newPhoneNum)){
            ToastUtils.show(PhoneChangeStepTwoActivity.this,R.string.enter_correct_phone_number);
            return;
        }
        // Disabled before the timer starts, so a second tap cannot send another code request until
        // the button is enabled again.
        send_code_btn.setEnabled(false);
        countTimer.start();
        // The number is sent as "(+", country code, ")" and the digits; for example "86" and
        // "13800000000" give "(+86)13800000000". The same string is built in verifyAuthCode and
        // changeBind, and the "4" value below is repeated in verifyAuthCode.
        String phoneNumWithCountryCode = "(+"+ countryCode +")" + newPhoneNum;
        AuthCodeRequest authCodeRequest = new AuthCodeRequest(phoneNumWithCountryCode,
                "4", memberID);
        authCodeRequest.send(mQueue);
    }

    /**
     * 验证验证码
     */
    private void verifyAuthCode(){
        // The overlay goes up before validation and comes down here only on failure; on success it
        // stays visible while the POST is queued.
        progress_layout.setVisibility(View.VISIBLE);
        if (!isDataLegal()){
            progress_layout.setVisibility(View.GONE);
            return;
        }
        String phoneNumWithCountryCode = "(+"+ countryCode +")" + newPhoneNum;
        VerifyAuthCodeParams verifyAuthCodeParams = new VerifyAuthCodeParams(phoneNumWithCountryCode,
                "4", verification_code);
        ApiRequest verifyRequest = new ApiRequest(Request.Method.POST, verifyAuthCodeParams.getUrl(), new VerifySuccessListener(this), new VerifyErrorListener(this));
        verifyRequest.setParams(verifyAuthCodeParams.getParams());
        mQueue.add(verifyRequest);
    }

    @Override
    public void onClick(View v) {
        if (v == back_iv){
            countTimer.cancel();
            onBackPressed();
        }else if (v == send_code_btn){
            requestAuthCode();
        }else if (v == replace_btn){
            verifyAuthCode();
        }else if (v == verification_code_clear_iv){
            verification_code_et.setText("");
            verification_code_et.requestFocus();
        }else if (v == phone_num_clear_iv){
            phone_num_et.setText("");
            phone_num_et.requestFocus();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, focusing the offending field: a
     * valid phone number, a number different from oldPhoneNum (old and new both "13800000000"
     * gives the kc_phone_bound toast), a non-empty code, then network. As a side effect it stores
     * newPhoneNum and verification_code for the request builders.
     */
    private boolean isDataLegal(){
        newPhoneNum = phone_num_et.getText().toString().trim();
        if (!CountryUtil.isPhoneNumber(newPhoneNum)){
            ToastUtils.show(PhoneChangeStepTwoActivity.this,R.string.enter_correct_phone_number);
            phone_num_et.requestFocus();
            return false;
        }else if (oldPhoneNum.equals(newPhoneNum)) {
            ToastUtils.show(PhoneChangeStepTwoActivity.this, R.string.kc_phone_bound);
            phone_num_et.requestFocus();
            return false;
        }
        verification_code = verification_code_et.getText().toString().trim();
        if (StringUtils.isEmpty(verification_code)){
            ToastUtils.show(PhoneChangeStepTwoActivity.this,R.string.enter_correct_verification_code);
            verification_code_et.requestFocus();
            return false;
        }

        if(!NetworkUtils.isNetworkAvailable(PhoneChangeStepTwoActivity.this)) {
            DialogUtil.showNetworkErrorDialog(PhoneChangeStepTwoActivity.this);
            return false;
        }
        return true;
    }

    /**
     *
     * 修改绑定手机
     */
    final void changeBind(){
        // Final and package-private so other classes in this package can start the bind; it does
        // no validation itself and relies on newPhoneNum from the last isDataLegal.
        progress_layout.setVisibility(View.VISIBLE);
        String phoneNumWithCountryCode = "(+"+ countryCode +")" + newPhoneNum;
        AccountBindRequest params = new AccountBindRequest(memberID, "ChangeBind",
                "PhoneNumber", phoneNumWithCountryCode, nickname);
        // The password is set on the field after construction rather than passed to the
        // constructor.
        params.password = password;
        ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(),
                new CallHandler(this),
                new CommentPositiveListener(this));
        request.setParams(params.getParams());
        mQueue.add(request);
    }

    final void sendBindSuccessMsg(){
        // Broadcasts action "AccountBind" with the new country code and number; the stored login
        // phone is rewritten only when the "isPhoneLogin" preference is true, otherwise the saved
        // values stay as they were.
        Intent intent = new Intent("AccountBind");
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("phoneNum", newPhoneNum);
        sendBroadcast(intent);
        if (PreferenceUtils.getBoolean(mContext,"isPhoneLogin")){
            PreferenceUtils.putString(mContext,"countryCode",countryCode);
            PreferenceUtils.putString(mContext,"phoneNum",newPhoneNum);
        }
    }


    final void jumpBindResultPage(){
        // Opens PhoneBindResultActivity with the new number and the "Right" title-bar button type,
        // then returns RESULT_OK to the caller and closes this step.
        Intent intent = new Intent(mContext, PhoneBindResultActivity.class);
        intent.putExtra("countryCode",countryCode);
        intent.putExtra("phoneNum",newPhoneNum);
        intent.putExtra(PhoneBindResultActivity.TITLE_BAR_BTN_TYPE,"Right");
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name so the analytics pair
        // matches.
        MobclickAgent.onPageStart(PageNameUtil.getPageName("\u66f4\u6362\u624b\u673a\u7ed1\u5b9a\u6b65\u9aa42", this));
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("\u66f4\u6362\u624b\u673a\u7ed1\u5b9a\u6b65\u9aa42", this));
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
