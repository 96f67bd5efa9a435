/*
 * Opens the coupon list screen: start launches this activity from any context, and the base
 * activity hosts the fragment that createFragment builds and keeps in a field.
 */
package com.ixdarix.knowchat.group.coupons;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.base.KcStatusBarActivity;

/**
 * 我的卡券
 *
 */

public class CouponsActivity extends KcStatusBarActivity {

    private CouponsFragment couponsFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, CouponsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        couponsFragment = CouponsFragment.newInstance();
        return couponsFragment;
    }
}
