/*
 * First step of a password reset, where the user enters a phone number and a new password; the
 * number can be prefilled from the intent. A next click shows a progress overlay, checks the
 * network and validates both fields through CountryUtil. On a failure it hides the overlay and
 * focuses the field that failed. Only when all checks pass does phoneNumExist post the number,
 * with the reply going to a listener pair given this activity. A result for request code 100
 * clears the stored and the shown password.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CheckPhoneExistRequest;
import com.ixdarix.knowchat.utils.CountryUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

public class ResetPasswordActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult; any result for it clears the password, whatever
     * the result code.
     */
    private static final int RESET_PASSWORD_ACTIVITY_2 = 100;
    private EditText phone_num_et;
    private EditText password_et;
    ImageView phone_num_clear_iv;
    ImageView password_clear_iv;
    private ImageView back_iv;
    Button next_btn;
    private RequestQueue mQueue;
    Context mContext;
    FrameLayout progress_layout;
    /**
     * Country name and dialing code come from the intent through CountryUtil; countryCode becomes
     * the prefix of the number sent to the server.
     */
    String countryText="";
    String countryCode="";
    /**
     * Filled from the intent at start and read again from the edit box on each next click.
     */
    String phoneNum="";
    String password ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mQueue = RequestManager.getInstance(this).getRequestQueue();
        // initView sets the layout and finds the views before initData writes into phone_num_et,
        // so this order must hold.
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_reset_password);
        progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        phone_num_et = (EditText) findViewById(R.id.phone_num_et);
        password_et = (EditText) findViewById(R.id.password_et);
        phone_num_clear_iv = (ImageView) findViewById(R.id.phone_num_clear_iv);
        password_clear_iv = (ImageView) findViewById(R.id.password_clear_iv);
        next_btn = (Button) findViewById(R.id.next_btn);

        back_iv.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        phone_num_clear_iv.setOnClickListener(this);
        password_clear_iv.setOnClickListener(this);
        // Each text watcher is given this activity, so it can reach the activity's views and
        // fields.
        phone_num_et.addTextChangedListener(new PhoneNumTextWatcher(this));
        password_et.addTextChangedListener(new PasswordTextWatcher(this));

        initData();
    }

    private void initData() {
        Intent it = getIntent();
        this.countryText = CountryUtil.getCountryName(this, it.getStringExtra("countryText"),false);
        this.countryCode = CountryUtil.getCountryCode(this, it.getStringExtra("countryCode"),false);
        this.phoneNum = it.getStringExtra("phoneNum");

          if (!StringUtils.isEmpty(this.phoneNum)) {
             phone_num_et.setText(this.phoneNum);
             //光标
             phone_num_et.setSelection(phone_num_et.getText().toString().length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName(""
                ,this));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName(""
                ,this));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        if (view == back_iv) {
            onBackPressed();
        } else if (view == next_btn) {
            // The overlay is shown before the checks, so each early exit below must hide it again;
            // after a sent request it is left visible here.
            progress_layout.setVisibility(View.VISIBLE);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                DialogUtil.showNetworkErrorDialog(this);
               progress_layout.setVisibility(View.GONE);
            } else {
                // Read from the field rather than the intent value, since the user may have edited
                // it.
                this.phoneNum = phone_num_et.getText().toString();
                if (!CountryUtil.isValidPhoneNum(this, this.phoneNum)) {
                    phone_num_et.requestFocus();
                   progress_layout.setVisibility(View.GONE);
                    return;
                }
                this.password = password_et.getText().toString();
                if (!CountryUtil.isValidPassword(this, this.password)) {
                    password_et.requestFocus();
                  progress_layout.setVisibility(View.GONE);
                    return;
                }
                phone_num_et.clearFocus();
                password_et.clearFocus();
                phoneNumExist();

            }
        } else if (view == phone_num_clear_iv) {
            // Clearing a field also focuses it so the user can type again at once.
            phone_num_et.setText("");
            phone_num_et.requestFocus();
        } else if (view == password_clear_iv) {
            password_et.setText("");
            password_et.requestFocus();
        }
    }


    public void phoneNumExist() {
        // The number is sent as the dialing code in brackets, then the digits: code 86 and number
        // 13800000000 give "(+86)13800000000". The request carries a body rather than form params.
        CheckPhoneExistRequest params = new CheckPhoneExistRequest("(+" + countryCode + ")" + phoneNum);
        ApiRequest request = new ApiRequest(Request.Method.POST,
                params.getUrl(), new PhoneNumExistSuccessListener(this), new PhoneNumExistErrorListener(this));
        request.setBody(params.getBody());
        mQueue.add(request);
    }

    /**
     * Shows the generic error dialog; unlike the method of the same name in
     * ResetPasswordActivity2, it leaves the progress overlay as it is.
     */
    public void errorAlertDialog() {
        DialogUtil.showErrorDialog( this );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
            case RESET_PASSWORD_ACTIVITY_2:
                // The password field is emptied whenever that request returns, including when the
                // user only backed out.
                password = "";
                password_et.setText( this.password );
                break;
            default:
                break;
        }
    }
}
