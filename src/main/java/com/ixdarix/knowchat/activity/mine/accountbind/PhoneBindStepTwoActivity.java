/*
 * Takes the login password as the second step of phone binding and posts an AccountBindRequest
 * that links the number passed from step one to the logged-in member. onCreate needs a member with
 * both memberID and nickName, plus non-empty countryCode and phoneNum extras. When the extras are
 * missing it shows a toast and finishes; when the member is missing it only shows the invalid-user
 * dialog. The complete button checks the password and calls bind, whose listeners are constructed
 * with this activity. sendBindSuccessMsg and jumpBindResultPage are not called here. The latter
 * sets RESULT_OK before finishing, and PhoneBindStepOneActivity finishes on RESULT_OK for request
 * code 100.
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
import com.ixdarix.knowchat.entity.AccountBindRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.utils.CountryUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

public class PhoneBindStepTwoActivity extends BaseActivity {

    Context mContext;
    /** 进度框 */
    FrameLayout progress_layout;
    private ImageView back_iv;
    private TextView title_iv;
    private EditText password_et;
    ImageView password_clear_iv;
    private Button complete_bind_btn;
    private RequestQueue mQueue;
    /** 国家代码 */
    private String countryCode = "";
    /** 电话号码 */
    private String phoneNum = "";
    /** 密码 */
    private String password = "";
    /** 用户ID */
    private String memberID = "";
    /** 昵称 */
    private String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The nickname is required as well as the member ID because both go into the bind request.
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID) && !StringUtils.isEmpty(MyApplication.loginMember.nickName)) {
            memberID = MyApplication.loginMember.memberID;
            nickname = MyApplication.loginMember.nickName;
            mQueue = RequestManager.getInstance(this).getRequestQueue();
            Intent intent = getIntent();
            countryCode = intent.getStringExtra("countryCode");
            phoneNum = intent.getStringExtra("phoneNum");
            // Both extras must be present, because every request here builds the full number from
            // them.
            if (!StringUtils.isEmpty(countryCode) && !StringUtils.isEmpty(phoneNum)) {
                initView();

            } else {
                ToastUtils.show(PhoneBindStepTwoActivity.this, "invalid data");
                finish();
            }

        } else {
            DialogUtil.showUserInvalidDialog(this);
        }

    }

    private void initView() {
        setContentView(R.layout.activity_phonebind_steptwo);

        progress_layout = findViewById(R.id.progress_layout);
        back_iv = findViewById(R.id.back_iv);
        title_iv = findViewById(R.id.title_tv);
        title_iv.setText(R.string.kc_bind_phone_num);

        password_et = findViewById(R.id.password_et);
        password_clear_iv = findViewById(R.id.password_clear_iv);
        complete_bind_btn = findViewById(R.id.complete_bind_btn);

        back_iv.setOnClickListener(this);
        complete_bind_btn.setOnClickListener(this);
        password_clear_iv.setOnClickListener(this);
        password_et.addTextChangedListener(new PasswordTextWatcher(this));

    }

    @Override
    public void onClick(View view) {
        if (view == back_iv) {
            onBackPressed();

        } else if (view == complete_bind_btn) {//完成绑定
            // The progress layer is shown before the password check and hidden again only when the
            // check fails.
            progress_layout.setVisibility(View.VISIBLE);
            password = password_et.getText().toString().trim();//登录密码
            // The password rules are left to CountryUtil.isPasswordLegal; a rejected password
            // never reaches bind.
            if (!CountryUtil.isPasswordLegal(password)) {//密码不合符法则
                ToastUtils.show(PhoneBindStepTwoActivity.this, R.string.password_illegal);
                progress_layout.setVisibility(View.GONE);
                password_et.requestFocus();

            } else {
                bind();
            }

        } else if (view == password_clear_iv) {
            password_et.setText("");
            password_et.requestFocus();
        }
    }

    private void bind() {
        progress_layout.setVisibility(View.VISIBLE);
        // With countryCode "86" and phoneNum "123456" this gives "(+86)123456", the same format
        // step one used.
        String fullPhoneNum = "(+" + countryCode + ")" + phoneNum;
        AccountBindRequest request = new AccountBindRequest(memberID, "Bind", "PhoneNumber", fullPhoneNum, nickname);
        // The password is assigned after construction because the constructor takes no password
        // argument.
        request.password = password.trim();
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                request.getUrl(), new BindSuccessListener(this) , new BindErrorListener(this));
        apiRequest.setBody(request.getBody());
        mQueue.add(apiRequest);
    }

    /**
     * 发送绑定成功信息
     */
    final void sendBindSuccessMsg() {
        // The broadcast carries the country code and number as separate extras. setPackage limits
        // delivery to receivers inside this app.
        Intent intent = new Intent("AccountBind");
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("phoneNum", phoneNum);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 跳到绑定成功结果页
     */
    final void jumpBindResultPage() {
        Intent intent = new Intent(mContext, PhoneBindResultActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra(PhoneBindResultActivity.TITLE_BAR_BTN_TYPE, "Right");
        startActivity(intent);
        // The result is set before finish so that the calling screen receives RESULT_OK when this
        // one closes.
        setResult(RESULT_OK);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName("绑定手机步骤2", this));
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("绑定手机步骤2", this));
        MobclickAgent.onPause(this);
    }

    /** 断网或服务器异常时弹出异常对话框 */
    public void errorAlertDialog() {
        // Clears the progress layer shown by the complete click before the error dialog appears.
        progress_layout.setVisibility(View.GONE);
        DialogUtil.showErrorDialog(this);
    }

}
