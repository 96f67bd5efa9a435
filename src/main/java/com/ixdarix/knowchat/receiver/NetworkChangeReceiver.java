/*
 * Shows a toast when a connectivity-change broadcast arrives, for three cases: connected on mobile
 * only, both networks down, or Wi-Fi connected. Other actions, other state combinations and any
 * exception produce nothing.
 */
package com.ixdarix.knowchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdarix.knowchat.utils.ToastUtils;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    @Override public void onReceive(Context context, Intent intent) {
        // Exceptions are swallowed, so a failed lookup shows no toast.
        try {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // When there is no mobile network info, mobNetState is null, so only the
                // Wi-Fi-connected toast can appear.
                NetworkInfo.State mobNetState = mobNetInfo == null ? null : mobNetInfo.getState();
                NetworkInfo.State wifiState = wifiNetInfo.getState();
                // Wi-Fi is tested as not connected first, so a device connected to both networks
                // falls through to the Wi-Fi message.
                if (wifiState != null && mobNetState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobNetState) {
                    ToastUtils.show(context.getApplicationContext(), "已连接到移动网络!");
                } else if (wifiState != null && mobNetState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobNetState) {
                    ToastUtils.show(context.getApplicationContext(), "网络已断开!");
                } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                    ToastUtils.show(context.getApplicationContext(), "已连接到WIFI网络!");
                }
            }
        } catch (Exception e) {
        }
    }

}
