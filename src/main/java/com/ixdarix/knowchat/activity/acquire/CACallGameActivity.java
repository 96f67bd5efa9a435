/*
 * Runs the paid H5 game screen. A WebView loads the subject's game URL, and a JavaScript bridge
 * named jumpjava lets the page read call details or close the activity. Pressing start opens
 * ConsumeInfoActivity; its result fills chatType, chatGender and chatPrice. Camera and microphone
 * permissions are then requested before launchCall asks CallMatchManager to start a call. While
 * matching, a scheduler cycles candidate avatars and fires a timeout. When the remote user joins,
 * the shared callInfo goes to NimConsumeVideoActivity and this screen finishes without disabling
 * RTC.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Xml;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.zalravan.cacall.CallInfo;
import com.zalravan.cacall.NimConsumeVideoActivity;
import com.zalravan.common.AVChatBaseActivity;
import com.zalravan.common.AudioRecordManager;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.SubjectType;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.utils.permission.PermissionRequest;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;
import com.ixdarix.knowchat.view.CommonDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;

/**
 * 陪聊 H5小游戏界面
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class CACallGameActivity extends AVChatBaseActivity implements View.OnClickListener {

    public ImageView oppositeIcon;
    public ImageView selfIcon;

    ImageView startButton; // 开始匹配

    private ImageView consumePrompt;
    // Read with a default of true. onDestroy writes false, so the prompt appears only until this
    // activity is first destroyed.
    private boolean showConsumePrompt;

    public WebView gameWebView;
    private ImageView exitButton;

    FrameLayout progressRing;

    private CountDownTimer countDownTimer;

    private ScheduledExecutorService scheduler;
    // One mutable record shared by the whole flow. onCreate fills the profile fields, the intent
    // fills the subject fields, onActivityResult fills the consumption choices and launchCall sets
    // the call ids. It is handed over whole to the video activity.
    CallInfo callInfo;

    Context activityContext;

    // launchCall sets this to false and cancelMatching sets it to true.
    boolean matchRunning;
    // When true, tapping start cancels matching instead of opening the consume screen.
    // cancelMatching resets it to false.
    boolean hasConsumed;

    // The two permission codes also key the annotated callbacks below. consumeRequestCode is
    // matched only against the ConsumeInfoActivity result.
    private final int cameraRequestCode = 0x0101;
    private final int audioRequestCode = 0x0102;

    private final int consumeRequestCode = 0x01;

    List<String> candidateList = new ArrayList<>();

    Handler mainHandler = new Handler();
    // Fixed value that getUserInfo passes to the game page as SourceID.
    private String sourceId = "2000";
    // Set once the call has moved to the video activity, so onDestroy leaves RTC enabled for it.
    private boolean handedOver = false;
    int matchCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ca_call_game_activity);

        activityContext = this;
        callInfo = new CallInfo();
        callInfo.memberId = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
        callInfo.nickName = PreferenceUtils.getString(this, ConfigKeys.NICK_NAME);
        callInfo.iconImage = PreferenceUtils.getString(this, ConfigKeys.ICON_IMAGE);

        showConsumePrompt = PreferenceUtils.getBoolean(this, ConfigKeys.SHOW_GAME_CONSUME_PROMPT, true);

        // The SubjectType extra is required; without it, the field reads below throw.
        SubjectType subjectType = (SubjectType) getIntent().getSerializableExtra("SubjectType");

        callInfo.typeCode = subjectType.typeCode;
        callInfo.typeName = subjectType.typeName;
        callInfo.gameUrl = subjectType.gameUrl;
        callInfo.subjectImage = subjectType.subjectImage;

        StatusBarUtils.setStatusBar(this, findView(R.id.statusbar), "black");
        //启动观察
        enableCallObserver(true);
        // RTC is enabled here. onDestroy disables it unless the call was handed over.
        AVChatManager.getInstance().enableRtc();

        initViews();
    }

    private void initViews() {
        oppositeIcon = (ImageView) findViewById(R.id.ivOppositeIcon);
        selfIcon = (ImageView) findViewById(R.id.ivSelfIcon);

        startButton = (ImageView) findViewById(R.id.ivStartConsumeGame);
        consumePrompt = (ImageView) findViewById(R.id.ivGameConsumePrompt);
        if (showConsumePrompt) {
            consumePrompt.setVisibility(View.VISIBLE);
        }
        startButton.setOnClickListener(this);

        loadAvatar();

        progressRing = (FrameLayout) findViewById(R.id.fmProgressRing);
        gameWebView = (WebView) findViewById(R.id.wvH5Game);
        exitButton = (ImageView) findViewById(R.id.ivGameExit);
        exitButton.setOnClickListener(this);

        //允许js
        gameWebView.getSettings().setJavaScriptEnabled(true);
        gameWebView.getSettings().setUseWideViewPort(true);
        gameWebView.getSettings().setLoadWithOverviewMode(true);
        gameWebView.getSettings().setDefaultTextEncodingName("utf-8");
        gameWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //添加js和java之间交互接口
        gameWebView.addJavascriptInterface(new JsBridge(), "jumpjava");
        gameWebView.getSettings().setDomStorageEnabled(true);
        gameWebView.getSettings().setAllowFileAccess(true);
        gameWebView.getSettings().setAppCacheEnabled(true);
        // Caps the WebView app cache at 8 * 1024 * 1024 bytes, i.e. 8 MB, in the app cache
        // directory. LOAD_NO_CACHE above still makes page loads skip the HTTP cache.
        gameWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        gameWebView.getSettings().setAppCachePath(appCachePath);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            gameWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        initWebView();
    }

    // The page calls these methods through the jumpjava object. WebView runs them on its own
    // background thread, not the UI thread.
    final class JsBridge {
        public JsBridge() {

        }

        /**
         * Builds the JSON by string concatenation. Before launchCall has run, callId is null and
         * appears as the text null. RoomID is always empty, and SourceID is the fixed sourceId.
         */
        @JavascriptInterface
        public String getUserInfo() {
            return "{\"Data\":{\"CallID\":\"" + callInfo.callId + "\",\"MemberID\":\"" + callInfo.memberId + "\",\"RoomID\":\"\",\"TypeCode\":\"" + callInfo.typeCode + "\",\"SourceID\":\"" + sourceId + "\",\"IconImage3\":\"" + callInfo.iconImage + "\"}}";
        }

        /**
         * Any parsed code below 10 closes the activity. For example, "3" finishes it and "12" is
         * ignored.
         */
        @JavascriptInterface
        public void showException(String value) {
            if (NumberParser.parseInt(value) < 10) finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGameExit:
                onBackPressed();
                break;
            case R.id.ivStartConsumeGame:
                // The consume prompt is dismissed on the first tap of the start button.
                if (consumePrompt.getVisibility() == View.VISIBLE) {
                    consumePrompt.setVisibility(View.GONE);
                }
                if (hasConsumed) {
                    startButton.setEnabled(false);
                    cancelMatching();
                } else {
                    // EnterType 2 is passed to the consume screen. Its choices come back to
                    // onActivityResult under consumeRequestCode.
                    Intent intent = new Intent(this, ConsumeInfoActivity.class);
                    intent.putExtra("EnterType", 2);
                    startActivityForResult(intent, consumeRequestCode);
                    overridePendingTransition(R.anim.consume_info_in, R.anim.consume_info_out);
                }
                break;
        }

    }

    /**
     * 开始倒计时
     */
    final void startCountdown() {
        // Runs 10000 ms with 1000 ms ticks, so about ten ticks before it finishes. The timer is
        // created once and restarted on later calls.
        if (countDownTimer == null) {
            countDownTimer = new MatchCountDownTimer(this, 10000, 1000);
        }
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initWebView() {
        // Both clients are set before loadUrl so that events from the first load reach them.
        gameWebView.setWebViewClient(new GameWebViewClient(this));
        GameChromeClient webChromeClient = new GameChromeClient(this);
        gameWebView.setWebChromeClient(webChromeClient);
        gameWebView.loadUrl(callInfo.gameUrl);
    }

    protected void loadAvatar() {
        // Shows the default head image while loading or on error. Any exception from the image
        // call is ignored.
        try {
            mGlideManager.load(callInfo.iconImage)
                    .placeholder(R.drawable.news_bg_head)
                    .error(R.drawable.news_bg_head)
                    .into(selfIcon);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Proceeds only for an OK result of the consume request. It stops if the chat type or
        // gender is empty or the price parses to 0; otherwise it starts the call path for the
        // chosen type.
        if (resultCode == Activity.RESULT_OK && requestCode == this.consumeRequestCode) {
            String arg1 = data.getStringExtra("ChatType");
            String arg2 = data.getStringExtra("ChatGender");
            String arg3 = data.getStringExtra("ChatPrice");
            callInfo.chatType = arg1;
            callInfo.chatGender = arg2;
            callInfo.chatPrice = NumberParser.parseInt(arg3);
            if (StringUtils.isAnyEmpty(new String[]{callInfo.chatType, callInfo.chatGender}) || callInfo.chatPrice == 0)
                return;

            startCallByType(arg1);
        }
    }

    // Disables start, resets the audio session and creates a fresh call id: a random UUID with
    // hyphens removed and upper-cased, which gives 32 hex characters. gameCallId reuses that same
    // id.
    private void launchCall() {
        startButton.setEnabled(false);
        resetRtcSession();
        matchRunning = false;
        callInfo.callId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        callInfo.gameCallId = callInfo.callId;
        CallMatchManager.getInstance(this).startCall(callInfo, new StartCallListener(this));
    }

    // shutdownNow interrupts the avatar and timeout tasks at once. The icons are reset to the
    // waiting images before the manager is asked to cancel.
    final void cancelMatching() {
        matchRunning = true;
        hasConsumed = false;
        if (scheduler != null && !scheduler.isShutdown())
            scheduler.shutdownNow();

        oppositeIcon.setImageResource(R.drawable.game_who);
        startButton.setImageResource(R.drawable.consume_game_start_n);

        CallMatchManager.getInstance(activityContext).cancelCall(callInfo, new CancelCallListener(this));
    }

    // Builds a new two-thread scheduler on each call. candidateList points at the shared
    // GameCandidates list for the gender, anything other than "Male" choosing the female list, so
    // the shuffle reorders that shared list in place.
    final void startMatching() {
        scheduler = Executors.newScheduledThreadPool(2);
        if ("Male".equals(callInfo.chatGender)) {
            candidateList = GameCandidates.maleCandidates;
        } else {
            candidateList = GameCandidates.femaleCandidates;
        }

        if (candidateList != null && candidateList.size() > 0) {
            Collections.shuffle(candidateList);
            AvatarSwitchTask task = new AvatarSwitchTask(this);
            // The period is 1000 / avatarSwitchRate ms; a rate of 4 gives a 250 ms period. The
            // rate must lie between 1 and 1000, because 0 divides by zero and larger values give a
            // period of 0, which scheduleAtFixedRate rejects.
            scheduler.scheduleAtFixedRate(task, 0, 1000 / callInfo.avatarSwitchRate, TimeUnit.MILLISECONDS);
        }

        // The timeout is scheduled even when no avatars rotate, and it is counted in seconds.
        scheduler.schedule(new MatchTimeoutTask(this), callInfo.matchTimeout, TimeUnit.SECONDS);
    }

    /**
     * 显示无人应答对话框
     */
    final void showNoCompanionDialog() {
        CommonDialog dialog = new CommonDialog(this).builder();
        dialog.setMessage((CharSequence) "暂时无人陪伴，你可以修改下要求再次尝试");
        dialog.setSingleButton("我知道了", new NoCompanionConfirmListener(this));
        dialog.show();
    }

    /**
     * 检查云信账户登录状况
     */
    final void logLoginStatus() {
        // 网易云信是否登录成功
        LogUtil.log("网易云信是否登录成功 :　" + (StatusCode.LOGINED == NIMClient.getStatus()));
    }

    /**
     * 重置Rtc会话
     */
    final void resetRtcSession() {
        AudioRecordManager.getInstance().resetSession();
    }

    //启动/关闭 音视频通话过程状态观察
    private void enableCallObserver(boolean enable) {
        // The same listener instance is used to register and to unregister, so this call can be
        // switched on and off symmetrically.
        AudioRecordManager.getInstance().observeCallState(this.callStateListener, enable);
    }

    // callInfo.chatId must already be set. The chat parameters and the current chat id are applied
    // before accept2.
    final void acceptCall() {
        AVChatManager.getInstance().setParameters(AudioRecordManager.getInstance().getChatParameters(this));
        AudioRecordManager.getInstance().setCurrentChatId(callInfo.chatId);
        AVChatManager.getInstance().accept2(callInfo.chatId, new AcceptCallCallback(this));
    }

    // Initialized with the instance, so it already exists when onCreate registers it.
    AudioRecordManager.CallStateListener callStateListener = new GameCallStateListener(this);

    @Override
    public void onUserJoined(String account) {
        super.onUserJoined(account);
        LogUtil.log("onUserJoined");

        // A join is ignored unless a chat type and a non-zero price were chosen. Otherwise the
        // call is tagged NIM, the video activity is started with callInfo, and the manager is told
        // about the join.
        if (StringUtils.isAnyEmpty(new String[]{callInfo.chatType}) || callInfo.chatPrice == 0) return;
        Intent intent = new Intent();
        callInfo.callChannel = "NIM"; // 云信
        intent.putExtra("callInfo", callInfo);
        intent.setClass(activityContext, NimConsumeVideoActivity.class);
        startActivity(intent);
        CallMatchManager.getInstance(activityContext).onCallJoined(callInfo);

        // Both observers are released and handedOver is set before finish, so onDestroy neither
        // unregisters twice nor turns RTC off under the video call.
        enableCallObserver(false);
        AVChatManager.getInstance().observeAVChatState(this, false);
        handedOver = true;

        finish();
    }

    Observer<AVChatData> callDataObserver = new IncomingCallObserver(this);

    // The map is created at START_DOCUMENT and collects the attributes of every Picker tag. A
    // repeated attribute name keeps the last value seen. Any parse error returns null rather than
    // a partial map.
    private Map<String, String> parsePickerAttributes(String xml) {
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
            int type = parser.getEventType();
            Map<String, String> pickerAttributes = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        pickerAttributes = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("Picker".equals(parser.getName())) {
                            int n = parser.getAttributeCount();
                            for (int i = 0; i < n; i++) {
                                pickerAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                type = parser.next();
            }
            return pickerAttributes;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only opens the exit confirmation.
        showExitDialog();
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this).builder();
        dialog.setMessage((CharSequence) "是否退出答题？");
        dialog.setNegativeButton(null, null);
        dialog.setPositiveButton("确定退出", new ExitConfirmListener(this));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // shutdown lets a task that is already running finish, unlike shutdownNow in
        // cancelMatching. Pending handler messages are dropped so nothing runs after destruction.
        if (scheduler != null && !scheduler.isShutdown())
            scheduler.shutdown();
        // 释放所有消息和回调
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);

        PreferenceUtils.putBoolean(this, ConfigKeys.SHOW_GAME_CONSUME_PROMPT, false);

        enableCallObserver(false);
        if (!handedOver)
            AVChatManager.getInstance().disableRtc();
        // The countdown is stopped and the WebView is destroyed, with its reference nulled, before
        // the superclass teardown.
        cancelCountdown();

        if (gameWebView != null) {
            gameWebView.destroy();
            gameWebView = null;
        }
        System.gc();
        super.onDestroy();
    }

    // When runtime checks apply, "Audio" asks only for the microphone. Any other type asks for the
    // camera first, whose grant leads to the microphone request and then to launchCall. Without
    // checks, the call starts directly.
    private void startCallByType(String type) {
        if (PermissionChecker.needCheckPermission()) {
            // 检查申请必要权限
            if ("Audio".equals(type)) {
                requestAudioPermission();
            } else {
                requestCameraPermission();
            }
        } else {
            launchCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes results to PermissionRequest, whose annotated callbacks here share the same
        // request codes.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // 请求有关摄像机的权限
    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        PermissionRequest.with(this)
                .requestCode(cameraRequestCode)
                .permissions(new String[]{Manifest.permission.CAMERA})
                .request();
    }

    @OnPermissionGranted(cameraRequestCode)
    public void onCameraGranted() {
        // A camera grant does not start the call by itself; the microphone still has to be
        // granted.
        requestAudioPermission();
    }

    @OnPermissionDenied(cameraRequestCode)
    public void onCameraDenied() {
        // The dialog cannot be cancelled; the user must choose to continue without the camera or
        // open settings.
        CommonDialog dialog = new CommonDialog(activityContext).builder();
        dialog.setMessage(getString(R.string.kc_camera_permission_denied));
        dialog.setNegativeButton(getString(R.string.kc_continue_call), new CameraDeniedContinueListener(this));
        dialog.setPositiveButton(getString(R.string.kc_goto_set), new CameraDeniedSettingsListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    @OnPermissionNeverAsk(cameraRequestCode)
    public void onCameraNeverAskAgain() {
        CommonDialog dialog = new CommonDialog(activityContext).builder();
        dialog.setMessage(getString(R.string.kc_camera_permission_denied));
        dialog.setNegativeButton(getString(R.string.kc_continue_call), new CameraNeverAskContinueListener(this));
        dialog.setPositiveButton(getString(R.string.kc_goto_set), new CameraNeverAskSettingsListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestAudioPermission() {
        PermissionRequest.with(this)
                .requestCode(audioRequestCode)
                .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                .request();
    }

    @OnPermissionGranted(audioRequestCode)
    public void onAudioGranted() {
        // A microphone grant is the last step before the call is started.
        launchCall();
    }

    @OnPermissionDenied(audioRequestCode)
    public void onAudioDenied() {
        // Unlike the camera case, only a settings button is offered, so there is no way to
        // continue without the microphone.
        CommonDialog dialog = new CommonDialog(activityContext).builder();
        dialog.setMessage(getString(R.string.kc_recordaudio_permission_denied));
        dialog.setSingleButton(getString(R.string.kc_goto_set), new AudioDeniedSettingsListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    @OnPermissionNeverAsk(audioRequestCode)
    public void onAudioNeverAskAgain() {
        // Same single-button, non-cancelable dialog as the denied case, used once the system will
        // no longer ask.
        CommonDialog dialog = new CommonDialog(activityContext).builder();
        dialog.setMessage(getString(R.string.kc_recordaudio_permission_denied));
        dialog.setSingleButton(getString(R.string.kc_goto_set), new AudioNeverAskSettingsListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }
}
