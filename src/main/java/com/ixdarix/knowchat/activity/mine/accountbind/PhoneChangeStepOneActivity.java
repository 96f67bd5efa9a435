/*
 * Starts a change of the bound phone by showing the currently bound number and asking for the
 * login password. The password is checked by a VerifyPasswordRequest before the flow moves on.
 * onCreate needs a member with a memberID and non-empty countryCode and phoneNum extras; otherwise
 * it shows a toast and finishes, or shows the invalid-user dialog. The next click posts the
 * password check with listeners constructed with this activity. The reset-password link opens
 * PhoneResetPasswordActivity with the same two extras. A RESULT_OK for request code 100 finishes
 * this screen.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.umeng.analytics.MobclickAgent;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixdarix.knowchat.entity.VerifyPasswordRequest;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

public class PhoneChangeStepOneActivity extends BaseActivity {

    Context mContext;
    /** 进度框 */
    FrameLayout progress_layout;
    private ImageView back_iv;
    private TextView title_iv;
    private TextView phone_num_tv;
    private EditText password_et;
    ImageView password_clear_iv;
    private TextView reset_password_tv;
    private Button next_btn;
    private RequestQueue mQueue;
    /**
     * Request code that onActivityResult compares against; it is the same value the bind flow
     * uses, but this activity only compares it with its own results.
     */
    private final int PHONE_CHANGE_STEP_TWO = 100;
    /** 国家代码 */
    String countryCode = "";
    /** 电话号码 */
    String phoneNum = "";
    /** 密码 */
    String password = "";
    /** 用户ID */
    private String memberID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            memberID = MyApplication.loginMember.memberID;
            mQueue = RequestManager.getInstance(this).getRequestQueue();
            Intent intent = getIntent();
            countryCode = intent.getStringExtra("countryCode");
            phoneNum = intent.getStringExtra("phoneNum");
            if (!StringUtils.isEmpty(countryCode) && !StringUtils.isEmpty(phoneNum)) {
                initView();

            } else {
                ToastUtils.show(PhoneChangeStepOneActivity.this, "invalid data");
                finish();
            }

        } else {
            DialogUtil.showUserInvalidDialog(this);
        }

    }

    private void initView() {
        setContentView(R.layout.activity_phonechange_stepone);

        progress_layout = findViewById(R.id.progress_layout);
        back_iv = findViewById(R.id.back_iv);
        title_iv = findViewById(R.id.title_tv);
        title_iv.setText(R.string.kc_replace_phone_num);

        phone_num_tv = findViewById(R.id.phone_num_tv);
        // Shows the bare number without the country code, which is added only when a request is
        // built.
        phone_num_tv.setText(phoneNum);
        password_et = findViewById(R.id.password_et);
        password_clear_iv = findViewById(R.id.password_clear_iv);
        reset_password_tv = findViewById(R.id.reset_password_tv);
        next_btn = findViewById(R.id.next_btn);


        back_iv.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        reset_password_tv.setOnClickListener(this);
        password_clear_iv.setOnClickListener(this);
        password_et.addTextChangedListener(new PasswordChangeTextWatcher(this));

    }

    @Override
    public void onClick(View view) {
        if (view == back_iv) {
            onBackPressed();

        } else if (view == next_btn) {//下一步
            progress_layout.setVisibility(View.VISIBLE);

            password = password_et.getText().toString().trim();
            // Only an empty password is rejected locally; whether it matches is decided by the
            // verification request.
            if (StringUtils.isEmpty(password)) {//输入的密码为空
                ToastUtils.show(PhoneChangeStepOneActivity.this, R.string.password_error);
                progress_layout.setVisibility(View.GONE);
                password_et.requestFocus();

            } else {
                verifyPassword();
            }

        } else if (view == password_clear_iv) {
            password_et.setText("");
            password_et.requestFocus();

        } else if (view == reset_password_tv) {//重置密码
            // Started with startActivity rather than for a result, so nothing from the reset
            // screen comes back to onActivityResult.
            Intent intent = new Intent(PhoneChangeStepOneActivity.this, PhoneResetPasswordActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("phoneNum", phoneNum);
            startActivity(intent);
        }

    }

    /** 验证密码 */
    private void verifyPassword() {
        progress_layout.setVisibility(View.VISIBLE);
        // With countryCode "86" and phoneNum "123456" the request carries "(+86)123456" alongside
        // the member ID and the trimmed password.
        String fullPhoneNum = "(+" + countryCode + ")" + phoneNum;
        VerifyPasswordRequest request = new VerifyPasswordRequest(memberID, fullPhoneNum, password);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                request.getUrl(), new VerifyPasswordSuccessListener(this) , new VerifyPasswordErrorListener(this));
        apiRequest.setBody(request.getBody());
        mQueue.add(apiRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause share one page name, so each visible period is
        // recorded as one page view.
        MobclickAgent.onPageStart(PageNameUtil.getPageName("更换手机绑定步骤1", this));
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("更换手机绑定步骤1", this));
        MobclickAgent.onPause(this);
    }

    /** 断网或服务器异常时弹出异常对话框 */
    public void errorAlertDialog() {
        // Hides the progress layer shown by the next click before the error dialog appears.
        progress_layout.setVisibility(View.GONE);
        DialogUtil.showErrorDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 closes this screen; any other result
        // leaves the entered password in place.
        if (requestCode == PHONE_CHANGE_STEP_TWO && resultCode == RESULT_OK) {
            finish();
        }
    }
}
