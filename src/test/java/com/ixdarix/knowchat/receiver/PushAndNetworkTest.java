/*
 * Checks the app's broadcast receivers under Robolectric by sending system and push intents to the
 * application and idling the main looper so they run. network() rewrites the shadow
 * ConnectivityManager's Wi-Fi, mobile and active network info before sending CONNECTIVITY_ACTION,
 * and the tests then read the latest toast and the services the shadow application recorded as
 * started or stopped. Started-service records are cleared after setup, so only the services caused
 * by the broadcast are seen.
 */
package com.ixdarix.knowchat.receiver;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.service.MessageService;
import com.kcmsg.core.KcMsgCoreService;
import com.melrarel.gcm.GCMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Network changes, Getui push and GCM, through the receivers the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PushAndNetworkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts the phone on Wi-Fi, on mobile data or offline, and sends the system's connectivity broadcast. */
    private void network(boolean wifi, boolean mobile) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = info(ConnectivityManager.TYPE_WIFI, wifi);
        NetworkInfo mobileInfo = info(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        // Wi-Fi wins when both are up; with neither up the active network is null, which is how
        // offline is presented.
        shadowOf(manager).setActiveNetworkInfo(wifi ? wifiInfo : mobile ? mobileInfo : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receivers queued by sendBroadcast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both the detailed and the coarse state follow up, so a network reads CONNECTED or
     * DISCONNECTED consistently; subtype 0 and available true stay fixed.
     */
    private static NetworkInfo info(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkChangesAreToldAndTheMessageCoreFollowsThem() {
        StandIn.mainFrame(StandIn.member("Male"));
        // Drops services started while the main frame opened, so the next started service is the
        // one the network change caused.
        shadowOf(app).clearStartedServices();

        // Mobile up: expects the toast and KcMsgCoreService started with ACTION RESET.
        network(false, true);
        assertEquals("已连接到移动网络!", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KcMsgCoreService.class.getName(), started.getComponent().getClassName());
        assertEquals("RESET", started.getStringExtra("ACTION"));

        // Offline: expects the disconnect toast and KcMsgCoreService stopped.
        network(false, false);
        assertEquals("网络已断开!", ShadowToast.getTextOfLatestToast());
        assertEquals(KcMsgCoreService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        network(true, false);
        assertEquals("已连接到WIFI网络!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAForcedLogoutTheMessageCoreStaysStoppedWhenTheNetworkReturns() {
        Store.Member me = StandIn.member("Female");
        StandIn.mainFrame(me);
        // A message broadcast of type Account.exit addressed to this member is what forces the
        // logout.
        app.sendBroadcast(new Intent("message").setPackage(app.getPackageName()).putExtra("message", new KnowMessage("q1", "sys",
                me.id, "2026-12-17 10:00:00", "", MessageType.Account.exit, "", "", "", "1", "", "", "")));
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after the logout, so the assertion below sees only what the Wi-Fi change starts.
        shadowOf(app).clearStartedServices();

        network(true, false);
        // Null means no service was started at all once the network returned.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aGcmPushIsQueuedAndTheMessageServiceStarted() {
        // The queue is static on MyApplication and outlives a single test, so it is emptied first.
        MyApplication.messageQueue.clear();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", "{\"messageId\":\"g1\",\"messageBody\":\"hello\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver for the c2dm RECEIVE action must hand the push to GCMService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMService.class.getName(), started.getComponent().getClassName());

        // The recorded intent is replayed into a built GCMService; the JSON it queues must keep
        // the messageId g1, and it then starts MessageService, found by polling for the next
        // started service.
        Robolectric.buildService(GCMService.class, started).create().startCommand(0, 1);
        waitFor(() -> !MyApplication.messageQueue.isEmpty());
        assertTrue(MyApplication.messageQueue.peek().contains("\"g1\""));
        Intent[] service = new Intent[1];
        waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(MessageService.class.getName(), service[0].getComponent().getClassName());
    }
}
