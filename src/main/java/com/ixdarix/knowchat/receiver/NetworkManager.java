/*
 * Reacts to connectivity broadcasts by posting a NetworkChangeEvent on the default EventBus. When
 * an active connected network exists, it sends a RESET start to the core message service, but only
 * if the saved stop flag is false. When there is none, it shows a toast and stops that service.
 */
package com.ixdarix.knowchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kcmsg.core.KcMsgCoreService;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.event.NetworkChangeEvent;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 检测系统广播网络发生改变的广播接收器
 */
public class NetworkManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);

        //EventBus发送事件
        EventBus.getDefault().post(new NetworkChangeEvent());

        // A null active network counts as disconnected.
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {//网络成功建立
            // The default of true means that, until the flag has been saved as false, a reconnect
            // does not start the service.
            Boolean netStop = PreferenceUtils.getBoolean(context, ConfigKeys.KEY_SERVICE_STOPPED, true);
            if (!netStop) {
                //启动服务
                Intent callingIntent = new Intent(context, KcMsgCoreService.class);
                callingIntent.putExtra("ACTION", "RESET");
                context.startService(callingIntent);
            }

        } else {//网络已断开
            ToastUtils.show(context.getApplicationContext(), "网络已断开!");
            context.stopService(new Intent(context, KcMsgCoreService.class));
        }
    }
}
