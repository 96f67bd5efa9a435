/*
 * Forwards a tap on the private chat button to the fragment's onEnterNotice, the same method the
 * main button falls back to.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

/**
 * 想私聊TA：进入私信
 */
class NoticeClickListener implements View.OnClickListener {

    private final PersonHomeFragment fragment;

    NoticeClickListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onEnterNotice();
    }
}
