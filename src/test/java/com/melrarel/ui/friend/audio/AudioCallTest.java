/*
 * Exercises friend audio calls end to end: dialling, the incoming screen, the callee's calling
 * screen and the finish screens. LinphoneCore is steered through static switches, and the server's
 * store holds wallets, follows, call records and chat messages. Dialling tests build
 * AudioDialActivity from a KnowCallInfo, wait on wallet balances and call status fields as the
 * call is tolled, and follow started Intents to the summary screens. Receiving tests put a
 * DialWaiting call in the store, make the core ring, and follow IncomingReceivedActivity onwards.
 */
package com.melrarel.ui.friend.audio;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.LoginMember;
import com.melrarel.LinphoneManager;
import com.melrarel.ui.IncomingReceivedActivity;
import com.melrarel.ui.friend.FriendDialerFinishActivity;
import com.melrarel.ui.friend.FriendPickerFinishActivity;
import com.melrarel.ui.friend.ProvideDialerFinishActivity;
import com.melrarel.ui.friend.ProvidePickerFinishActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** Friend calls over Linphone: dialling, receiving and the callee's tag on the caller. */
@RunWith(RobolectricTestRunner.class)
public class AudioCallTest {

    private StandInServer server;
    private Store.Member me;
    private Store.Member her;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Male");
        her = StandIn.member("Female");
        // With a price of 100, one tolled minute takes 100 from my wallet, and the tests then find
        // 60 credited to her.
        her.audioPrice = 100;
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = me.id;
        // These are static, so every test sets them again. With peerAnswers false, the dial screen
        // shows the refusal status instead of connecting.
        LinphoneCore.peerAnswers = true;
        LinphoneCore.ringMs = 300;
    }

    @After
    public void tearDown() {
        // The core is reached statically and outlives each activity, so a call left by one test is
        // terminated here.
        LinphoneManager.getCore().terminateAllCalls();
    }

    private void befriend() {
        // Adds a follow in each direction. Without them, dialling is refused as not a friend (see
        // aStrangerCannotBeCalledAsAFriend).
        for (String[] pair : new String[][]{{me.id, her.id}, {her.id, me.id}}) {
            Store.Follow f = new Store.Follow();
            f.fromId = pair[0];
            f.toId = pair[1];
            server.store.follows.add(f);
        }
    }

    private AudioDialActivity dialHer() {
        KnowCallInfo info = new KnowCallInfo();
        info.dialerId = me.id;
        info.pickerId = her.id;
        info.pickerName = her.nickname;
        // The price is passed as text and matches her audioPrice of 100.
        info.price = "100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDialActivity.class).putExtra("callInfo", info);
        return Robolectric.buildActivity(AudioDialActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendCallRingsConnectsIsChargedAndEndsOnTheFinishScreen() {
        befriend();
        server.store.wallet(me.id).balance = 500;
        AudioDialActivity dial = dialHer();
        assertEquals(her.nickname, text(dial, R.id.friendaudio_dial_nickName));
        // The calling-time view is found only once the connected layout is in place, so its
        // presence marks the call as answered.
        waitFor(() -> dial.findViewById(R.id.friendaudio_calling_time) != null);
        // 500 - 100 = 400 while the elapsed time still reads under ten seconds, so the first
        // minute is charged as the call connects.
        waitFor(() -> server.store.wallet(me.id).balance == 400);
        assertEquals(60, server.store.wallet(her.id).balance);
        Map<String, String> call = server.store.knowCalls.get(dial.callID);
        assertEquals("CallTalking", call.get("Status"));
        waitFor(() -> text(dial, R.id.friendaudio_calling_costs).equals("100聊币"));
        assertTrue(text(dial, R.id.friendaudio_calling_time).startsWith("00:00:0"));

        Gift rose = new Gift();
        rose.giftId = "12";
        rose.name = "玫瑰";
        rose.price = "30";
        // Feeds the gift panel's result straight into the dial screen. The gift goes out as a chat
        // message whose body carries the gift id, and the screen's running balance drops by its
        // price: 500 - 100 - 30 = 470.
        dial.onActivityResult(dial.GIfT_REQUESTCODE, Activity.RESULT_OK, new Intent().putExtra("gift", (android.os.Parcelable) rose));
        waitFor(() -> server.store.chatMessages.stream().anyMatch(m -> me.id.equals(m.get("Sender"))
                && her.id.equals(m.get("Receiver")) && m.get("MessageBody").contains("<GiftID>12</GiftID>")));
        assertEquals(470, dial.sumAccountBalanceTotal);

        StandIn.click(dial, R.id.friendaudio_calling_callStopBtn);
        // Hanging up starts the dialer finish screen and finishes the dial screen.
        Intent finish = nextStarted(dial);
        assertEquals(FriendDialerFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(dial.isFinishing());
        // This polls the map fetched earlier, so the test relies on the store updating the same
        // record in place to DialHang.
        waitFor(() -> "DialHang".equals(call.get("Status")));
        FriendDialerFinishActivity summary = Robolectric.buildActivity(FriendDialerFinishActivity.class, finish).setup().get();
        assertEquals(her.nickname, text(summary, R.id.frienddialer_finish_nickName_tv));
        // The summary shows only the call charge of -100; the gift's 30 is not part of it.
        assertEquals("-100", text(summary, R.id.frienddialer_finish_costs_tv));
        assertTrue(text(summary, R.id.frienddialer_finish_duration_tv).startsWith("通话时长：00:00:0"));
    }

    /** A minute whose toll the server refuses for balance is not counted on the finish screen. */
    @Test
    public void aMinuteRefusedForBalanceIsNotCharged() {
        befriend();
        // 150 pays for the first minute (150 → 50) but not for a second one.
        server.store.wallet(me.id).balance = 150;
        AudioDialActivity dial = dialHer();
        waitFor(() -> server.store.wallet(me.id).balance == 50);
        // Setting the counter to 60 seconds makes the screen ask for the next minute's toll, and
        // the 50 left is not enough.
        dial.callTimeCount = 60;
        waitFor(() -> dial.balanceInsufficient);
        assertEquals("余额不足，请充值后继续通话\n当前余额：50 聊币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Dismissing the balance dialog leads to the finish screen, and the cost stays -100
        // because the refused minute is not added.
        Intent finish = nextStarted(dial);
        FriendDialerFinishActivity summary = Robolectric.buildActivity(FriendDialerFinishActivity.class, finish).setup().get();
        assertEquals("-100", text(summary, R.id.frienddialer_finish_costs_tv));
    }

    /** A refused call is terminated on the server, so the next call to her is not busy. */
    @Test
    public void aRefusedCallIsTerminatedAndTheNextCallConnects() {
        befriend();
        server.store.wallet(me.id).balance = 500;
        // The first dial is refused. Switching peerAnswers back shows that the refused call did
        // not leave her busy for the next dial.
        LinphoneCore.peerAnswers = false;
        AudioDialActivity refused = dialHer();
        waitFor(() -> "TA不方便接听".equals(text(refused, R.id.friendaudio_dial_status)));
        LinphoneCore.peerAnswers = true;
        AudioDialActivity dial = dialHer();
        waitFor(() -> dial.findViewById(R.id.friendaudio_calling_time) != null);
    }

    @Test
    public void aCallToAnOfferEndsOnTheProvideFinishScreenWithTheCreditEvent() {
        // An offer stored under "C" + her id makes this an offer call at price 150, with no
        // follows needed. Hanging up then opens ProvideDialerFinishActivity.
        Map<String, String> offer = new LinkedHashMap<>();
        offer.put("MemberID", her.id);
        offer.put("AudioAllow", "Allow");
        offer.put("AudioPrice", "150");
        server.store.provideChats.put("C" + her.id, offer);
        server.store.wallet(me.id).balance = 500;
        KnowCallInfo info = new KnowCallInfo();
        info.dialerId = me.id;
        info.pickerId = her.id;
        info.pickerName = her.nickname;
        info.price = "150";
        info.chatId = "C" + her.id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDialActivity.class).putExtra("callInfo", info);
        AudioDialActivity dial = Robolectric.buildActivity(AudioDialActivity.class, intent).setup().get();
        waitFor(() -> server.store.wallet(me.id).balance == 350);
        waitFor(() -> dial.sumCosts == 150); // the screen has counted the paid minute too
        StandIn.click(dial, R.id.friendaudio_calling_callStopBtn);
        Intent finish = nextStarted(dial);
        assertEquals(ProvideDialerFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The pack carries the charged total as evaluateScore: 150 for the one paid minute.
        assertEquals(150, ((CallRefundEvaluatePack) finish.getParcelableExtra("rre")).evaluateScore);
        // The call record's Credit field turns DialHang only after the hang-up, so it is polled.
        waitFor(() -> "DialHang".equals(server.store.knowCalls.get(dial.callID).get("Credit")));
    }

    @Test
    public void tooLittleBalanceShowsTheBalanceDialogAndDialsNobody() {
        befriend();
        // 50 is below the price of 100, so the screen stops before dialling: the core has no
        // current call and no call record names me as dialer.
        server.store.wallet(me.id).balance = 50;
        dialHer();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足，请先充值", shadowOf(dialog).getMessage().toString());
        assertNull(LinphoneManager.getCore().getCurrentCall());
        assertTrue(server.store.knowCalls.isEmpty() || server.store.knowCalls.values().stream()
                .noneMatch(c -> c.get("Dialer").equals(me.id)));
    }

    @Test
    public void aStrangerCannotBeCalledAsAFriend() {
        server.store.wallet(me.id).balance = 500;
        AudioDialActivity dial = dialHer();
        waitFor(() -> "对方还不是你的好友".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LinphoneManager.getCore().getCurrentCall());
        waitFor(dial::isFinishing);
    }

    @Test
    public void noExtrasClosesTheDialScreen() {
        // Built without an Intent, so callInfo is missing and the screen finishes during create().
        AudioDialActivity dial = Robolectric.buildActivity(AudioDialActivity.class).create().get();
        assertTrue(dial.isFinishing());
    }

    /** Her call to me, waiting on the server, rings on my phone: the incoming screen it opens. */
    private IncomingReceivedActivity herCallRings(String callId) {
        // This is the record the incoming screen reads: she dials me at 100, with the status
        // waiting for my answer.
        Map<String, String> call = new LinkedHashMap<>();
        call.put("Dialer", her.id);
        call.put("Picker", me.id);
        call.put("CallTag", "FA");
        call.put("ChatID", "");
        call.put("Price", "100");
        call.put("Status", "DialWaiting");
        call.put("Tolled", "0");
        server.store.knowCalls.put(callId, call);
        // The core reports an incoming call from her SIP address, and the incoming screen is then
        // started from the application context rather than from an activity.
        LinphoneManager.getCore().receiveIncomingCall(her.id + "@sip.example", false);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(IncomingReceivedActivity.class.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(IncomingReceivedActivity.class, opened[0]).setup().get();
    }

    @Test
    public void anAnsweredCallRunsToTheCalleeFinishScreenWithItsShare() {
        String callId = "K" + System.nanoTime();
        IncomingReceivedActivity incoming = herCallRings(callId);
        assertEquals(her.nickname, text(incoming, R.id.friendaudio_pick_nickName));
        // The price shown is the record's Price field.
        assertEquals("100", text(incoming, R.id.friendaudio_pick_price));

        StandIn.click(incoming, R.id.friendaudio_pickBtn);
        Intent calling = nextStarted(incoming);
        assertEquals(AudioPickerCallingActivity.class.getName(), calling.getComponent().getClassName());
        assertEquals(callId, calling.getStringExtra("callID"));
        // Picking sets the server status to PickConfirm and passes the call id on as "callID" to
        // the calling screen.
        assertEquals("PickConfirm", server.store.knowCalls.get(callId).get("Status"));
        AudioPickerCallingActivity picker = Robolectric.buildActivity(AudioPickerCallingActivity.class, calling).setup().get();
        assertEquals(her.nickname, text(picker, R.id.friendaudio_picker_calling_nickName));
        waitFor(() -> picker.callTimeCount > 0);
        // Once the timer runs, the callee's earnings read +60 for the first minute at a price of
        // 100.
        assertEquals("+60聊币", text(picker, R.id.friendaudio_picker_calling_costs));

        // A hang-up from her side moves the callee screen to FriendPickerFinishActivity, which
        // repeats the +60.
        LinphoneManager.getCore().peerHangUp();
        Intent finish = nextStarted(picker);
        assertEquals(FriendPickerFinishActivity.class.getName(), finish.getComponent().getClassName());
        FriendPickerFinishActivity summary = Robolectric.buildActivity(FriendPickerFinishActivity.class, finish).setup().get();
        assertEquals(her.nickname, text(summary, R.id.friendpicker_nickName_tv));
        assertEquals("+60", text(summary, R.id.friendpicker_costs_tv));
    }

    @Test
    public void declineSendsPickTerminationAndEndsTheCall() {
        String callId = "K" + System.nanoTime();
        IncomingReceivedActivity incoming = herCallRings(callId);
        StandIn.click(incoming, R.id.friendaudio_refuseBtn);
        // Declining sets PickTermination on the server, and the core is left with no current call.
        waitFor(() -> "PickTermination".equals(server.store.knowCalls.get(callId).get("Status")));
        waitFor(incoming::isFinishing);
        assertNull(LinphoneManager.getCore().getCurrentCall());
    }

    @Test
    public void anIncomingScreenWithoutCallPackCloses() {
        // the toast's text is hidden in the first commit (""), so nothing is shown; the screen still closes
        IncomingReceivedActivity incoming = Robolectric.buildActivity(IncomingReceivedActivity.class).create().get();
        assertTrue(incoming.isFinishing());
        assertNull(shadowOf(incoming).getNextStartedActivity());
    }

    /**
     * Seeds a hung-up call she dialled to me, then opens my tag screen with 75 seconds and a score
     * of 200. These show as 00:01:15 and +120, the same 60-per-100 share as above.
     */
    private ProvidePickerFinishActivity tagScreen(String callId) {
        Map<String, String> call = new LinkedHashMap<>();
        call.put("Dialer", her.id);
        call.put("Picker", me.id);
        call.put("Status", "DialHang");
        server.store.knowCalls.put(callId, call);
        CallRefundEvaluatePack rre = new CallRefundEvaluatePack();
        rre.dialer = her.id;
        rre.picker = me.id;
        rre.dialerNickname = her.nickname;
        rre.callId = callId;
        rre.refundStatus = 75;
        rre.evaluateScore = 200;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvidePickerFinishActivity.class).putExtra("rre", rre);
        return Robolectric.buildActivity(ProvidePickerFinishActivity.class, intent).setup().get();
    }

    @Test
    public void theCalleeTagsTheCallerCivil() {
        String callId = "K" + System.nanoTime();
        ProvidePickerFinishActivity screen = tagScreen(callId);
        assertEquals(her.nickname, text(screen, R.id.providepicker_nickName_tv));
        assertEquals("+120", text(screen, R.id.providepicker_costs_tv));
        assertEquals("通话时长：00:01:15", text(screen, R.id.providepicker_duration_tv));
        // Submitting without touching the radio buttons sends the civil tag, stored with
        // Civilization at index 3 and "3" at index 4.
        StandIn.click(screen, R.id.providepicker_submit);
        waitFor(screen::isFinishing);
        assertTrue(server.store.dialerEvaluations.stream().anyMatch(e -> e[0].equals(callId)
                && e[3].equals("Civilization") && e[4].equals("3")));
    }

    @Test
    public void anIncivilityReportGoesWithTheCallRecording() throws Exception {
        String callId = "K" + System.nanoTime();
        // Writes a short file that starts with the AMR header at this call's clip path, so the
        // report can carry a recording.
        File clip = new File(AppConfig.STORAGE_ROOT + "/knowchat/clip/.ard/" + callId + ".amr");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 1, 2, 3});
        }
        ProvidePickerFinishActivity screen = tagScreen(callId);
        ((RadioButton) screen.findViewById(R.id.providepicker_incivilization_label_2)).setChecked(true);
        StandIn.click(screen, R.id.providepicker_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        waitFor(screen::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.dialerEvaluations.stream().anyMatch(e -> e[0].equals(callId)
                && e[3].equals("Incivilization") && e[4].equals("2") && !e[5].isEmpty()));
        // Exactly one evaluation is stored for the call, so confirming sends the report only once.
        assertEquals(1, server.store.dialerEvaluations.stream().filter(e -> e[0].equals(callId)).count());
    }
}
