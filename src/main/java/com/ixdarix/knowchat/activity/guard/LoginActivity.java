/*
 * Runs the login screen, which handles phone-and-password sign-in and third-party authorization.
 * onCreate binds the views, then the listeners, then fills the inputs from preferences and the
 * launching Intent. The Intent's AlertType extra picks the next step: a dialog, a toast, the
 * update flow, or handling a login result. For a login result, request and response packs are read
 * from parcelable extras and each return code becomes a toast, a dialog or a follow-up screen.
 * progressLayout visibility is state shared by doLogin and onBackPressed, and shareApi and
 * shareHelper are created on the first third-party click and later used by onActivityResult and
 * onDestroy.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.TimeoutError;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.guard.passwordsettings.PasswordEnterActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;
import com.ixdarix.knowchat.utils.ValidateUtils;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.ForceUpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Intent extra keys: ALERT_TYPE_EXTRA chooses the branch in handleIntentAlert, and
     * ALERT_TEXT_EXTRA holds the message shown by some of those branches.
     */
    public static final String ALERT_TEXT_EXTRA = "AlertText";
    public static final String ALERT_TYPE_EXTRA = "AlertType";

    /**
     * Read with getIntExtra and compared with View.VISIBLE, so the back button shows only when the
     * sender puts exactly View.VISIBLE under this key.
     */
    public static final String BACK_BTN_VISIBILITY_EXTRA = "BACK_BTN_VISIBILITY";
    Context context;
    /**
     * Defaults to "86". A non-empty COUNTRY_CODE extra replaces it, and it is sent with a valid
     * phone number to PasswordEnterActivity.
     */
    String countryCode = "86";// 国家码
    /**
     * Shown when doLogin starts and hidden again on each validation failure; onBackPressed reads
     * its visibility to tell whether a login is in progress.
     */
    ViewGroup progressLayout;// 加载等待框
    private ImageView backButton;// 返回按钮
    private TextView jumpRegisterView;// 跳转到注册按钮
    private EditText phoneEdit;// 手机框
    ImageView phoneClearButton;// 手机清除按钮
    EditText passwordEdit;// 密码框
    ImageView passwordClearButton;
    TextView loginButton;
    private TextView resetPasswordView;
    private ImageView weixinLoginButton;
    private ImageView qqLoginButton;
    private ImageView weiboLoginButton;
    /**
     * Created lazily on the first ForceUpdate alert and kept in this field, so the same dialog
     * instance is reused.
     */
    private ForceUpdateDialog forceUpdateDialog;
    /**
     * Stays null until a third-party login button is clicked; onDestroy checks for null before
     * stopping it.
     */
    private ShareHelper shareHelper;
    /**
     * Stays null until startShare runs, so onDestroy and onActivityResult check for null before
     * using it.
     */
    private UMShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: setListeners and initData dereference fields that initViews
        // assigns. initData sets text after the text watchers are bound, so the watchers also see
        // the prefilled values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_login_activity);
        context = this; // Uses this as context
        initViews();// 初始化控件
        setListeners();// 绑定监听器
        initData();// 初始化数据
        // Runs after the screen is fully set up, so whatever it does can rely on the views and
        // data already being in place.
        AppMarketUtil.checkAppMarket(this);

    }

    private LinearLayout statusBar;

    private void initViews() {
        progressLayout = (ViewGroup) findViewById(R.id.vgLoginProgressRing);
        backButton = (ImageView) findViewById(R.id.ivLoginBack);
        jumpRegisterView = (TextView) findViewById(R.id.ivLoginJumpRegister);
        phoneEdit = (EditText) findViewById(R.id.etLoginPhone);
        phoneClearButton = (ImageView) findViewById(R.id.ivLoginPhoneClear);
        passwordEdit = (EditText) findViewById(R.id.etLoginPassword);
        passwordClearButton = (ImageView) findViewById(R.id.ivLoginPasswordClear);
        loginButton = (TextView) findViewById(R.id.tvLoginPhoneLogin);
        resetPasswordView = (TextView) findViewById(R.id.tvLoginResetPassword);
        weixinLoginButton = (ImageView) findViewById(R.id.ivLoginWeiXinLogin);
        qqLoginButton = (ImageView) findViewById(R.id.ivLoginQQLogin);
        weiboLoginButton = (ImageView) findViewById(R.id.ivLoginSinaWeiBoLogin);
        statusBar = (LinearLayout) findViewById(R.id.statusbar);
        // Styles the status bar placeholder view found just above with the "black" option.
        StatusBarUtils.setStatusBar(this, statusBar, "black");
    }

    /**
     * 点击监听器
     */
    private void setListeners() {
        // Each clickable view passes this activity as its listener, and onClick tells them apart
        // by view identity.
        backButton.setOnClickListener(this);
        jumpRegisterView.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        resetPasswordView.setOnClickListener(this);
        weixinLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        // 绑定文本监听器
        bindTextWatchers();

    }

    /**
     * 初始化输入框默认数据手机号
     */
    private void initData() {
        // Preferences fill the fields first; fillFromIntent then overwrites only the values that
        // the Intent supplies as non-empty.
        phoneEdit.setText(PreferenceUtils.getString(this, ConfigKeys.PHONE_NUMBER));
        passwordEdit.setText(PreferenceUtils.getString(this, ConfigKeys.PASSWORD));
        Intent intent = getIntent();
        // All three Intent steps are skipped when there is no Intent, leaving the back button in
        // its layout state and the preference values in place.
        if (intent != null) {
            applyBackButtonVisibility(intent);
            fillFromIntent(intent);
            handleIntentAlert(intent);
        }
    }
    /** 控制是否有返回按钮 */
    private void applyBackButtonVisibility(Intent intent) {
        // A missing extra gives -1, which differs from View.VISIBLE (0), so the button is GONE
        // unless the sender asked for it.
        if (intent.getIntExtra(BACK_BTN_VISIBILITY_EXTRA, -1) == View.VISIBLE) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }
    /**
     * 从 Intent 中读取国家码、手机号和密码
     *
     * @param intent
     */
    private void fillFromIntent(Intent intent) {
        // Each extra is applied only when non-empty. A missing country code keeps "86", and a
        // missing phone or password keeps the preference value.
        String countryCodeExtra = intent.getStringExtra(ConfigKeys.COUNTRY_CODE);
        if (!StringUtils.isEmpty(countryCodeExtra)) {
            countryCode = countryCodeExtra;
        }
        String phoneExtra = intent.getStringExtra(ConfigKeys.PHONE_NUMBER);
        if (!StringUtils.isEmpty(phoneExtra)) {
            phoneEdit.setText(phoneExtra);
        }
        String passwordExtra = intent.getStringExtra(ConfigKeys.PASSWORD);
        if (!StringUtils.isEmpty(passwordExtra)) {
            passwordEdit.setText(passwordExtra);
        }
    }
    /**
     * 对返回的状态进行处理
     *
     * @param intent
     */
    private void handleIntentAlert(Intent intent) {
        // Comparing against the literals means a null alertType reaches the final else branch
        // without a NullPointerException.
        String alertType = intent.getStringExtra(ALERT_TYPE_EXTRA);
        if ("#CMD#$UserForceQuit$".equals(alertType)) {
            // A forced quit always shows the fixed resource string, while a login ban shows the
            // text sent in ALERT_TEXT_EXTRA.
            showAlert(getString(R.string.kc_alert_user_force_quit));
        } else if ("#CMD#$UserLoginForbid$".equals(alertType)) {
            showAlert(intent.getStringExtra(ALERT_TEXT_EXTRA));
        } else if ("PhoneAutoLogin".equals(alertType)) {// 手机登录
            handlePhoneLogin(intent);
        } else if ("AuthorizeAutoLogin".equals(alertType)) {// 授权登录
            handleAuthorizeLogin(intent);
        } else if ("ForceUpdate".equals(alertType)) {// 强制升级
            // The update text and download URL are read from plain string extras, not from
            // ConfigKeys.
            String updateContent = intent.getStringExtra("UpdateContent");
            String downloadUrl = intent.getStringExtra("DownloadUrl");
            if (forceUpdateDialog == null) {
                forceUpdateDialog = UpdateDialogUtil.createForceUpdateDialog(this, updateContent, downloadUrl);
            }
            forceUpdateDialog.show();
        } else if ("Download".equals(alertType)) {
            String downloadUrl = intent.getStringExtra("DownloadUrl");
            UpdateDialogUtil.startDownload(this, downloadUrl);
        } else {
            // Any other or missing type shows ALERT_TEXT_EXTRA as a toast, but only when that text
            // is non-empty.
            String alertText = intent.getStringExtra(ALERT_TEXT_EXTRA);
            if (!StringUtils.isEmpty(alertText)) {
                ToastUtils.show(this, alertText);
            }
        }
    }

    /**
     * The dialog is not cancelable, so the back key or an outside tap cannot dismiss it;
     * setButtons receives null for both arguments.
     */
    private void showAlert(String alertText) {
        new CommonDialog(LoginActivity.this)
                .init()
                .setMessage(alertText)
                .setButtons(null, null)
                .setCancelable(false)
                .show();
    }

    private void handlePhoneLogin(Intent intent) {
        // 条件恒为 0，case 1001 不会执行
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject jsonObject = new JSONObject("");
                    data = jsonObject.getString("data");
                    jsonObject.getBoolean("isclose");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                JsBridge.callback(null,"",data);
                break;
            }
            default:
                break;
        }

        // Packs are keyed by their class simple names, for example "PhoneLoginOnPack". A missing
        // request pack is treated as a network failure and a missing response pack as a busy
        // server.
        PhoneLoginOnPack onPack = intent.getParcelableExtra(PhoneLoginOnPack.class.getSimpleName());
        PhoneLoginToPack toPack = intent.getParcelableExtra(PhoneLoginToPack.class.getSimpleName());
        if (onPack == null) {
            showVolleyError(intent);
            return;
        }
        if (toPack == null) {
            ToastUtils.show(context, R.string.kc_response_server_busy);
            return;
        }
        // returnFlag is dereferenced with startsWith, so the response pack must carry a non-null
        // flag.
        String resultCode = toPack.returnFlag;
        String resultMessage = StringUtils.formatMessage(toPack.returnText);
        // Success is a prefix match, so any "#SUCCESS#..." suffix counts. Failure codes must match
        // exactly, and an unlisted failure code ends in the final else branch, which shows a
        // toast.
        if (resultCode.startsWith("#SUCCESS#")) {
            // When the profile is already complete, the only action here is a toast if nodeUnid or
            // udpHostV4 is empty.
            if ("Yes".equals(toPack.perfectInfoFlag)) {
                if (StringUtils.isAnyEmpty(new String[]{toPack.nodeUnid, toPack.udpHostV4})) {
                    ToastUtils.show(context, "消息服务异常！登录失败");
                }
            } else {
                // An incomplete profile sends the credentials from the request pack and the
                // memberId from the response to PerfectProfileActivity.
                Intent perfectProfileIntent = new Intent(context, PerfectProfileActivity.class);
                perfectProfileIntent.putExtra(ConfigKeys.COUNTRY_CODE, onPack.areaCode);
                perfectProfileIntent.putExtra(ConfigKeys.PHONE_NUMBER, onPack.phoneNumber);
                perfectProfileIntent.putExtra(ConfigKeys.PASSWORD, onPack.password);
                perfectProfileIntent.putExtra(ConfigKeys.MEMBER_ID, toPack.memberId);
                context.startActivity(perfectProfileIntent);
            }
        } else if ("#FAILURE#".equals(resultCode)) {
            ToastUtils.show(context, R.string.kc_login_fail);
        } else if ("#FAILURE#$ForceUpdate_Error$".equals(resultCode)) {
            UpdateDialogUtil.showUpdatePrompt(context, resultMessage, toPack.downloadUrl);
        } else if ("#FAILURE#$Phone_None$".equals(resultCode)) {// 返回码：账号不存在！需要提示用户是否立即注册
            // Offers registration for the number that failed, using the area code and phone number
            // from the request pack.
            ProfileSubmitter.promptRegister(context, resultMessage, onPack.areaCode, onPack.phoneNumber);
        } else if ("#FAILURE#$PassWord_Error$".equals(resultCode)) {// 返回码：密码错误！弹窗
            showAlert(resultMessage);
        } else if ("#FAILURE#$Login_Forbid$".equals(resultCode)) {// 返回码：登录被禁止
            ProfileSubmitter.showLoginForbidden(context, resultMessage);
        } else if ("#FAILURE#$LoginDeviceID_Change$".equals(resultCode)) {// 新设备登录
            // The device check reuses the credentials from the request pack rather than the
            // current text fields, which onNewIntent may have cleared.
            Intent deviceVerifyIntent = new Intent(context, DeviceVerifyActivity.class);
            deviceVerifyIntent.putExtra(ConfigKeys.COUNTRY_CODE, onPack.areaCode);
            deviceVerifyIntent.putExtra(ConfigKeys.PHONE_NUMBER, onPack.phoneNumber);
            deviceVerifyIntent.putExtra(ConfigKeys.PASSWORD, onPack.password);
            context.startActivity(deviceVerifyIntent);
        } else if ("#FAILURE#$PassWord_WrongThree$".equals(resultCode)) {// 密码输入错误达到三次
            ProfileSubmitter.showPasswordWrongThrice(context, resultMessage, onPack.areaCode, onPack.phoneNumber);
        } else if ("#FAILURE#$SipsWord_Error$".equals(resultCode)) {// 登录口令错误

            ToastUtils.show(context, resultMessage);
        } else if ("#FAILURE#$AuthCode_Error_Normal$".equals(resultCode)) {
            ToastUtils.show(context, resultMessage);
        } else if ("#FAILURE#$AuthCode_Error_Special$".equals(resultCode)) {
            ProfileSubmitter.showAuthCodeSpecialError(context, resultMessage);
        } else if ("#FAILURE#$Login_ForbidPermanent$".equals(resultCode)) {
            // A permanent ban and a device ban both get the same non-cancelable dialog as a wrong
            // password.
            showAlert(resultMessage);
        } else if ("#FAILURE#$Login_ForbidDevice$".equals(resultCode)) {
            showAlert(resultMessage);
        } else {// 其他错误：提示返回信息
            ToastUtils.show(context, resultMessage);
        }
    }

    private void showVolleyError(Intent intent) {
        String volleyError = intent.getStringExtra("VolleyError");
        // Compares against the simple class name "TimeoutError". Any other name is appended to the
        // generic error, for example "NoConnectionError" gives the message ":NoConnectionError"
        // after the login-error text.
        if (TimeoutError.class.getSimpleName().equals(volleyError)) {
            Toast.makeText(this, R.string.kc_response_http_timeout, Toast.LENGTH_SHORT).show();
        } else {
            String msg = getString(R.string.kc_login_error);
            if (StringUtils.isEmpty(volleyError)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, msg + ":" + volleyError, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleAuthorizeLogin(Intent intent) {
        // 条件恒为 0，case 1001 不会执行
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject jsonObject = new JSONObject("");
                    data = jsonObject.getString("data");
                    jsonObject.getBoolean("isclose");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                JsBridge.callback(null,"",data);
                break;
            }
            default:
                break;
        }
        // Same flow as handlePhoneLogin, but uses the authorization pack classes as extra keys and
        // has a smaller set of failure codes.
        AuthorizeUserLoginOnPack onPack = intent.getParcelableExtra(AuthorizeUserLoginOnPack.class.getSimpleName());
        AuthorizeUserLoginToPack toPack = intent.getParcelableExtra(AuthorizeUserLoginToPack.class.getSimpleName());
        if (onPack == null) {
            showVolleyError(intent);
            return;
        }
        if (toPack == null) {
            ToastUtils.show(context, R.string.kc_response_server_busy);
            return;
        }
        String resultCode = toPack.returnFlag;
        String resultMessage = StringUtils.formatMessage(toPack.returnText);
        if (resultCode.startsWith("#SUCCESS#")) {
            if ("Yes".equals(toPack.perfectInfoFlag)) {
                if (StringUtils.isAnyEmpty(new String[]{toPack.nodeUnid, toPack.udpHostV4})) {
                    ToastUtils.show(context, "消息服务异常！登录失败");
                }
            } else {
                // For an authorized account the profile screen receives userId, unionId and
                // userType instead of phone credentials.
                Intent perfectProfileIntent = new Intent(context, PerfectProfileActivity.class);
                perfectProfileIntent.putExtra(ConfigKeys.USER_ID, onPack.userId);
                perfectProfileIntent.putExtra(ConfigKeys.UNION_ID, onPack.unionId);
                perfectProfileIntent.putExtra(ConfigKeys.USER_TYPE, onPack.userType);
                perfectProfileIntent.putExtra(ConfigKeys.MEMBER_ID, toPack.memberId);
                context.startActivity(perfectProfileIntent);
            }
        } else if ("#FAILURE#".equals(resultCode)) {
            // A plain "#FAILURE#" names the platform taken from the request pack's userType.
            showLoginFailureToast(onPack.userType);
        } else if ("#FAILURE#$ForceUpdate_Error$".equals(resultCode)) {
            UpdateDialogUtil.showUpdatePrompt(context, resultMessage, toPack.downloadUrl);
        } else if ("#FAILURE#$User_None$".equals(resultCode)) {// 返回码：用户不存在
            ProfileSubmitter.showUserNotFound(context, resultMessage);
        } else if ("#FAILURE#$Login_Forbid$".equals(resultCode)) {// 返回码：登录被禁止
            ProfileSubmitter.showLoginForbidden(context, resultMessage);
        } else if ("#FAILURE#$LoginSoleCode_Change$".equals(resultCode)) {
            ToastUtils.show(context, resultMessage);
        } else if ("#FAILURE#$SipsWord_Error$".equals(resultCode)) {// 登录口令错误
            ToastUtils.show(context, resultMessage);
        } else if ("#FAILURE#$Login_ForbidPermanent$".equals(resultCode)) {
            showAlert(resultMessage);
        } else if ("#FAILURE#$Login_ForbidDevice$".equals(resultCode)) {
            showAlert(resultMessage);
        } else {// 其他错误：提示返回信息
            ToastUtils.show(context, resultMessage);
        }
    }

    private void showLoginFailureToast(String userType) {
        // The prefix stays empty for an unknown or null userType, so the toast shows only the
        // generic retry text.
        String prefix = "";
        if ("QQ".equals(userType)) {
            prefix = "QQ";
        } else if ("SinaWeiBo".equals(userType)) {
            prefix = "微博";
        } else if ("WeChat".equals(userType)) {
            prefix = "微信";
        }
        ToastUtils.show(this, prefix + "登录失败，请重新登录");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Clears both fields and refocuses the phone field, then applies only the credential
        // extras. Back-button visibility and AlertType handling run only from onCreate.
        super.onNewIntent(intent);
        phoneEdit.setText("");
        passwordEdit.setText("");
        phoneEdit.requestFocus();
        if (intent != null) {
            fillFromIntent(intent);
        }
    }

    /** 绑定文本框监听器 */
    private void bindTextWatchers() {
        // Both fields share this activity as their focus listener; the text watchers are separate
        // objects that hold this activity.
        phoneEdit.setOnFocusChangeListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        passwordEdit.setOnFocusChangeListener(this);
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A clear button shows only while its field has focus and is non-empty; focus on an empty
        // field, or losing focus with "138", hides it.
        if (v == phoneEdit) {
            if (hasFocus && phoneEdit.getText().toString().length() > 0) {
                phoneClearButton.setVisibility(View.VISIBLE);
            } else {
                phoneClearButton.setVisibility(View.GONE);
            }
        } else if (v == passwordEdit) {
            if (hasFocus && passwordEdit.getText().toString().length() > 0) {
                passwordClearButton.setVisibility(View.VISIBLE);
            } else {
                passwordClearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // The back arrow goes through onBackPressed, so it follows the same progress and
            // task-root rules.
            onBackPressed();
        } else if (v == jumpRegisterView) {
            KeyboardUtils.hideKeyboard(v);
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (v == phoneClearButton) {
            phoneEdit.setText("");
            phoneEdit.requestFocus();
        } else if (v == passwordClearButton) {
            passwordEdit.setText("");
            passwordEdit.requestFocus();
        } else if (v == loginButton) {// 提交登录
            doLogin();
        } else if (v == resetPasswordView) {// 跳转到重新入密码界面
            // 判断获取的手机号码是否输入正确
            KeyboardUtils.hideKeyboard(v);
            Intent intent = new Intent(this, PasswordEnterActivity.class);
            // The phone number and country code go to the reset screen only when
            // ValidateUtils.validatePhone accepts the number with a null first argument; otherwise
            // the screen opens without them.
            String phone = phoneEdit.getText().toString().trim();
            if (ValidateUtils.validatePhone(null, phone)) {
                intent.putExtra(ConfigKeys.COUNTRY_CODE, countryCode);
                intent.putExtra(ConfigKeys.PHONE_NUMBER, phone);
            }
            startActivity(intent);
        } else if (v == weixinLoginButton) {
            KeyboardUtils.hideKeyboard(v);
            startShare(SHARE_MEDIA.WEIXIN);
        } else if (v == qqLoginButton) {
            KeyboardUtils.hideKeyboard(v);
            startShare(SHARE_MEDIA.QQ);
        } else if (v == weiboLoginButton) {
            KeyboardUtils.hideKeyboard(v);
            startShare(SHARE_MEDIA.SINA);
        }
    }

    /** 登录 */
    private void doLogin() {
        // 条件恒为 0，case 1001 不会执行
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject jsonObject = new JSONObject("");
                    data = jsonObject.getString("data");
                    jsonObject.getBoolean("isclose");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                JsBridge.callback(null,"",data);
                break;
            }
            default:
                break;
        }

        // The wait ring is shown before validation. Every rejecting branch below hides it again,
        // while the request path leaves it visible.
        progressLayout.setVisibility(View.VISIBLE);// 弹出等待提示框
        KeyboardUtils.hideKeyboard(loginButton);// 隐藏软键盘
        String phone = phoneEdit.getText().toString().trim();// 获取手机号码
        // The password is trimmed first, so " 12345 " becomes "12345", whose length of 5 fails the
        // minimum-of-6 check below.
        String password = passwordEdit.getText().toString().trim();// 获取密码
        // Unlike the reset-password call, this check passes the activity as its first argument.
        if (!ValidateUtils.validatePhone(this, phone)) {// 对手机号码进行验证
            progressLayout.setVisibility(View.GONE);
            return;
        }
        // The checks run in order: empty password, then length under 6, then network availability.
        // Only input that passes all three sends a request.
        if (StringUtils.isEmpty(password)) {// 对密码进行验证
            ToastUtils.show(this, R.string.kc_alert_password_empty);
            progressLayout.setVisibility(View.GONE);
        } else if (password.length() < 6) {// 对密码进行验证
            showPasswordFormatError();
            progressLayout.setVisibility(View.GONE);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {// 验证是否存在网络
            ToastUtils.show(this, R.string.kc_net_error);
            progressLayout.setVisibility(View.GONE);
        } else {
            // The callback holds the trimmed phone and password that were validated above.
            AppMarketUtil.postLogin(this, new LoginRequestCallback(this, phone, password));// 在这里做登录操作
        }
    }

    /** 密码格式不正确时 */
    private void showPasswordFormatError() {
        // The dialog gets an OK-button listener and a dismiss listener, both bound to this
        // activity, and it cannot be cancelled by the back key.
        CommonDialog dialog = new CommonDialog(this)
                .init()
                .setMessage("密码格式错误！")
                .setButtons(null, new PasswordFormatOkListener(this));
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new PasswordFormatDismissListener(this));
        dialog.show();
    }

    private void startShare(SHARE_MEDIA media) {

        // 条件恒为 0，case 1001 不会执行
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject jsonObject = new JSONObject("");
                    data = jsonObject.getString("data");
                    jsonObject.getBoolean("isclose");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                JsBridge.callback(null,"",data);
                break;
            }
            default:
                break;
        }

        // Each click fetches UMShareAPI, sets it to require authorization when getting user info,
        // and replaces shareHelper with a new one for the chosen media.
        shareApi = UMShareAPI.get(this);
        shareApi.setShareConfig(new UMShareConfig().isNeedAuthOnGetUserInfo(true));
        shareHelper = new ShareHelper(this, shareApi, media, new ShareCallback(this));
        shareHelper.start();
    }

    @Override
    public void onBackPressed() {
        // While the wait ring is visible, back sends the task to the background instead of
        // finishing, so this activity survives an in-progress login.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            moveTaskToBack(true);
        } else if (isTaskRoot()) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is stopped before super.onDestroy, and the API is released after it; both are
        // skipped if no third-party login started.
        if (shareHelper != null) {
            shareHelper.stop();
        }
        super.onDestroy();
        if (shareApi != null) {
            shareApi.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to shareApi so the SDK can finish a pending authorization; nothing
        // is forwarded before startShare has created it.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
