/*
 * Result page for binding or changing a phone number. It shows the number from the countryCode and
 * phoneNum extras, picks a back arrow or a done button from the title-bar extra, and closes on
 * either.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;

/**
 * 绑定（更换）手机结果页：显示已绑定的号码；标题栏按钮类型 "Right" 时显示右侧的完成按钮，否则显示返回
 */
public class PhoneBindResultActivity extends BaseActivity {

    /** 标题栏按钮类型的 extra 键 */
    public static final String TITLE_BAR_BTN_TYPE = "titleBarBtnType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebind_result);
        String countryCode = getIntent().getStringExtra("countryCode");
        String phoneNum = getIntent().getStringExtra("phoneNum");
        ((TextView) findViewById(R.id.tvPhoneBindResultNumber)).setText("(+" + countryCode + ")" + phoneNum);
        // Only the exact string Right shows the done button. A missing or different extra shows
        // the back arrow instead.
        boolean right = "Right".equals(getIntent().getStringExtra(TITLE_BAR_BTN_TYPE));
        View back = findViewById(R.id.back_iv);
        View done = findViewById(R.id.tvPhoneBindResultDone);
        back.setVisibility(right ? View.GONE : View.VISIBLE);
        done.setVisibility(right ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    /**
     * Both back and done are wired here and both just finish, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
