package com.ixdarix.knowchat.group.vip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * 拿到平台订单后调起支付：支付宝 SDK、微信 SDK 或微信 wap 支付页；支付宝结果 9000 为已支付
 */
final class VipPayLauncher {

    private VipPayLauncher() {
    }

    /** 支付宝支付在子线程进行，结果回到主线程：隐藏进度、提示，已支付时关闭套餐页 */
    static void payByAlipay(Activity activity, View progress, String orderInfo) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            main.post(() -> {
                progress.setVisibility(View.GONE);
                if ("9000".equals(result.get("resultStatus"))) {
                    ToastUtils.show(activity, "支付成功");
                    activity.finish();
                } else {
                    ToastUtils.show(activity, "支付未完成");
                }
            });
        }).start();
    }

    static void payByWeiXinSdk(IWXAPI wxapi, VipPayOrderToPack order) {
        PayReq req = new PayReq();
        req.appId = order.appID;
        req.partnerId = order.partnerID;
        req.prepayId = order.prepayID;
        req.packageValue = order.packageValue;
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timeStamp;
        req.sign = order.sign;
        wxapi.sendReq(req);
    }

    static void payByWeiXinWap(Activity activity, String payUrl) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
    }

    /** 下单失败：隐藏进度并提示平台返回的文字 */
    static void orderFailed(Activity activity, View progress, String text) {
        progress.setVisibility(View.GONE);
        ToastUtils.show(activity, text == null || text.isEmpty() ? "下单失败，请稍后再试" : text);
    }
}
