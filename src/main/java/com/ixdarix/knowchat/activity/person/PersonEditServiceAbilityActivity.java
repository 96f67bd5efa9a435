/*
 * A static screen built from its own layout; the activity is its own click listener, and its only
 * handled click is the back icon, which finishes it.
 */
package com.ixdarix.knowchat.activity.person;

import android.os.Bundle;
import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;

/**
 * 服务能力：本人主页还没有服务能力标签时打开，说明标签由审核后的服务设置生成
 */
public class PersonEditServiceAbilityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_edit_service_ability_activity);
        findView(R.id.ivServiceAbilityBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivServiceAbilityBack) {
            finish();
        }
    }
}
