/*
 * Opens a status-bar styled screen that hosts the free-member list; start launches it from any
 * Context and createFragment supplies a new FreeGoddessFragment.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.base.KcStatusBarActivity;

/**
 * 免费女神界面
 */
public class FreeGoddessActivity extends KcStatusBarActivity {


    public static void start(Context context) {
        context.startActivity(new Intent(context, FreeGoddessActivity.class));
    }

    @Override
    protected Fragment createFragment() {
        return FreeGoddessFragment.newInstance();
    }
}
