/*
 * Receives IndexActivity's routing messages, and msg.what picks the action. FRAGMENT_MAIN_ACTIVITY
 * opens FragmentMainActivity and finishes the activity, INTRO_GUIDE_PAGE shows the intro pages,
 * and CANCEL_UPDATE calls startUI(0).
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixdarix.knowchat.fragment.FragmentMainActivity;

/**
 * 启动页的跳转消息：进入主界面，或显示首次启动的引导页
 */
class IndexHandler extends Handler {

    private final IndexActivity activity;

    IndexHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message can arrive after the activity has begun finishing. It is dropped so that no
        // further screen is started from a closing page.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case IndexActivity.FRAGMENT_MAIN_ACTIVITY:
                activity.startActivity(new Intent(activity, FragmentMainActivity.class));
                activity.finish();
                break;
            case IndexActivity.INTRO_GUIDE_PAGE:
                activity.showIntroGuidePage();
                break;
            case IndexActivity.CANCEL_UPDATE:
                activity.startUI(0);
                break;
            default:
                break;
        }
    }
}
