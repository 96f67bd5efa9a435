/*
 * Runs the launch screen and decides where the app goes after it. On creation it stops the message
 * core service, records that in preferences, and asks for storage permission; the subscriber that
 * receives the answer carries startup on from there. routeByLoginState reads the saved login mode
 * and credentials and either picks a destination at once or posts a delayed auto-login attempt.
 * onPhoneLoginResult and onAuthorizeLoginResult choose a screen from a login request, its response
 * and any network error. Every route stores its target in nextIntent and calls
 * showStartAdvertisement, which shows a start-ad fragment or leaves for nextIntent straight away.
 */
package com.ixdarix.knowchat.activity.welcome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.kcmsg.core.KcMsgCoreService;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.BaseFragmentActivity;
import com.ixdarix.knowchat.activity.guard.EntryGuideActivity;
import com.ixdarix.knowchat.activity.guard.LoginActivity;
import com.ixdarix.knowchat.activity.guard.LoginChecker;
import com.ixdarix.knowchat.activity.guard.ProfileSubmitter;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.constant.PreferenceKeys;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.AdvertisementManager;
import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.entity.guard.AutoLoginRequest;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.CheckVersionHandler;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎启动页
 *
 */
public class SplashActivity extends BaseFragmentActivity implements StartAdvFragment.Listener {
    /**
     * Value of the "AlertType" extra sent to LoginActivity when phone auto login ends on the login
     * screen.
     */
    public static final String PHONE_AUTO_LOGIN = "PhoneAutoLogin";
    /**
     * Value of the "AlertType" extra sent to LoginActivity when third-party auto login ends on the
     * login screen.
     */
    public static final String AUTHORIZE_AUTO_LOGIN = "AuthorizeAutoLogin";

    Context context;
    RequestQueue requestQueue;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; it
     * delays both auto-login runnables by 200 ms.
     */
    Handler handler = new Handler();
    /**
     * Destination chosen by the routing methods; while it is null, startLoginActivity falls back
     * to LoginActivity.
     */
    private Intent nextIntent;
    private FragmentManager fragmentManager;
    /**
     * Set in onDestroy and checked by showStartAdvertisement, so a login result that arrives late
     * cannot commit a fragment or start a screen from a destroyed activity.
     */
    private boolean destroyed = false;

