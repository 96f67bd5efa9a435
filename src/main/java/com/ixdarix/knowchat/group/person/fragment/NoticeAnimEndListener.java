/*
 * After the message button's animation ends, opens the private chat page, passing the fixed string
 * 个人主页 as the first argument, unless the fragment has no activity.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixdarix.knowchat.activity.notice.NoticePersonActivity;

/**
 * 私信按钮动画结束后进入与对方的私信页
 */
class NoticeAnimEndListener extends AnimatorListenerAdapter {

    private final PersonHomeFragment fragment;

    NoticeAnimEndListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.getActivity() == null) {
            return;
        }
        // With a loaded profile, the chat gets the member's id, nickname and third icon image.
        // Without one, it falls back to the current member id with an empty name and icon.
        if (fragment.mPeronInfoPack != null) {
            NoticePersonActivity.start(fragment.getActivity(), "个人主页", fragment.mPeronInfoPack.getMemberID(),
                    fragment.mPeronInfoPack.getNickname(), fragment.mPeronInfoPack.getIconImage3());
        } else {
            NoticePersonActivity.start(fragment.getActivity(), "个人主页", fragment.mCurrentMemberId, "", "");
        }
    }
}
