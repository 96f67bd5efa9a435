/*
 * Handles the coupon pop-up query reply. A successful parse records in preferences that the query
 * ran, under the member ID as key, plus today's month and day. Then, if isPop is Yes and the
 * fragment is still added, it replaces any open coupon dialog with a new one for the reply's chat
 * count and deadline, whose receive button asks the fragment to generate that coupon.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.group.coupons.GenerateCouponDialog;
import com.ixdarix.knowchat.network.topack.CouponPopQueryToPack;

import java.util.Calendar;

/**
 * 卡券弹窗查询：记下今天已查询；需要弹出时显示领取卡券对话框，领取后生成卡券
 */
class CouponPopSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;

    CouponPopSuccessListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        final CouponPopQueryToPack toPack = CouponPopQueryToPack.parse(response);
        // A null or unsuccessful parse returns before anything is recorded.
        if (toPack == null || !toPack.isSuccess()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        PreferenceUtils.put(UserManager.getMemberID(), "1");
        // Calendar.MONTH is zero-based, so January is stored as 0; whatever compares
        // KEY_COUPON_MONTH must use the same basis.
        PreferenceUtils.put(AppConstants.KEY_COUPON_MONTH, calendar.get(Calendar.MONTH) + "");
        PreferenceUtils.put(AppConstants.KEY_COUPON_DAY, calendar.get(Calendar.DAY_OF_MONTH) + "");
        if (!"Yes".equals(toPack.isPop) || !host.isAdded()) {
            return;
        }
        // Dismissing the previous dialog first keeps only one coupon dialog on screen.
        if (host.mGenerateCouponDialog != null) {
            host.mGenerateCouponDialog.dismiss();
        }
        host.mGenerateCouponDialog = new GenerateCouponDialog(host.mContext, toPack.chatSum, toPack.deadLine);
        host.mGenerateCouponDialog.setOnReceiveListener(new GenerateCouponDialog.OnReceiveListener() {
            @Override
            public void onReceive() {
                host.onGenerateCoupon(toPack.chatSum, toPack.deadLine);
            }
        });
        host.mGenerateCouponDialog.show();
    }
}
