/*
 * Settings screen with a back button that finishes the activity and a feedback entry that starts
 * FeedbacksActivity.
 */
package com.ixdarix.knowchat.group.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.mine.seting.FeedbacksActivity;

/**
 * 设置：意见反馈
 */
public class MineSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        // The activity itself is the click listener for both views; onClick tells them apart by
        // view id, and any other id does nothing.
        findViewById(R.id.iv_setting_back).setOnClickListener(this);
        findViewById(R.id.tv_setting_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_setting_back) {
            finish();
        } else if (v.getId() == R.id.tv_setting_feedback) {
            startActivity(new Intent(this, FeedbacksActivity.class));
        }
    }
}
