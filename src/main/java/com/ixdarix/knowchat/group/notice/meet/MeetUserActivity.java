/*
 * Hosts the meet-user screen: a titled activity whose body is a new MeetUserFragment and whose
 * title comes from a string resource. start opens it from any Context with an intent that carries
 * no extras.
 */
package com.ixdarix.knowchat.group.notice.meet;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcTitleActivity;
import com.ixdarix.knowchat.view.title.AppTitleView;

/**
 * 见面用户
 */
public class MeetUserActivity extends KcTitleActivity {
    /**
     * 见面用户定时器
     */
    public static final String COUNT_DOWN_TIMER_KEY = "meet_user_count_down_timer";

    public static void start(Context context) {
        Intent starter = new Intent(context, MeetUserActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected Fragment createFragment() {
        return MeetUserFragment.newInstance();
    }

    @Override
    protected void initTitleView(AppTitleView titleView) {
        super.initTitleView(titleView);
        // The base setup runs first, and then the title text is replaced.
        titleView.setTitle(getString(R.string.kc_notice_meet));
    }
}
