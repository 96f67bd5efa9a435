/*
 * Opens PersonDynamicActivity for the member shown by the host and passes that member's id and
 * nickname as extras.
 */
package com.ixdarix.knowchat.activity.person;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.discover.friendcircle.PersonDynamicActivity;

/**
 * 动态区：打开该会员的动态列表
 */
class DynamicListClickListener implements View.OnClickListener {

    private final PersonHomeInfoActivity host;

    DynamicListClickListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The nickname is read from host.personInfo with no null check, so the click needs the
        // home info to be loaded already.
        host.startActivity(new Intent(host, PersonDynamicActivity.class)
                .putExtra(PersonDynamicActivity.EXTRA_MEMBER_ID, host.memberId)
                .putExtra(PersonDynamicActivity.EXTRA_BE_NICK_NAME, host.personInfo.nickName));
    }
}
