/*
 * Stand-in for the message core (com.kcmsg.core), not served: a started service with no long
 * connection of its own. While it runs, the app is asked to poll the server for new messages
 * (PollingEvent), and the command notices the server holds for the logged-in member (an incoming
 * call, its end) are pulled every few seconds and handed to the app as the core hands them on: a
 * "KCActionNoticeCMDCallReceive" broadcast with the notice XML in "ExtraNoticeXml". It stops when
 * the service is destroyed.
 */
package com.kcmsg.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.event.PollingEvent;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KcMsgCoreService extends Service {

    /** Milliseconds between two pulls of command notices. */
    private static final long PULL_INTERVAL_MS = 2000;
    private static final Pattern NOTICE = Pattern.compile("<CmdNotice>(.*?)</CmdNotice>", Pattern.DOTALL);

    private static boolean ready;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pull = this::pullNotices;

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
        handler.removeCallbacks(pull);
        pullNotices();
        return START_STICKY;
    }

    /** Asks the server for the member's command notices, broadcasts each, and comes back after the interval. */
    private void pullNotices() {
        String memberId = UserManager.getMemberId();
        if (memberId != null && !memberId.isEmpty()) {
            XmlRequest request = new XmlRequest(1, PackXml.portUrl("CmdNoticePull"), this::deliver, error -> { });
            request.setXml(PackXml.xml("CmdNoticePullOnPack", "MemberID", memberId));
            RequestManager.getInstance(this).add(request);
        }
        handler.postDelayed(pull, PULL_INTERVAL_MS);
    }

    private void deliver(String reply) {
        if (!ready) {
            return;
        }
        Matcher m = NOTICE.matcher(reply);
        while (m.find()) {
            String notice = m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            sendBroadcast(new Intent("KCActionNoticeCMDCallReceive").setPackage(getPackageName()).putExtra("ExtraNoticeXml", notice));
        }
    }

    @Override
    public void onDestroy() {
        ready = false;
        handler.removeCallbacks(pull);
        EventBus.getDefault().post(new PollingEvent(false));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
