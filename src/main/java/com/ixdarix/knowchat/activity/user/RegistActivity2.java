/*
 * Runs the second registration step: it reads the country, phone number and password from the
 * launching Intent, asks the server to send a verification code as soon as the screen opens, then
 * lets the user type that code and submit it for checking. Every request goes through one shared
 * Volley queue. Its results go to listener objects that are built with this activity, so nothing
 * in this file handles the replies. The phone is sent as "(+code)number" in all three request
 * builders. checkIsExistInvitationXml, phoneRegist and errorAlertDialog are not called from this
 * file itself. checkIsExistInvitationXml chooses an invitation code, either empty, stored locally
 * or fetched from the server, before the final registration request.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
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
import com.ixdarix.knowchat.entity.AuthCodeRequest;
import com.ixdarix.knowchat.entity.ChannelInfo;
import com.ixdarix.knowchat.entity.InvitationInfo;
import com.ixdarix.knowchat.entity.RegistParams;
import com.ixdarix.knowchat.entity.VerifyAuthCodeParams;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.CountryUtil;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 注册页面2
 */
public class RegistActivity2 extends BaseActivity{

    /**
     * Set to the activity itself in onCreate.
     */
    Context mContext;
    /**
     * Taken from the RequestManager singleton in onCreate; it must be set before requestAuthCode
     * runs, because every request in this class is added to it.
     */
    private RequestQueue mQueue;

    // 国家简写
    String countryText = "";
    // 国家代码
    String countryCode = "";
    // 手机号码
    String phoneNum = "";
    // 手机密码
    String password = "";

    /**
     * Read from the input field only when the user submits, not on each keystroke.
     */
    private String verification_code = ""; // 验证码

    private ImageView back_iv; // 返回键
    private TextView phone_num_tv; //手机号码
    private EditText verification_code_et; // 验证码
    private Button complete_btn; // 完成注册按钮

    /**
     * Disabled while a code request's countdown runs.
     */
    Button send_code_btn;  // 发送验证码按钮
    ImageView verification_code_clear_iv;  // 验证码清空图标
    /**
     * Shown while verification is in progress and hidden again on each early-exit path.
     */
    FrameLayout progress_layout;    // 进度条

    /**撤销验证码*/
    private final boolean cancelAuthCode = false;

    /**
     * 倒计时：共60秒，每秒一次
     */
    CountDownTimer countTimer = new BuildCallSuccessListener(this, 60 * 1000, 1 * 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        
        // Fetched before the Intent check, so it is ready for the requestAuthCode call at the end
        // of onCreate.
        mQueue = RequestManager.getInstance(this).getRequestQueue();

        // The extras must be sent under exactly these keys, including "passWord" with a capital W;
        // a missing key yields null.
        Intent intent = getIntent();
        countryText = CountryUtil.getCountryName(this, intent.getStringExtra("countryText"), false);
        countryCode = CountryUtil.getCountryCode(this, intent.getStringExtra("countryCode"), false);
        phoneNum = intent.getStringExtra("phoneNum");
        password = intent.getStringExtra("passWord");

        // Only the phone number and password are checked; an empty country code still passes and
        // gives a phone like "(+)5551234".
        if(StringUtils.isEmpty(phoneNum) || StringUtils.isEmpty(password)) {
            ToastUtils.show(this, "invalid data");
            finish();
            // finish() does not end onCreate, so without this return the layout would load and a
            // code request would still be sent.
            return;
        }

        /**初始化内容组件*/
        initView();
        /**获取验证码*/
        requestAuthCode();
    }

    private void initView() {
        setContentView(R.layout.activity_regist2);
        progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        verification_code_clear_iv = (ImageView) findViewById(R.id.verification_code_clear_iv);
        send_code_btn = (Button) findViewById(R.id.send_code_btn);
        complete_btn = (Button) findViewById(R.id.complete_btn);

        phone_num_tv.setText(phoneNum);

        back_iv.setOnClickListener(this);
        send_code_btn.setOnClickListener(this);
        complete_btn.setOnClickListener(this);
        verification_code_clear_iv.setOnClickListener(this);

        // A text watcher built with this activity is attached to the code field.
        verification_code_et.addTextChangedListener(new BuildCallErrorListener(this));
    }

