/*
 * Collects a new password and submits it either as a registration or as a password reset,
 * depending on the type read from the starting intent. initIntent copies the phone number, type
 * and code from the intent; initData limits the input to password style, a character set defined
 * in resources and 20 characters. The confirm click calls onCommitNewPassword, which validates the
 * text and hands it to the presenter. The presenter's success callbacks save the phone number and
 * password through AppManager.
 */
package com.ixdarix.knowchat.group.password.reset;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.utils.ValidateUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.CommonEditView;

public class ResetPasswordFragment extends KcBasicMvpFragment<ResetPasswordPresenter> implements ResetPasswordContract.ResetPasswordView {
    private CommonEditView mEtInputPassword;
    private TextView mSureResetPassword;

    private String mPhoneNum;
    private String mResetType;
    private String mAuthCode;

    public ResetPasswordFragment() {

    }

    public static ResetPasswordFragment newInstance() {

        // The bundle stays empty; all inputs come from the activity intent in initIntent.
        Bundle args = new Bundle();
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected ResetPasswordPresenter setPresenter() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Any extra that is missing leaves its field null.
        mPhoneNum = intent.getStringExtra(ResetPasswordActivity.RESET_PHONE_NUM_KEY);
        mResetType = intent.getStringExtra(ResetPasswordActivity.RESET_TYPE_KEY);
        mAuthCode = intent.getStringExtra(ResetPasswordActivity.RESET_CODE_KEY);


    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mEtInputPassword = view.findViewById(R.id.et_input_password);
        mSureResetPassword = view.findViewById(R.id.tv_sure_reset_password);
    }

    @Override
    protected void initData() {
        super.initData();
        EditText editText = mEtInputPassword.getEtInput();

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Only characters listed in the kc_password_digits resource can be typed.
        editText.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.kc_password_digits)));
        InputFilter lengthFilter = new InputFilter.LengthFilter(20);
        // setFilters replaces every existing filter, leaving only the 20-character limit.
        editText .setFilters(new InputFilter[]{lengthFilter});
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSureResetPassword.setOnClickListener(new ResetPasswordClickListener(this));
    }

    final void onCommitNewPassword() {
        // The text is trimmed, so a password made only of spaces counts as empty.
        String password = mEtInputPassword.getEtInput().getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            //密码不能为空
            ToastUtils.show(getActivity(),R.string.kc_alert_password_empty);
            return;
        }
        // If the format check fails, the method returns without sending any request.
        if (!ValidateUtils.checkPassword(getActivity(), password)) return;

        // Calling equals on the constant makes this safe when mResetType is null; null or any
        // other type value sends nothing.
        if (ResetPasswordActivity.RESET_TYPE_REGISTER.equals(mResetType)) {
            mPresenter.registerWithPassword(mPhoneNum, password, mAuthCode);
        }else if (ResetPasswordActivity.RESET_TYPE_PASSWORD.equals(mResetType)) {
            mPresenter.resetPassword(mPhoneNum, password, mAuthCode);
        }
    }

    @Override
    public void onPasswordCodeRegisterSuccess(String mobileNo, String currPassword) {
        //保存当前密码和账号
        AppManager.saveAccount(mobileNo,currPassword);
    }

    @Override
    public void onResetPasswordSuccess(String mobileNo, String newPassword) {
        //保存当前密码和账号
        AppManager.saveAccount(mobileNo,newPassword);
    }

    /**
     * Finishing closes the host activity, not just the fragment.
     */
    @Override
    public void finish() {
        getActivity().finish();
    }
}
