/*
 * Provides a titled container for the contacts screen: the title is a fixed text, a right-side
 * search icon sends its clicks to ContactsSearchClickListener, and createFragment returns a new
 * ContactsFragment.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcTitleActivity;
import com.ixdarix.knowchat.view.title.AppTitleView;

public class ContactsActivity extends KcTitleActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactsActivity.class));
    }

    @Override
    protected void setupTitle(AppTitleView titleView) {
        super.setupTitle(titleView);
        titleView.setTitle("关系");
        titleView.setRightIcon(R.drawable.selector_news_icon_search);
        titleView.setRightClick(new ContactsSearchClickListener(this));
    }

    @Override
    protected Fragment createFragment() {
        return new ContactsFragment();
    }
}