    /**请求发送验证码*/
    private void requestAuthCode() {
        // When offline, only a dialog is shown; the button and timer are left alone, so the user
        // can tap send again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtil.showNetworkErrorDialog(this);
        } else {
            // The button is disabled and the 60-second countdown is started before sending, so
            // repeated taps cannot queue several code requests during the countdown.
            send_code_btn.setEnabled(false);
            countTimer.start();

            // 产品ID
            final String ProductID = "1";
            // 业务ID
            final String BusinessID = "";
            // 带国家代码的手机号: (+国家代码)手机号码
            final String userTel = "(+" + countryCode + ")" + phoneNum;

            // Sent with no listener in this file; for country code "1" and phone "5551234" the
            // number sent is "(+1)5551234".
            AuthCodeRequest authCodeRequest = new AuthCodeRequest(userTel, ProductID, BusinessID);
            authCodeRequest.send(mQueue);
        }
    }



    /**
     * 验证验证码
     */
    private void verifyAuthCode() {
        // Shown first; after the request is queued it stays visible, and nothing in this file
        // hides it afterwards.
        progress_layout.setVisibility(View.VISIBLE);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtil.showNetworkErrorDialog(this);
            progress_layout.setVisibility(View.GONE);
        } else {
            // 验证码
            verification_code = verification_code_et.getText().toString();
            // An empty code sends no request; the user gets a prompt and focus returns to the
            // field.
            if (StringUtils.isEmpty(verification_code)) {
                ToastUtils.show(this, R.string.enter_verification_code);
                verification_code_et.requestFocus();
                progress_layout.setVisibility(View.GONE);
            } else {
                /**
                 * 请求参数
                 */
                // 产品ID
                final String ProductID = "1";
                // 带国家代码的手机号: (+国家代码)手机号码
                final String userTel = "(+" + countryCode + ")" + phoneNum;
                // 接口参数
                final VerifyAuthCodeParams verifyParams = new VerifyAuthCodeParams(userTel, ProductID, verification_code);

                // POST to the URL from the params object; success and failure go to the
                // ConsumeReset listeners, which are given this activity.
                ApiRequest apiRequest = new ApiRequest(Request.Method.POST, verifyParams.getUrl(),
                        new ConsumeResetSuccessListener(this), new ConsumeResetErrorListener(this));
                apiRequest.setParams(verifyParams.getParams());
                mQueue.add(apiRequest);
            }
        }
    }

    /**事件分发*/
    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields set in initView.
        if(view == back_iv){
            onBackPressed();
        }else if(view == send_code_btn){
            requestAuthCode();
        }else if(view == complete_btn){
            verifyAuthCode();
        }else if(view == verification_code_clear_iv){
            verification_code_et.setText("");
            verification_code_et.requestFocus();
        }
    }

    /**在onResume中调用onPageStart*/
    @Override
    protected void onResume() {
        super.onResume();
        // The page name is computed the same way here and in onPause, so each onPageStart has a
        // matching onPageEnd.
        String pageName = PageNameUtil.getPageName("", this);
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this); // 基础指标
    }

    /**在onPause中调用onPageEnd*/
    @Override
    public void onPause() {
        super.onPause();
        String pageName = PageNameUtil.getPageName("", this);
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    /**查找邀请码后发起注册*/
    public void checkIsExistInvitationXml(){
        // Defaults to true when the preference was never stored, so a fresh install takes the
        // invitation lookup path.
        boolean isFirstRegist = (boolean) PreferenceUtils.getBoolean(this, "isFirstRegist", true);
        if (!isFirstRegist){
            // When this is not the first registration, it registers with an empty invitation code
            // and does no lookup.
            String inviteCode = "";
            phoneRegist(inviteCode);
        } else {
            // 从xml对象化邀请码
            InvitationInfo invitationInfo = InvitationInfo.load(this);
            // A locally stored non-empty code is used directly; otherwise the server is asked,
            // keyed by this device's ID, and phoneRegist is not called here.
            if (invitationInfo != null && StringUtils.isNotEmpty(invitationInfo.invitationCode)) {
                phoneRegist(invitationInfo.invitationCode);
            } else {
                // 请求服务器是否有该设备推荐码
                InvitationInfo info = new InvitationInfo();
                ApiRequest apiRequest = new ApiRequest(Request.Method.POST, info.getUrl(),
                        new CallTollSuccessListener(this), new CallTollErrorListener(this));
                apiRequest.setParams(info.getParams(DeviceUtil.getDeviceId(this)));
                mQueue.add(apiRequest);
            }
        }
    }

    /**
     * 注册请求
     */
    final void phoneRegist(String inviteCode) {
        // 获取渠道信息
        ChannelInfo channelInfo = ChannelInfo.load(this);
        // Missing channel info sends an empty channel ID instead of failing.
        String channelId = channelInfo == null ? "" : channelInfo.channelId;

        final String deviceId = DeviceUtil.getDeviceId(this);

        /**
         * 接口参数
         */
        final RegistParams registParams = new RegistParams();
        // 手机号码: (+地区代码)手机号码
        registParams.phone = "(+" + countryCode + ")" + phoneNum;
        // 密码
        registParams.password = password;
        // 邀请码(没有时,传空)
        registParams.invitationCode = inviteCode;
        // 设备渠道
        registParams.channelId = channelId;
        registParams.deviceId = deviceId;
        // 手机型号
        registParams.model = Build.MODEL;
        // 平台
        registParams.platform = "android";
        // Android 系统版本
        registParams.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        /** 上网方式 */
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, activeNetworkInfo is null and counts as "MOBILE", like any other
        // non-Wi-Fi type.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            registParams.networkType = "WIFI";
        }else {
            registParams.networkType = "MOBILE";
        }
        /** SIM卡运营商 */
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // 运营商代码 (MCC+MNC)
        String simOperatorReturn = telephonyManager.getSimOperator();
        // An operator code outside the listed values leaves simOperator unassigned.
        if(simOperatorReturn != null) {
            if(simOperatorReturn.equals("46000") || simOperatorReturn.equals("46002") ||
                    simOperatorReturn.equals("46007")) {
                registParams.simOperator = "";
            }else if(simOperatorReturn.equals("46001")) {
                registParams.simOperator = "";
            }else if(simOperatorReturn.equals("46003")) {
                registParams.simOperator = "";
            }
        }
        // APP版本号
        try {
            // On failure, appVersion is left unassigned and registration is still sent.
            registParams.appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // 获取失败时不设置版本号
        }

        // The final registration POST; its outcome is handled by the CallReset listeners, which
        // are given this activity.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, registParams.getUrl(),
                new CallResetSuccessListener(this), new CallResetErrorListener(this));
        apiRequest.setParams(registParams.getParams());
        mQueue.add(apiRequest);
    }

    /**alertdialog*/
    public void errorAlertDialog() {
        // The generic error dialog from DialogUtil is shown over this activity.
        DialogUtil.showErrorDialog(this);
    }

}
