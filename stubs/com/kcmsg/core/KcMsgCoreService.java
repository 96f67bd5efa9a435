/*
 * Stand-in for the message core (com.kcmsg.core), not served: a started service with no long
 * connection of its own. While it runs, the app is asked to poll the server for new messages
 * (PollingEvent); it stops asking when the service is destroyed.
 */
package com.kcmsg.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixdarix.knowchat.event.PollingEvent;

import org.greenrobot.eventbus.EventBus;

public class KcMsgCoreService extends Service {

    private static boolean ready;

    public static void launch(Context context) {
        context.startService(new Intent(context, KcMsgCoreService.class));
    }

    /** 带动作启动，如 "TICK" */
    public static void launch(Context context, String action) {
        context.startService(new Intent(context, KcMsgCoreService.class).putExtra("ACTION", action));
    }

    public static boolean isReady() {
        return ready;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ready = true;
        EventBus.getDefault().post(new PollingEvent(true));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ready = false;
        EventBus.getDefault().post(new PollingEvent(false));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
