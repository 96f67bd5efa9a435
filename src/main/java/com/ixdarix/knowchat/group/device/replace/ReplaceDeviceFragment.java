/*
 * Confirms a phone number by SMS code before logging in on a new device. Setup reads the phone
 * number and password from the intent, sends a code and starts a sixty-second resend countdown.
 * useSmsCode logs in through the presenter with all three values. Results arrive in the view
 * methods: success opens the main screen, and recognised server errors become a login state action
 * returned to the calling activity. Wrong codes, a failed send and the countdown all drive the
 * same resend controls.
 */
package com.ixdarix.knowchat.group.device.replace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.base.BasicActivity;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.common.manager.LoginErrorChecker;
import com.ixdarix.knowchat.common.manager.LoginSession;
import com.ixdarix.knowchat.common.manager.PhoneNumberConverter;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.group.login.LoginStateAction;
import com.ixdarix.knowchat.network.ErrorInfo;
import com.ixdarix.knowchat.network.onpack.AuthCodeMakeVestOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.PinEntryEditText;

/**
 * 换绑设备：短信验证码验证
 *
 */

public class ReplaceDeviceFragment extends KcBasicMvpFragment<ReplaceDevicePresenter> implements ReplaceDeviceContract.ReplaceDeviceView {

    TextView mTvCountDownTime;
    PinEntryEditText mEtPinEditCode;
    private TextView mTvResendSmsCode;
    private LinearLayout mLlSendSmsCode;
    private TextView mTvSendToPhoneNum;
    /**
     * Counts wrong codes since the last countdown start. startCountDown resets it.
     */
    private int mCodeErrorCount = 0;
    private String mPhoneNum;
    private String mPassword;
    /**
     * True until the first countdown starts. After that, each successful send restarts the
     * countdown.
     */
    private boolean isFirstSend = true;
    public static final long SMS_CODE_WAIT_TIME = 60L; /* 短信验证短信等待时间 */
    /**
     * Runs for SMS_CODE_WAIT_TIME seconds, so 60 × 1000 = 60000 ms, with a tick every 1000 ms.
     */
    private CountDownTimer mTimer = new ResendCountDownTimer(this, SMS_CODE_WAIT_TIME * 1000, 1000); /* 重新发送验证码倒计时 */



    public static ReplaceDeviceFragment newInstance() {
        Bundle args = new Bundle();
        ReplaceDeviceFragment fragment = new ReplaceDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ReplaceDevicePresenter setPresenter() {
        return new ReplaceDevicePresenter(this);
    }


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The launching intent must carry this bundle with both keys, or the next line
        // dereferences null.
        Bundle bundle = intent.getBundleExtra("key_change_device_extra");
        mPhoneNum = bundle.getString("key_phone_num");
        mPassword = bundle.getString("key_password");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTvSendToPhoneNum = (TextView) view.findViewById(R.id.tv_send_to_phone_num);
        mTvCountDownTime = (TextView) view.findViewById(R.id.tv_sms_count_down);
        mTvResendSmsCode = (TextView) view.findViewById(R.id.tv_resend_sms_code);
        mLlSendSmsCode = (LinearLayout) view.findViewById(R.id.ll_send_sms_count_down);
        mEtPinEditCode = (PinEntryEditText) view.findViewById(R.id.et_pin_edit_code);
    }

    @Override
    protected void initData() {
        super.initData();
        ((BasicActivity) getActivity()).showSoftInput(mEtPinEditCode);
        mTvSendToPhoneNum.setText(StringUtils.formatPhoneNumber(mPhoneNum));
        sendSmsCode();
        // The countdown begins as soon as the screen opens instead of waiting for the send result.
        // startCountDown clears isFirstSend, so a success callback that arrives for this first
        // send restarts the countdown again.
        if (isFirstSend) {
            startCountDown();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvResendSmsCode.setOnClickListener(new ResendClickListener(this));
        mEtPinEditCode.setOnPinEnteredListener(new PinEnteredListener(this));
    }

    final void sendSmsCode() {
        AuthCodeMakeVestOnPack mAuthOnPack = new AuthCodeMakeVestOnPack();
        // The number is converted before sending, and authType "3" is passed as given.
        mAuthOnPack.phoneNumber = PhoneNumberConverter.convert(mPhoneNum);
        mAuthOnPack.authType = "3";
        mPresenter.sendSmsCode(mAuthOnPack);
    }

    final void useSmsCode(String smsCode) {
        SensorsTracker.trackSmsCodeUsed();
        SensorsTracker.trackLoginRequested();
        mPresenter.loginWithSmsCode(mPhoneNum, mPassword, smsCode);
    }

    /* 开始倒计时 */
    private void startCountDown() {
        isFirstSend = false;
        mCodeErrorCount = 0;
        showCountDown();
        mTimer.start();
    }

    final void showResendCode() {
        mLlSendSmsCode.setVisibility(View.GONE);
        mTvResendSmsCode.setVisibility(View.VISIBLE);
    }

    private void showCountDown() {
        mLlSendSmsCode.setVisibility(View.VISIBLE);
        mTvResendSmsCode.setVisibility(View.GONE);
    }

    private void startVerifyCodeErrorAnim() {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_horizontal);
        shake.setAnimationListener(new ShakeAnimationListener(this));
        mEtPinEditCode.startAnimation(shake);
    }


