/*
 * Opens the guard screen: a titled activity whose title reads 守护, with a right-side icon whose
 * clicks go to GuardListRightClickListener, and whose createFragment returns a new
 * GuardListFragment holding the guard tabs.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcTitleActivity;
import com.ixdarix.knowchat.view.title.AppTitleView;

/**
 * 文件名：GuardListActivity
 * 描    述：守护列表类
 */

public class GuardListActivity extends KcTitleActivity {

    /**
     * Launches with a plain Intent and no extras, so the screen needs no input.
     */
    public static void start(Context mContext) {
        Intent infoIntent = new Intent(mContext, GuardListActivity.class);
        mContext.startActivity(infoIntent);
    }

    @Override
    protected void initTitleView(AppTitleView titleView) {
        super.initTitleView(titleView);

        titleView.setTitle("守护");
        titleView.setRightIcon(R.drawable.guard_list_icon);
        titleView.setRightClick(new GuardListRightClickListener(this));
    }

    @Override
    protected Fragment createFragment() {
        return GuardListFragment.newInstance();
    }
}
