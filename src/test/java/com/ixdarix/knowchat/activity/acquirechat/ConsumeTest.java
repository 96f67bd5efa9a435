/*
 * Tests the consumer's find-someone flow: choosing a price and starting a search on
 * ConsumeDetailInfo, then the ConsumeLoading waiting screen. startSearch picks the second price,
 * taps begin and returns the next started intent, or null if only a toast appeared. The tests
 * check the request stored on the server, the call log the waiting screen writes and then removes
 * on cancel, and how an incoming provider call is answered and broadcast to
 * ConsumeConnectedReceiver.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.CAChatCallInfo;
import com.ixdarix.knowchat.entity.LoginMember;
import com.melrarel.LinphoneManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ConsumeTest {

    private StandInServer server;
    private Store.Member me;

    @Before
    public void setUp() {
        // the waiting screen's rings animate without end: frames follow the test clock instead of running at once
        ShadowChoreographer.setPaused(true);
        server = StandIn.server();
        me = StandIn.member("Male");
        // This female member's avatar is expected among the image list handed to the waiting
        // screen.
        StandIn.member("Female").avatar = "http://img/f1.png";
        // The consumer is logged in as a male member, and the requests in these tests ask for
        // Female.
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = me.id;
        MyApplication.loginMember.gender = "Male";
    }

    private Intent startSearch() {
        ConsumeDetailInfo screen = Robolectric.buildActivity(ConsumeDetailInfo.class).setup().get();
        StandIn.settle();
        StandIn.click(screen, R.id.layout_reward_consume_rule);
        // The price choices come from the latest AlertDialog. Row 1 is expected to be "200", and
        // picking it updates the price text once the looper has run for 100 ms.
        ListView prices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals("200", prices.getAdapter().getItem(1));
        prices.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("200", ((TextView) screen.findViewById(R.id.textview_price_consume_rule)).getText().toString());
        try {
            // More than a second of real time passes, not test-clock time, before begin is tapped.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        StandIn.click(screen, R.id.button_begin_consume_chat);
        // The search either starts the waiting screen or only shows a toast.
        // getNextStartedActivity returns null in the toast case, and the low-balance test relies
        // on that.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void requestGoesOutAtAServerGradeAndCancelWithdrawsIt() {
        server.store.wallet(me.id).balance = 1000;
        Intent waiting = startSearch();
        assertEquals(ConsumeLoading.class.getName(), waiting.getComponent().getClassName());
        String callId = waiting.getStringExtra("CallID");
        Map<String, String> request = server.store.consumeRequests.get(callId);
        // The request goes out with the chosen price of 200 and with Female and Video, which this
        // test never selected.
        assertEquals("200", request.get("ChatPrice"));
        assertEquals("Female", request.get("ChatGender"));
        assertEquals("Video", request.get("ChatType"));
        assertTrue(waiting.getStringArrayListExtra("list").contains("http://img/f1.png"));

        ActivityController<ConsumeLoading> controller = Robolectric.buildActivity(ConsumeLoading.class, waiting).setup();
        ConsumeLoading loading = controller.get();
        // The waiting screen writes one call log for this call id while it waits, and cancelling
        // removes it again.
        assertEquals(1, MessageDao.getInstance(loading).queryCACallLogs(callId).size());
        StandIn.click(loading, R.id.layou_cancel_consumeloading);
        waitFor(loading::isFinishing);
        assertEquals("ConsumeCancel", request.get("Status"));
        assertTrue(MessageDao.getInstance(loading).queryCACallLogs(callId).isEmpty());
        controller.destroy();
    }

    @Test
    public void tooLittleBalanceKeepsTheRequestBack() {
        server.store.wallet(me.id).balance = 50;
        // A balance of 50 is below the chosen price of 200, so no waiting screen starts and only
        // the toast appears.
        assertNull(startSearch());
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProviderCallingInIsAnsweredWhileWaiting() {
        // This waiting screen is built from a hand-made intent for an audio request with overTime
        // 120, without going through ConsumeDetailInfo.
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), ConsumeLoading.class)
                .putExtra("CallID", "W" + System.nanoTime()).putExtra("MemberID", me.id).putExtra("overTime", "120")
                .putExtra("ChatType", "Audio").putExtra("Gender", "Female");
        ActivityController<ConsumeLoading> controller = Robolectric.buildActivity(ConsumeLoading.class, waiting).setup();
        ConsumeLoading loading = controller.get();
        LinphoneCall call = LinphoneManager.getCore().receiveIncomingCall("provider@sip.example", false);
        // Within 100 ms of the incoming call, the screen answers it, shows its loading layout and
        // hides cancel.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(View.VISIBLE, loading.findViewById(R.id.layout_loading_consumeloading).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.layou_cancel_consumeloading).getVisibility());
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        waitFor(() -> !shadowOf(loading).getBroadcastIntents().isEmpty());
        Intent connected = shadowOf(loading).getBroadcastIntents().get(0);
        // The broadcast is addressed explicitly to ConsumeConnectedReceiver. Its picker id is the
        // user part of the caller's SIP address, the text before @.
        assertEquals("com.ixdarix.knowchat.activity.acquirechat.ConsumeConnectedReceiver", connected.getComponent().getClassName());
        CAChatCallInfo info = connected.getParcelableExtra("callInfo");
        assertEquals("provider", info.pickerId);
        assertEquals(me.id, info.dialerId);
        // The call is ended and the screen destroyed here because this test has no tearDown to do
        // it.
        LinphoneManager.getCore().terminateCall(call);
        controller.destroy();
    }
}