    public void codeError() {
        mCodeErrorCount++;
        // The test is for equality, so only the third wrong code cancels the timer and shows the
        // resend link. A fourth or fifth does nothing more until a new countdown resets the count.
        // For example, errors 1 and 2 only shake the field.
        if (mCodeErrorCount == 3) {
            sendSmsCodeFail();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so the timer does not keep ticking after the fragment is destroyed.
        if (null != mTimer) {
            mTimer.cancel();
        }
    }


    @Override
    public void sendSmsCodeSuccess() {
        // Ignored before the first countdown has started, because initData starts that one itself.
        if (!isFirstSend) {
            startCountDown();
        }
    }

    @Override
    public void sendSmsCodeFail() {
        // The countdown stops first, and then the resend link takes the place of the countdown
        // row.
        mTimer.cancel();
        showResendCode();
    }

    /**
     * 手机密码登录成功
     */
    @Override
    public void phonePasswordLoginSuccess(String callState, PhoneLoginToPack data) {
        // Session data is saved before the main screen starts. finishLoginActivities is called
        // last.
        LoginSession.savePhonePasswordLogin(callState, data);
        Intent intent = new Intent(getActivity(), MainFrameActivity.class);
        getActivity().startActivity(intent);
        AppManager.finishLoginActivities();
    }

    /**
     * 进入完善资料
     */
    @Override
    public void perfectInformation(Bundle bundle) {
        // State 3 and the given bundle go back to the caller as the activity result, and this
        // screen closes.
        LoginStateAction action = new LoginStateAction();
        action.setState(3);
        action.setBundle(bundle);
        Intent intent = new Intent();
        intent.putExtra("key_login_state_action", action);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 错误转发：转发服务器返回的错误。
     *
     * @return 是否已处理 true/已处理；false/未处理。
     */
    @Override
    public boolean convertErrorToLoginAction(ErrorInfo error) {
        LoginStateAction action = new LoginStateAction();
        boolean handled = true;
        // The checks run in this order and the first match wins, so an error that fits several
        // gets the earliest state: 1, 2, 8, 9, 4, then 5. Only state 4 carries the error code, and
        // state 8 uses a fixed message in place of the server's.
        if (LoginErrorChecker.shouldShowAlert(error)) {
            action.setState(1);
            action.setMessage(error.getMessage());
        } else if (LoginErrorChecker.shouldShowNotice(error)) {
            action.setState(2);
            action.setMessage(error.getMessage());
        } else if (LoginErrorChecker.isPasswordError(error)) {
            action.setState(8);
            action.setMessage("密码错误，是否忘记密码？");
        } else if (LoginErrorChecker.shouldBindPhone(error)) {
            action.setState(9);
            action.setMessage(error.getMessage());
        } else if (LoginErrorChecker.shouldConfirmWithCode(error)) {
            action.setState(4);
            action.setCode(error.getCode());
            action.setMessage(error.getMessage());
        } else if (LoginErrorChecker.shouldShowToast(error)) {
            action.setState(5);
            action.setMessage(error.getMessage());
        } else {
            // An unmatched error leaves the screen open and returns false.
            handled = false;
        }
        // A handled error is returned as RESULT_OK under key_login_state_action, the same key
        // perfectInformation uses, and the screen finishes.
        if (handled) {
            Intent intent = new Intent();
            intent.putExtra("key_login_state_action", action);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        return handled;
    }

    /**
     * 网络错误，会抛出Toast信息。
     */
    @Override
    public void onNetworkError(ErrorInfo error) {
        // Network errors and other errors shake the field and show a toast, but they do not count
        // toward the three-error limit.
        startVerifyCodeErrorAnim();
        toast(error.getMessage());
    }

    /**
     * 其他错误，会抛出Toast信息。
     */
    @Override
    public void onOtherError(ErrorInfo error) {
        startVerifyCodeErrorAnim();
        toast(error.getMessage());
    }

    /**
     * 验证码认证失败，会抛出Toast信息。
     */
    @Override
    public void smsCodeError(ErrorInfo error) {
        // Only this path adds to the wrong-code count.
        startVerifyCodeErrorAnim();
        codeError();
        toast(error.getMessage());
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_replace_device;
    }


}
