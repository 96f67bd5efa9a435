/*
 * Drives the video call screens under Robolectric against the shared Store from StandIn.server()
 * and the LinphoneCore that LinphoneManager hands out. setUp logs the male member in and sets the
 * core's answer and ring settings before each test. Each test seeds wallets, follows or chat
 * offers in the store, then opens a screen with a call-info extra. It waits for the charge or the
 * timer, hangs up, and checks which finish screen starts and what CallRefundEvaluatePack it
 * carries. Writes to the store are wrapped in synchronized (store).
 */
package com.melrarel.ui.friend.video;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.mine.wallet.AccountPaymentActivity;
import com.ixdarix.knowchat.entity.CAChatCallInfo;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.entity.Payment;
import com.melrarel.LinphoneManager;
import com.melrarel.ui.cacall.AcquireChatFinishActivity;
import com.melrarel.ui.cacall.ConsumeChatFinishActivity;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.melrarel.ui.cacall.video.VideoCallGiftActivity;
import com.melrarel.ui.cacall.video.VideoConsumeActivity;
import com.melrarel.ui.friend.FriendDialerFinishActivity;
import com.melrarel.ui.friend.FriendPickerFinishActivity;
import com.melrarel.ui.friend.ProvideDialerFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.Store;

/** The video call screens over the Linphone stand-in and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /**
     * Shared with the app's network side through StandIn.server(); the mutations below hold its
     * monitor.
     */
    private Store store;
    /**
     * The logged-in dialer; her is the callee. Both are fetched afresh in setUp for each test.
     */
    private Store.Member me;
    private Store.Member her;

    @Before
    public void setUp() {
        store = StandIn.server().store;
        me = StandIn.member("Male");
        her = StandIn.member("Female");
        // Set before any screen opens so the app-wide login member is me in every test.
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = me.id;
        // These LinphoneCore settings are static and carry over between tests, so each test resets
        // them: the peer answers, and the ring time is 300 ms.
        LinphoneCore.peerAnswers = true;
        LinphoneCore.ringMs = 300;
        // Ends any call a previous test left on the shared core, so getCurrentCall starts out
        // empty; tooLittleBalanceShowsTheBalanceDialog relies on that when it expects null.
        LinphoneManager.getCore().terminateAllCalls();
    }

    /**
     * Makes me and her follow each other, one Follow per direction, and gives her a video price of
     * 10; the friend call tests call it before dialing.
     */
    private void befriend() {
        synchronized (store) {
            for (String[] pair : new String[][]{{me.id, her.id}, {her.id, me.id}}) {
                Store.Follow f = new Store.Follow();
                f.fromId = pair[0];
                f.toId = pair[1];
                store.follows.add(f);
            }
            her.videoPrice = 10;
        }
    }

    /**
     * Builds the call extra for me dialing her. Tests pass the price they expect sumCosts and the
     * evaluate score to reach, e.g. "10" gives sumCosts 10.
     */
    private KnowCallInfo friendCall(String price) {
        KnowCallInfo info = new KnowCallInfo();
        info.price = price;
        info.dialerId = me.id;
        info.pickerId = her.id;
        info.pickerName = her.nickname;
        return info;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so views exist and
     * click handlers work when this returns.
     */
    private static Activity open(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A friend video call rings, is answered, is charged a minute, sends a gift and ends on the friend finish screen. */
    @Test
    public void friendVideoCallRunsToItsFinishScreen() {
        befriend();
        synchronized (store) {
            // Balance 100 against the minute price 10: after one charge the wallet should read 90.
            store.wallet(me.id).balance = 100;
        }
        VideoDialActivity dial = (VideoDialActivity) open(VideoDialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDialActivity.class).putExtra("callInfo", friendCall("10")));
        // sumCosts reaching 10 marks the first minute charged; the wallet check right after
        // expects the server to have taken the money by then.
        waitFor(() -> dial.sumCosts == 10);
        assertEquals(her.nickname, ((TextView) dial.findViewById(R.id.friendvideo_calling_nickName)).getText().toString());
        assertEquals(90, store.wallet(me.id).balance);
        // The gift button starts the gift panel for a result rather than sending anything itself.
        dial.findViewById(R.id.friendvideo_calling_giftBtn).performClick();
        Intent panel = shadowOf(dial).getNextStartedActivity();
        assertEquals(VideoCallGiftActivity.class.getName(), panel.getComponent().getClassName());
        Gift gift = new Gift();
        gift.giftId = "7";
        gift.name = "玫瑰";
        gift.price = "5";
        // The cast picks the Parcelable overload of putExtra; the Intent is delivered as if the
        // panel had finished with RESULT_OK.
        shadowOf(dial).receiveResult(panel, Activity.RESULT_OK, new Intent().putExtra("gift", (android.os.Parcelable) gift));
        // The gift travels as a chat message from me to her whose body holds GiftID 7; the scan of
        // chatMessages holds the store lock like the other store accesses.
        waitFor(() -> {
            synchronized (store) {
                for (Map<String, String> m : store.chatMessages) {
                    if (me.id.equals(m.get("Sender")) && her.id.equals(m.get("Receiver"))
                            && m.get("MessageBody").contains("<GiftID>7</GiftID>")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Hanging up makes the dial screen start its finish screen, which nextStarted(dial)
        // returns.
        dial.findViewById(R.id.friendvideo_calling_hangup).performClick();
        Intent finish = nextStarted(dial);
        assertEquals(FriendDialerFinishActivity.class.getName(), finish.getComponent().getClassName());
        CallRefundEvaluatePack rre = finish.getParcelableExtra("rre");
        // The evaluate score carries the price, 10 here, and refundStatus must be at least 1.
        assertEquals(10, rre.evaluateScore);
        assertTrue(rre.refundStatus >= 1);
        assertTrue(dial.isFinishing());
    }

    /** A video call to a provide-chat offer is charged at the offer's video price and ends on the provide finish screen. */
    @Test
    public void provideVideoCallRunsToTheProvideFinishScreen() {
        // The offer key is built from her id, so each test's offer has its own entry.
        String chatId = "PC" + her.id;
        synchronized (store) {
            store.wallet(me.id).balance = 100;
            // The offer map uses the server's field names; VideoAllow Allow and VideoPrice 20 make
            // the minute cost 20, so 100 becomes 80.
            Map<String, String> offer = new LinkedHashMap<>();
            offer.put("MemberID", her.id);
            offer.put("VideoAllow", "Allow");
            offer.put("VideoPrice", "20");
            store.provideChats.put(chatId, offer);
        }
        KnowCallInfo info = friendCall("20");
        // With chatId set and no befriend, the same dial screen ends on
        // ProvideDialerFinishActivity and echoes chatId in the pack.
        info.chatId = chatId;
        VideoDialActivity dial = (VideoDialActivity) open(VideoDialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDialActivity.class).putExtra("callInfo", info));
        waitFor(() -> dial.sumCosts == 20);
        assertEquals(80, store.wallet(me.id).balance);
        dial.findViewById(R.id.friendvideo_calling_hangup).performClick();
        Intent finish = nextStarted(dial);
        assertEquals(ProvideDialerFinishActivity.class.getName(), finish.getComponent().getClassName());
        CallRefundEvaluatePack rre = finish.getParcelableExtra("rre");
        assertEquals(chatId, rre.chatId);
        assertEquals(20, rre.evaluateScore);
        // the wallet's payment list names the minute a video call
        ListView payments = ((PullToRefreshListView) open(AccountPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountPaymentActivity.class))
                .findViewById(R.id.listView_accountPayment)).getRefreshableView();
        // Position 1 is read, so the list must hold more than one row first; the row there must
        // name the call's minute payment.
        waitFor(() -> payments.getAdapter().getCount() > 1);
        assertEquals("视频通话", ((Payment) payments.getAdapter().getItem(1)).paymentName);
    }

    /** With too little balance the server refuses the dial and the balance dialog shows. */
    @Test
    public void tooLittleBalanceShowsTheBalanceDialog() {
        // Zero balance against a price of 10.
        befriend();
        synchronized (store) {
            store.wallet(me.id).balance = 0;
        }
        VideoDialActivity dial = (VideoDialActivity) open(VideoDialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDialActivity.class).putExtra("callInfo", friendCall("10")));
        // isCallEnd becomes true once the refused dial has been handled; the dialog and the empty
        // core are checked only after that.
        waitFor(() -> dial.isCallEnd);
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // No call was placed on the core, which setUp cleared.
        assertEquals(null, LinphoneManager.getCore().getCurrentCall());
    }

    /** When the friend refuses, the dial pane says so and the server records the dial as terminated. */
    @Test
    public void aRefusedDialIsTerminated() {
        befriend();
        synchronized (store) {
            store.wallet(me.id).balance = 100;
        }
        // The peer refuses instead of answering; the screen opened next uses this setting.
        LinphoneCore.peerAnswers = false;
        VideoDialActivity dial = (VideoDialActivity) open(VideoDialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDialActivity.class).putExtra("callInfo", friendCall("10")));
        // The dial pane's status text shows the refusal line first; the server record is checked
        // after.
        waitFor(() -> "TA不方便接听".equals(((TextView) dial.findViewById(R.id.friendvideo_dial_status)).getText().toString()));
        waitFor(() -> {
            synchronized (store) {
                // dial.callID is this dial's server id; the record may not exist yet, hence the
                // null check.
                Map<String, String> call = store.knowCalls.get(dial.callID);
                return call != null && "DialTermination".equals(call.get("Status"));
            }
        });
        // A refused call costs nothing: sumCosts stays 0 and the balance stays 100.
        assertEquals(0, dial.sumCosts);
        assertEquals(100, store.wallet(me.id).balance);
    }

    /** Without extras the dial screen closes at once. */
    @Test
    public void dialWithoutExtrasCloses() {
        // a screen that finishes in onCreate is not resumed (Android goes straight to onDestroy)
        Activity dial = Robolectric.buildActivity(VideoDialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDialActivity.class)).create().get();
        assertTrue(dial.isFinishing());
    }

    /** The grabbed chat's video screen times the call and, when the caller hangs up, shows the acquire finish. */
    @Test
    public void acquiredVideoCallEndsOnTheAcquireFinishScreen() throws Exception {
        // The call is received and accepted on the core before the screen opens, so the screen
        // finds a live call to time.
        LinphoneCore core = LinphoneManager.getCore();
        core.acceptCall(core.receiveIncomingCall(her.id + "@sip", true));
        // Her is the caller and me the picker; callPrice 20 comes back as the evaluate score.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAcquireCallingActivity.class)
                .putExtra("callID", "ACQ" + me.id).putExtra("dialerMemberID", her.id).putExtra("pickerMemberID", me.id)
                .putExtra("dialerNickName", her.nickname).putExtra("dialerIconImage", "").putExtra("callPrice", 20);
        VideoAcquireCallingActivity screen = (VideoAcquireCallingActivity) open(VideoAcquireCallingActivity.class, intent);
        // callTimeCount counts timer ticks; one tick shows the call is running before the peer
        // hangs up.
        waitFor(() -> screen.callTimeCount >= 1);
        // The peer, not the screen, ends the call, and the screen moves on to
        // AcquireChatFinishActivity.
        core.peerHangUp();
        Intent finish = nextStarted(screen);
        assertEquals(AcquireChatFinishActivity.class.getName(), finish.getComponent().getClassName());
        CallRefundEvaluatePack rre = finish.getParcelableExtra("rre");
        assertEquals(her.nickname, rre.dialerNickname);
        assertEquals(20, rre.evaluateScore);
    }

    /** An answered friend video call (the picker screen's intent) ends on the friend callee's finish screen. */
    @Test
    public void answeredFriendVideoCallEndsOnTheFriendPickerFinishScreen() throws Exception {
        LinphoneCore core = LinphoneManager.getCore();
        core.acceptCall(core.receiveIncomingCall(her.id + "@sip", true));
        // Unlike the acquire test, this intent adds fromType FRIEND and passes the icon as
        // dialerIconImage2; the finish pack's dialerIcon must come from that key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAcquireCallingActivity.class)
                .putExtra("callID", "FV" + me.id).putExtra("fromType", "FRIEND").putExtra("dialerMemberID", her.id)
                .putExtra("pickerMemberID", me.id).putExtra("dialerNickName", her.nickname)
                .putExtra("dialerIconImage2", "http://icon/" + her.id).putExtra("callPrice", 10);
        VideoAcquireCallingActivity screen = (VideoAcquireCallingActivity) open(VideoAcquireCallingActivity.class, intent);
        waitFor(() -> screen.callTimeCount >= 1);
        // Here the local hang-up button ends the call.
        screen.findViewById(R.id.friendvideo_calling_hangup).performClick();
        Intent finish = nextStarted(screen);
        assertEquals(FriendPickerFinishActivity.class.getName(), finish.getComponent().getClassName());
        CallRefundEvaluatePack rre = finish.getParcelableExtra("rre");
        assertEquals("http://icon/" + her.id, rre.dialerIcon);
        assertEquals(10, rre.evaluateScore);
    }

    /** A connected find-someone call is charged per minute and ends on the consumer's finish screen. */
    @Test
    public void consumedVideoCallIsChargedAndEndsOnTheConsumeFinishScreen() throws Exception {
        // A waiting consume request from me for a video chat at 15; the call id ties the screen to
        // it.
        String callId = "CON" + me.id;
        synchronized (store) {
            store.wallet(me.id).balance = 50;
            Map<String, String> request = new LinkedHashMap<>();
            request.put("CallID", callId);
            request.put("Dialer", me.id);
            request.put("ChatType", "Video");
            request.put("ChatPrice", "15");
            request.put("Status", "ConsumeWaiting");
            store.consumeRequests.put(callId, request);
        }
        // Read before the call so her gain can be checked as a difference.
        int herBefore = store.wallet(her.id).balance;
        LinphoneCore core = LinphoneManager.getCore();
        // As with the picker screens, a call is accepted on the core before the screen opens.
        core.acceptCall(core.receiveIncomingCall(her.id + "@sip", true));
        CAChatCallInfo info = new CAChatCallInfo();
        info.callId = callId;
        info.dialerId = me.id;
        info.pickerId = her.id;
        info.price = "15";
        // The info's balance mirrors the 50 seeded in the store.
        info.balance = "50";
        VideoConsumeActivity screen = (VideoConsumeActivity) open(VideoConsumeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoConsumeActivity.class).putExtra("callInfo", info));
        // One minute at 15: my wallet goes from 50 to 35, and the test expects 9 of the 15 to
        // reach her wallet.
        waitFor(() -> screen.sumCosts == 15);
        assertEquals(35, store.wallet(me.id).balance);
        assertEquals(herBefore + 9, store.wallet(her.id).balance);
        screen.findViewById(R.id.friendvideo_calling_hangup).performClick();
        Intent finish = nextStarted(screen);
        assertEquals(ConsumeChatFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(15, ((CallRefundEvaluatePack) finish.getParcelableExtra("rre")).evaluateScore);
        // After hang-up the server moves the request from ConsumeWaiting to DialHang.
        waitFor(() -> "DialHang".equals(store.consumeRequests.get(callId).get("Status")));
    }
}
