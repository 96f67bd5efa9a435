/*
 * Provides a titled container screen for the blacklist: start launches it from any Context, the
 * title comes from a string resource, and createFragment returns a new BlackListFragment each
 * time.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcTitleActivity;
import com.ixdarix.knowchat.view.title.AppTitleView;

public class BlackListActivity extends KcTitleActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected void setupTitle(AppTitleView titleView) {
        super.setupTitle(titleView);
        titleView.setTitle(getString(R.string.kc_blacklist));
    }

    @Override
    protected Fragment createFragment() {
        return new BlackListFragment();
    }
}
