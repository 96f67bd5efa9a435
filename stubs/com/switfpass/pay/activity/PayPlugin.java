/*
 * Stand-in for the swiftpass pay plug-in (not served). Payment stand-in: no cashier page opens and
 * nothing is paid; the order stays unpaid.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
    }
}
