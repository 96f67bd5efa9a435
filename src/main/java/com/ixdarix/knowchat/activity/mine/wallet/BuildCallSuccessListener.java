/*
 * Broadcast receiver for the payment result. errCode 0 ends the recharge page with result code
 * 201. Any other or missing code re-enables the next button, closes a showing loading dialog and
 * shows a toast.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 微信支付结果广播（"weiXinPay_finish"，errCode 0 为支付成功）
 */
class BuildCallSuccessListener extends BroadcastReceiver {

    private final RechargeWayActivity activity;

    BuildCallSuccessListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing errCode reads as -1, so it is treated as an unfinished payment.
        if (intent.getIntExtra("errCode", -1) == 0) {
            activity.setResult(201);
            activity.finish();
        } else {
            activity.nextBtn.setEnabled(true);
            if (activity.weiXinPayLoadingDialog != null && activity.weiXinPayLoadingDialog.isShowing()) {
                activity.weiXinPayLoadingDialog.dismiss();
            }
            ToastUtils.show(activity, "支付未完成");
        }
    }
}
