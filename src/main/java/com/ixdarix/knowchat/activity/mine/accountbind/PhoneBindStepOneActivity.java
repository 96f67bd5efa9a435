/*
 * Collects a phone number and an SMS verification code as the first step of binding a phone to the
 * logged-in member. onCreate needs MyApplication.loginMember with a memberID, fixes the country
 * code at "86" and builds the views; without a member it only shows the invalid-user dialog and
 * never sets a layout. The send-code click validates the number, starts the countdown and sends an
 * AuthCodeRequest. The next click validates both fields, shows the progress layer and posts a
 * phone-exist check whose listeners are constructed with this activity; verifyAuthCode and
 * errorAlertDialog are not private. A result for request code 100 clears the code field and
 * finishes this screen when it is RESULT_OK.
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
import com.ixdarix.knowchat.entity.CheckPhoneExistRequest;
import com.ixdarix.knowchat.entity.VerifyAuthCodeParams;
import com.ixdarix.knowchat.utils.CountryUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

public class PhoneBindStepOneActivity extends BaseActivity {

    Context mContext;
    /** 进度框 */
    FrameLayout progress_layout;
    private ImageView back_iv;
    private TextView title_iv;
    private EditText phone_num_et;
    ImageView phone_num_clear_iv;
    private EditText verification_code_et;
    ImageView verification_code_clear_iv;
    Button send_code_btn;
    Button next_btn;
    private RequestQueue mQueue;
    /**
     * Request code that onActivityResult compares against to recognise the result of the next
     * binding step.
     */
    private final int PHONE_BIND_STEP_TWO = 100;
    /** 国家代码 */
    String countryCode = "";
    /** 电话号码 */
    String phoneNum = "";
    /** 验证码 */
    private String verification_code = "";
    private final boolean cancelAuthCode = false;
    /** 用户ID */
    private String memberID = "";

    /** 验证码倒计时 */
    CountDownTimer countTimer =new AuthCodeCountTimer(PhoneBindStepOneActivity.this, 60000L, 1000L);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Without a logged-in member initView is skipped, so every view field stays null and no
        // content layout is set.
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            memberID = MyApplication.loginMember.memberID;
            mQueue = RequestManager.getInstance(this).getRequestQueue();
            // The country code is fixed here rather than chosen by the user, and every request
            // below prefixes the number with it.
            countryCode = "86";
            initView();

        } else {
            DialogUtil.showUserInvalidDialog(this);
        }

    }

    private void initView() {
        setContentView(R.layout.activity_phonebind_stepone);

        progress_layout = findViewById(R.id.progress_layout);
        back_iv = findViewById(R.id.back_iv);
        title_iv = findViewById(R.id.title_tv);
        title_iv.setText(R.string.kc_bind_phone_num);

        phone_num_et = findViewById(R.id.phone_num_et);
        phone_num_clear_iv = findViewById(R.id.phone_num_clear_iv);
        verification_code_et = findViewById(R.id.verification_code_et);
        verification_code_clear_iv = findViewById(R.id.verification_code_clear_iv);
        send_code_btn = findViewById(R.id.send_code_btn);
        next_btn = findViewById(R.id.next_btn);

        back_iv.setOnClickListener(this);
        send_code_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        phone_num_clear_iv.setOnClickListener(this);
        phone_num_et.addTextChangedListener(new PhoneNumTextWatcher(this));
        verification_code_clear_iv.setOnClickListener(this);
        verification_code_et.addTextChangedListener(new VerifyCodeTextWatcher(this));

        // Setting empty text after the watcher is attached runs the watcher once against the empty
        // field.
        phone_num_et.setText("");

    }

    @Override
    public void onClick(View view) {
        if (view == back_iv) {
            // The countdown is cancelled before leaving so it does not tick against a closing
            // screen.
            countTimer.cancel();
            onBackPressed();

        } else if (view == send_code_btn) {//发送验证码
            requestAuthCode();

        } else if (view == next_btn) {//下一步
            // The progress layer is shown before validation and hidden again only on failure; on
            // success it stays visible until something hides it, such as errorAlertDialog.
            progress_layout.setVisibility(View.VISIBLE);
            if (!isDataLegal()) {
                progress_layout.setVisibility(View.GONE);

            } else {
                checkPhoneNumExist();
            }

        } else if (view == verification_code_clear_iv) {
            verification_code_et.setText("");
            verification_code_et.requestFocus();

        } else if (view == phone_num_clear_iv) {
            phone_num_et.setText("");
            phone_num_et.requestFocus();
        }
    }

    /**
     * 请求验证码
     */
    private void requestAuthCode() {
        // Disabled first so repeated taps cannot send several requests; the two failure branches
        // re-enable it, but the send branch leaves it disabled.
        send_code_btn.setEnabled(false);

        phoneNum = phone_num_et.getText().toString().trim();
        if (!CountryUtil.isPhoneNumber(phoneNum)) {//电话号码不合符规则
            ToastUtils.show(PhoneBindStepOneActivity.this, R.string.enter_correct_phone_number);
            send_code_btn.setEnabled(true);

        } else if (!NetworkUtils.isNetworkAvailable(PhoneBindStepOneActivity.this)) {
            DialogUtil.showNetworkErrorDialog(PhoneBindStepOneActivity.this);
            send_code_btn.setEnabled(true);

        } else {//请求验证码
            countTimer.start();//显示验证码倒计时
            // With countryCode "86" and phoneNum "123456" this gives "(+86)123456", the same
            // format used by the exist check and the code verification.
            String fullPhoneNum = "(+" + countryCode + ")" + phoneNum;
            // The literal "4" is also passed to VerifyAuthCodeParams, so both requests use the
            // same value.
            AuthCodeRequest request = new AuthCodeRequest(fullPhoneNum, "4", memberID);
            request.send(mQueue);
        }

    }

    /**
     * 检查电话号码和验证码合法性
     *
     * @return 合法返回true, 非法返回false
     */
    private boolean isDataLegal() {
        // The trimmed number and code are stored in fields here, and checkPhoneNumExist and
        // verifyAuthCode read those fields later, so this check must run before either request is
        // built.
        phoneNum = phone_num_et.getText().toString().trim();
        if (!CountryUtil.isPhoneNumber(phoneNum)) {//电话号码不合符规则
            ToastUtils.show(PhoneBindStepOneActivity.this, R.string.enter_correct_phone_number);
            phone_num_et.requestFocus();

        } else {
            verification_code = verification_code_et.getText().toString().trim();
            // Only emptiness is checked for the code; whether it is correct is decided by the
            // verification request.
            if (StringUtils.isEmpty(verification_code)) {//验证码为空
                ToastUtils.show(PhoneBindStepOneActivity.this, R.string.enter_correct_verification_code);
                verification_code_et.requestFocus();

            } else if(!NetworkUtils.isNetworkAvailable(PhoneBindStepOneActivity.this)){
                DialogUtil.showNetworkErrorDialog(PhoneBindStepOneActivity.this);

            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查电话号码是否已存在
     */
    private void checkPhoneNumExist() {
        // Uses the phoneNum stored by the last successful isDataLegal call, not the live text of
        // the field.
        CheckPhoneExistRequest request = new CheckPhoneExistRequest("(+" + countryCode + ")" + phoneNum);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                request.getUrl(), new CheckPhoneExistSuccessListener(this) , new CheckPhoneExistErrorListener(this));
        apiRequest.setBody(request.getBody());
        mQueue.add(apiRequest);
    }

    /**
     * 验证验证码
     */
    final void verifyAuthCode() {
        // Sends the number and code captured by isDataLegal, so edits made to the fields after
        // tapping next are not included.
        String fullPhoneNum = "(+" + countryCode + ")" + phoneNum;
        VerifyAuthCodeParams params = new VerifyAuthCodeParams(fullPhoneNum, "4", verification_code);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                params.getUrl(), new VerifyAuthCodeSuccessListener(this) , new VerifyAuthCodeErrorListener(this));
        apiRequest.setBody(params.getBody());
        mQueue.add(apiRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visible period
        // is recorded as one page view.
        MobclickAgent.onPageStart(PageNameUtil.getPageName("绑定手机步骤1", this));
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("绑定手机步骤1", this));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before the activity is torn down, because the timer was created
        // with a reference to this activity.
        countTimer.cancel();
        super.onDestroy();
    }

    /** 断网或服务器异常时弹出异常对话框 */
    public void errorAlertDialog() {
        // Hides the progress layer left visible by the next click before showing the error dialog.
        progress_layout.setVisibility(View.GONE);
        DialogUtil.showErrorDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHONE_BIND_STEP_TWO) {
            // The code field is cleared for any result from step two, so a user who returns must
            // enter a new code.
            verification_code_et.setText("");

            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
