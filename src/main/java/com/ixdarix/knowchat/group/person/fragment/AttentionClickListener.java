/*
 * Handles the button on the photo. On the user's own page it opens profile editing. On another
 * member's page it unfollows if mIsAttention is set and follows otherwise, passing
 * mCurrentMemberId and mUserMemberId to a PersonPresenter bound to the fragment.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.person.PersonInfoEditActivity;
import com.ixdarix.knowchat.group.person.mvp.PersonPresenter;

/**
 * 照片右下角按钮：本人主页为编辑资料，他人主页为关注（已关注时取消关注）
 */
class AttentionClickListener implements View.OnClickListener {

    private final PersonImageFragment fragment;

    AttentionClickListener(PersonImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mIsMinePage) {
            fragment.startActivity(new Intent(fragment.getActivity(), PersonInfoEditActivity.class));
        } else if (fragment.mIsAttention) {
            // A new presenter is created on every click; it holds no state from earlier clicks.
            new PersonPresenter(fragment).removeAttention(fragment.mCurrentMemberId, fragment.mUserMemberId);
        } else {
            new PersonPresenter(fragment).increaseAttention(fragment.mCurrentMemberId, fragment.mUserMemberId);
        }
    }
}