    private RxPermissions permissions;
    /**
     * Request code for the ad browser page; onActivityResult only continues startup when this
     * value comes back.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not being the task root while started by a launcher MAIN intent means the app already
        // has a running task, so this copy finishes and the user returns to that task instead of
        // restarting startup.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_start_activity);
        context = this;
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        permissions = new RxPermissions(this);
        fragmentManager = getSupportFragmentManager();
        // The service is stopped and the stopped flag saved before any permission or login step
        // runs.
        stopService(new Intent(this, KcMsgCoreService.class));
        PreferenceUtils.putBoolean(this, ConfigKeys.KEY_SERVICE_STOPPED, true);
        // The permission result arrives asynchronously, so onCreate returns before any routing
        // happens.
        requestStoragePermission();
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // The grant result goes to a StoragePermissionAction that holds this activity.
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new StoragePermissionAction(this));
    }

    /**
     * 请求设置读取手机状态的权限
     */
    final void requestPhoneStatePermission(){
        // Package-private and final, so classes in this package can start this step; the result
        // goes to a PhoneStatePermissionAction holding this activity.
        permissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new PhoneStatePermissionAction(this));
    }

    /**
     * 清理Web缓存和数据库
     */
    final void clearWebCache(){
        // Deletes the files under the app cache directory, then both WebView databases; any
        // exception is printed and swallowed so startup goes on.
        try {
            FileUtils.deleteFiles(getCacheDir().getAbsolutePath() + File.separator);
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent delivered to this existing instance is passed, together with the
        // activity, to IntentHelper.
        IntentHelper.handleIntent(this);
    }

    /**
     * 根据登录状态的跳转分流
     */
    final void routeByLoginState(){
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.handle(null, "", data);
                    break;
                }
            default:
                break;
        }
        // The branches below are checked in order, and the first match wins; missing preference
        // strings are treated by StringUtils.hasEmpty as absent credentials.
        boolean isAutoLoginProcessed = PreferenceUtils.getBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, false);
        boolean isPhoneLogin = PreferenceUtils.getFlag(context, PreferenceKeys.LOGIN_MODE);
        String phoneNumber = PreferenceUtils.getString(context, PreferenceKeys.PHONE_NUMBER);
        String phonePassword = PreferenceUtils.getString(context, PreferenceKeys.PHONE_PASSWORD);
        String phoneToken = PreferenceUtils.getString(context, PreferenceKeys.PHONE_TOKEN);
        String thirdPartyType = PreferenceUtils.getString(context, PreferenceKeys.THIRD_PARTY_TYPE);
        String thirdPartyUserId = PreferenceUtils.getString(context, PreferenceKeys.THIRD_PARTY_USER_ID);
        String thirdPartyUserToken = PreferenceUtils.getString(context, PreferenceKeys.THIRD_PARTY_USER_TOKEN);

        // Once auto login has been tried or ruled out, every later launch goes to the login screen
        // whatever credentials are stored.
        if (isAutoLoginProcessed) {
            goToLogin();
        } else if (isPhoneLogin) {
            // Phone mode needs number, password and token together; if any is empty, auto login is
            // marked done and the login screen is shown.
            if (StringUtils.hasEmpty(phoneNumber, phonePassword, phoneToken)) {
                PreferenceUtils.putBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, true);
                goToLogin();
            } else {
                // The auto-login runnable starts 200 ms later, while AutoLoginRequest is sent
                // right away.
                handler.postDelayed(new AutoLoginRunnable(this, phoneNumber, phonePassword, phoneToken), 200L);
                new AutoLoginRequest().send(context);
            }
        } else if (StringUtils.hasEmpty(thirdPartyUserId, thirdPartyType)) {
            goToEntryGuide();
        } else if (!LoginChecker.isValidLogin(thirdPartyUserId, thirdPartyType)) {
            PreferenceUtils.putBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, true);
            goToLogin();
        } else if (StringUtils.hasEmpty(thirdPartyUserToken) && ("QQ".equals(thirdPartyType) || "WeChat".equals(thirdPartyType))) {
            PreferenceUtils.putBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, true);
            goToLoginWithAlert("授权失败");
        } else {
            handler.postDelayed(new OAuthLoginRunnable(this, thirdPartyType, thirdPartyUserId, thirdPartyUserToken), 200L);
            new AutoLoginRequest().send(context);
        }
    }

    /**
     * 请求自动登录操作
     */
    final void requestAutoLogin(String phoneNumber, String phonePassword, String phoneToken) {
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.handle(null, "", data);
                    break;
                }
            default:
                break;
        }
        // The login goes through CheckVersionHandler: a version-check request is sent with a
        // callback holding the phone credentials.
        CheckVersionHandler.sendRequest(context, new AutoLoginCallback(SplashActivity.this,phoneNumber,phonePassword,phoneToken));
    }
    /**
     * 请求第三方自动登录操作
     */
    final void requestOAuthLogin(String thirdPartyType, String thirdPartyUserId, String thirdPartyUserToken){
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.handle(null, "", data);
                    break;
                }
            default:
                break;
        }
        // The callback takes id, token, type, an order unlike this method's type, id, token
        // parameters; keep it when editing either call.
        CheckVersionHandler.sendRequest(context,new OAuthLoginCallback(this,thirdPartyUserId,thirdPartyUserToken,thirdPartyType));
    }


    /**
     *展示启动广告图页
     */
    private void showStartAdvertisement() {
        // Login results can arrive after the activity is gone, so nothing is shown or started once
        // destroyed is set.
        if (!destroyed) {
            final Advertisement mStartAdv = new AdvertisementManager().getStartAdvertisement(SplashActivity.this);
            if(mStartAdv != null){
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                final StartAdvFragment startAdvFragment = new StartAdvFragment();

                final Bundle bundle = new Bundle();
                // The fragment reads the ad back from its arguments under the "StartAdv" key.
                bundle.putParcelable("StartAdv",mStartAdv);
                startAdvFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // The ad replaces the content of flStartBody with a fade; navigation now waits for
                // the fragment's skip or click callbacks.
                fragmentTransaction.replace(R.id.flStartBody, startAdvFragment);
                // A plain commit throws once state has been saved, which can happen when this runs
                // from a network callback; committing with state loss avoids that.
                fragmentTransaction.commitAllowingStateLoss();
            }else{
                // With no ad to show, the chosen screen opens at once and the ad is recorded as
                // shown.
                startLoginActivity();
                new AdvertisementManager().setShown(getApplicationContext(),true);
            }

        }
    }

    /**
     * 启动目标界面
     */
    private void startLoginActivity() {
        if(nextIntent == null){
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(nextIntent);
        // Finishing removes the splash, so back from the next screen does not return here.
        finish();
        // Called after startActivity and finish so the fade replaces the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing, so a pending login result
        // can still route when the user comes back.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so later callbacks already see the activity as gone.
        destroyed = true;
        super.onDestroy();
    }

    /**跳转引导页*/
    public void goToEntryGuide(){
        // Each goTo method overwrites nextIntent and then goes through the ad step, so the screen
        // only opens after the ad, or at once if there is none.
        nextIntent = new Intent(SplashActivity.this, EntryGuideActivity.class);
        showStartAdvertisement();
    }

    /**跳转登录页*/
    public void goToLogin(){
        nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
        showStartAdvertisement();
    }
    /**跳转登录页面并出现提示*/
    public void goToLoginWithAlert(String alertInfo){
        nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
        // The alert text reaches LoginActivity as the "AlertText" extra.
        nextIntent.putExtra("AlertText",alertInfo);
        showStartAdvertisement();
    }

    /**
     * 手机自动登录操作处理
     * @param onPack    手机自动登录接口请求bean
     * @param toPach    手机自动登录接口返回bean
     * @param volleyError Volley错误
     */
    public void onPhoneLoginResult(PhoneLoginOnPack onPack, PhoneLoginToPack toPach, VolleyError volleyError) {
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.handle(null, "", data);
                    break;
                }
            default:
                break;
        }
        // Marked before checking the outcome, so whatever happens this launch, the next launch
        // goes straight to login.
        PreferenceUtils.putBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, true);
        // A null request means no usable reply; the error's class simple name, for example
        // "TimeoutError", is passed so the login screen can tell the failures apart.
        if (onPack == null) {
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
            nextIntent.putExtra("AlertType",PHONE_AUTO_LOGIN);
            if(volleyError != null){
                nextIntent.putExtra("VolleyError",volleyError.getClass().getSimpleName());
            }
        } else if (toPach == null) {
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
            nextIntent.putExtra("AlertType",PHONE_AUTO_LOGIN);
        } else if (toPach.returnFlag.startsWith("#SUCCESS#")) {
            // A perfectInfoFlag other than exactly "Yes", null included, sends the user to login
            // with both packs so the profile can be completed.
            if (!"Yes".equals(toPach.perfectInfoFlag)) {
                nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
                nextIntent.putExtra("AlertType",PHONE_AUTO_LOGIN);
                nextIntent.putExtra(PhoneLoginOnPack.class.getSimpleName(), onPack);
                nextIntent.putExtra(PhoneLoginToPack.class.getSimpleName(),toPach);
            } else {
                // Even with a complete profile, an empty memberId or portPassword leaves no way to
                // enter the main screen, so login opens with both packs.
                if (StringUtils.hasEmpty(toPach.memberId, toPach.portPassword)) {
                    nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    nextIntent.putExtra("AlertType",PHONE_AUTO_LOGIN);
                    nextIntent.putExtra(PhoneLoginOnPack.class.getSimpleName(), onPack);
                    nextIntent.putExtra(PhoneLoginToPack.class.getSimpleName(),toPach);
                } else {
                    // The login is saved before the main screen opens; CLEAR_TASK is meant to
                    // leave no earlier screen below it.
                    ProfileSubmitter.savePhoneLogin(SplashActivity.this, onPack, toPach);
                    nextIntent = new Intent(SplashActivity.this, MainFrameActivity.class);
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }
        } else {
            // The server refused the login; both packs go to LoginActivity so it can show the
            // reason.
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
            nextIntent.putExtra("AlertType",PHONE_AUTO_LOGIN);
            nextIntent.putExtra(PhoneLoginOnPack.class.getSimpleName(), onPack);
            nextIntent.putExtra(PhoneLoginToPack.class.getSimpleName(),toPach);
        }
        showStartAdvertisement();
    }

    /**
     * 第三方自动登录处理
     * @param onPack    第三方自动登录接口请求bean
     * @param toPach    第三方自动登录接口返回bean
     * @param volleyError Volley错误
     */
    public void onAuthorizeLoginResult(AuthorizeUserLoginOnPack onPack, AuthorizeUserLoginToPack toPach, VolleyError volleyError) {
        switch (0) {
            case 1001:
                {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsBridge.handle(null, "", data);
                    break;
                }
            default:
                break;
        }
        // Same flow as phone auto login, but with AUTHORIZE_AUTO_LOGIN and the third-party packs.
        PreferenceUtils.putBoolean(context, PreferenceKeys.AUTO_LOGIN_PROCESSED, true);
        if (onPack == null) {
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
            nextIntent.putExtra("AlertType",AUTHORIZE_AUTO_LOGIN);
            if(volleyError != null){
                nextIntent.putExtra("VolleyError",volleyError.getClass().getSimpleName());
            }
        } else if (toPach == null) {
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
            nextIntent.putExtra("AlertType",AUTHORIZE_AUTO_LOGIN);
        } else if (toPach.returnFlag.startsWith("#SUCCESS#")) {
            if (!"Yes".equals(toPach.perfectInfoFlag)) {
                nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
                nextIntent.putExtra("AlertType",AUTHORIZE_AUTO_LOGIN);
                nextIntent.putExtra(AuthorizeUserLoginOnPack.class.getSimpleName(), onPack);
                nextIntent.putExtra(AuthorizeUserLoginToPack.class.getSimpleName(),toPach);
            } else {
                if (StringUtils.hasEmpty(toPach.memberId, toPach.portPassword)) {
                    nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    nextIntent.putExtra("AlertType",AUTHORIZE_AUTO_LOGIN);
                    nextIntent.putExtra(AuthorizeUserLoginOnPack.class.getSimpleName(), onPack);
                    nextIntent.putExtra(AuthorizeUserLoginToPack.class.getSimpleName(),toPach);
                } else {
                    // The third-party login is saved before the main screen opens.
                    ProfileSubmitter.saveAuthorizeLogin(SplashActivity.this, onPack, toPach);
                    nextIntent = new Intent(SplashActivity.this, MainFrameActivity.class);
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }
        } else {
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
            nextIntent.putExtra("AlertType",AUTHORIZE_AUTO_LOGIN);
            nextIntent.putExtra(AuthorizeUserLoginOnPack.class.getSimpleName(), onPack);
            nextIntent.putExtra(AuthorizeUserLoginToPack.class.getSimpleName(),toPach);
        }
        showStartAdvertisement();
    }

    @Override
    public void onAdvertisementClick(Advertisement mAdv) {
        // The ad's title and link are sent to the in-app browser page.
        Intent intent = new Intent(this, BaseBrowserH5Activity.class);
        intent.putExtra("titleName", mAdv.title);
        intent.putExtra("webUrl", mAdv.linkUrl);
        // Started for a result so that leaving the ad page resumes startup in onActivityResult.
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void onAdvertisementSkip() {
        // Skipping the ad opens the chosen destination right away.
        startLoginActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for the ad page, a cancel from back included, continues to the chosen
        // destination.
        if(requestCode == this.requestCode){
            startLoginActivity();
        }
    }
}
