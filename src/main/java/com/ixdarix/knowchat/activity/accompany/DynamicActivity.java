/*
 * Titled screen for the moments feed: start opens it, configureTitle sets the title from a string
 * resource, and createFragment supplies the DynamicFragment that fills the body.
 */
package com.ixdarix.knowchat.activity.accompany;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcTitleActivity;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.view.title.AppTitleView;

public class DynamicActivity extends KcTitleActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DynamicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void configureTitle(AppTitleView titleView) {
        super.configureTitle(titleView);
        titleView.setTitle(getString(R.string.kc_dynamic));
    }

    @Override
    protected Fragment createFragment() {
        // The window height is handed to the fragment as its root view height, which it passes on
        // to each moments list.
        return DynamicFragment.getInstance(DensityUtils.getWindowHeight(this));
    }
}
