/*
 * Covers grab chat from the provider's side and the consumer's connected audio call, with requests
 * kept as string maps in the StandIn server's store. On the provider side, AcquireChatHome lists
 * waiting requests; grabbing one leads to the audio calling screen and then the finish summary. On
 * the consumer side, connectedConsumerCall answers an incoming SIP call and passes the call info
 * to ConsumeConnectedReceiver, which opens AudioConsumeActivity, where tolling moves coins between
 * wallets. Screens opened through started, and requests made through waitingRequest, are recorded
 * so tearDown can stop the screens, end calls and withdraw any request still waiting.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.AcquireChatItem;
import com.ixdarix.knowchat.entity.CAChatCallInfo;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.melrarel.LinphoneManager;
import com.melrarel.ui.cacall.AcquireChatFinishActivity;
import com.melrarel.ui.cacall.ConsumeChatFinishActivity;
import com.melrarel.ui.cacall.audio.AudioAcquireCallingActivity;
import com.melrarel.ui.cacall.audio.AudioConsumeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** Grab chat as a provider and the consumer's connected audio call. */
@RunWith(RobolectricTestRunner.class)
public class AcquireChatTest {

    private StandInServer server;
    private Store.Member consumer;
    private Store.Member provider;
    private Application app;
    /** Screens still open at the end: their timers are stopped with them. */
    private final java.util.List<ActivityController<?>> open = new java.util.ArrayList<>();
    /** Requests this test left waiting are withdrawn at its end, so no later test lists them. */
    private final java.util.List<Map<String, String>> requests = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        // Pausing the choreographer makes frame callbacks follow the test clock instead of running
        // as soon as they are posted.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        server = StandIn.server();
        consumer = StandIn.member("Male");
        provider = StandIn.member("Female");
        // The SIP domain every remote address is built with. A call to the consumer is expected at
        // the consumer's id followed by @sip.example.
        PreferenceUtils.putString(app, "sipsName", "sip.example");
        // This is a static flag on LinphoneCore, set again before every test.
        LinphoneCore.peerAnswers = true;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : open) {
            // Pausing, stopping and destroying each screen in that order ends its timers.
            controller.pause().stop().destroy();
        }
        // Ends any call a test left running, so the next test starts with no current call.
        LinphoneManager.getCore().terminateAllCalls();
        for (Map<String, String> request : requests) {
            // replace with three arguments changes only requests still in ConsumeWaiting. Requests
            // that were grabbed, hung up or cancelled keep their status.
            request.replace("Status", "ConsumeWaiting", "ConsumeCancel");
        }
    }

    /**
     * Every screen built through here is recorded for tearDown before it is returned.
     */
    private <T extends android.app.Activity> T started(ActivityController<T> controller) {
        open.add(controller);
        return controller.get();
    }

    private void logIn(Store.Member member) {
        // The login is static state on MyApplication, replaced by each test that calls this.
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = member.id;
        MyApplication.loginMember.gender = member.gender;
    }

    /** A find-someone request of the consumer, waiting for a provider, as ConsumeWaiting stores it. */
    private Map<String, String> waitingRequest(String chatType) {
        Map<String, String> request = new LinkedHashMap<>();
        // The nanosecond clock keeps call ids distinct across the tests that share the store. The
        // request is stored under its CallID.
        request.put("CallID", "C" + System.nanoTime());
        request.put("Dialer", consumer.id);
        request.put("ChatType", chatType);
        request.put("ChatGender", "Female");
        request.put("TakeWord", "聊聊天");
        request.put("ChatPrice", "100");
        request.put("Status", "ConsumeWaiting");
        server.store.consumeRequests.put(request.get("CallID"), request);
        requests.add(request);
        return request;
    }

    /** The grab-chat home with its list loaded from the server, and the grab button of the first row. */
    private AcquireChatHome openHome() {
        // one timed refresh at the start; the next would come after ten minutes
        Intent start = new Intent(app, AcquireChatHome.class).putExtra("refreshNum", "600");
        AcquireChatHome home = started(Robolectric.buildActivity(AcquireChatHome.class, start).setup());
        // The ListView inside the pull-to-refresh view is the one that holds the rows.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview_acquire_chat_home)).getRefreshableView();
        // the list carries the pull-to-refresh header as its row 0
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return home;
    }

    /** The row of the request (earlier tests' requests may still be listed). */
    private View rowOf(AcquireChatHome home, Map<String, String> request) {
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview_acquire_chat_home)).getRefreshableView();
        // Starts at 1 to skip the header row. Passing a null convertView builds a fresh row each
        // time, so a row fetched earlier does not show later changes; that is why the
        // cancelled-request test fetches the row again.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (((AcquireChatItem) list.getAdapter().getItem(i)).callId.equals(request.get("CallID"))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("not listed: " + request.get("CallID"));
    }

    @Test
    public void providerGrabsAnAudioRequestAndTheCallRunsToItsFinish() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Map<String, String> request = waitingRequest("Audio");
        logIn(provider);
        AcquireChatHome home = openHome();
        View row = rowOf(home, request);
        assertEquals(consumer.nickname, ((TextView) row.findViewById(R.id.textview_nickname_acquirechat_item)).getText().toString());

        row.findViewById(R.id.button_acquire_acquirechat_item).performClick();
        Intent calling = StandIn.nextStarted(home);
        assertEquals(AudioAcquireCallingActivity.class.getName(), calling.getComponent().getClassName());
        // Grabbing marks the request as AcquireWaiting with this provider as picker before the
        // calling screen opens. The SIP call to the consumer is already current at that point.
        assertEquals("AcquireWaiting", request.get("Status"));
        assertEquals(provider.id, request.get("Picker"));
        assertEquals(request.get("CallID"), calling.getStringExtra("callID"));
        assertEquals(100, calling.getIntExtra("callPrice", 0));
        assertEquals(consumer.id + "@sip.example", LinphoneManager.getCore().getCurrentCall().getRemoteAddress());

        AudioAcquireCallingActivity screen = started(Robolectric.buildActivity(AudioAcquireCallingActivity.class, calling).setup());
        assertEquals(consumer.nickname, ((TextView) screen.findViewById(R.id.friendaudio_picker_calling_nickName)).getText().toString());
        TextView earned = screen.findViewById(R.id.friendaudio_picker_calling_costs);
        // At a price of 100 per minute, the provider's screen shows 60 coins earned. The consumer
        // test sees the same split: the consumer pays 100 and the provider's wallet gains 60.
        waitFor(() -> earned.getText().toString().equals(" +60聊币"));
        // The hang-up comes from the other side, which moves the calling screen on to the finish
        // screen.
        LinphoneManager.getCore().peerHangUp();
        Intent finish = StandIn.nextStarted(screen);
        assertEquals(AcquireChatFinishActivity.class.getName(), finish.getComponent().getClassName());
        CallRefundEvaluatePack rre = finish.getParcelableExtra("rre");
        assertEquals(100, rre.evaluateScore);

        AcquireChatFinishActivity summary = Robolectric.buildActivity(AcquireChatFinishActivity.class, finish).setup().get();
        assertEquals(consumer.nickname, ((TextView) summary.findViewById(R.id.friendpicker_nickName_tv)).getText().toString());
        // The summary shows the same +60 the calling screen counted.
        assertEquals("+60", ((TextView) summary.findViewById(R.id.friendpicker_costs_tv)).getText().toString());
    }

    @Test
    public void cameraOffOffersToOpenTheSettingsAndPlacesNoOrder() {
        // Audio is granted but the camera is not, so a video request stops at the camera dialog.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Map<String, String> request = waitingRequest("Video");
        logIn(provider);
        AcquireChatHome home = openHome();
        rowOf(home, request).findViewById(R.id.button_acquire_acquirechat_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("相机未开启", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("去开启", ((Button) dialog.findViewById(R.id.alert_positive)).getText().toString());
        // After all pending work has run, the request is still waiting, so no order was placed.
        StandIn.settle();
        assertEquals("ConsumeWaiting", request.get("Status"));
    }

    @Test
    public void aRequestCancelledMeanwhileIsGreyedWithTheToast() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Map<String, String> request = waitingRequest("Audio");
        logIn(provider);
        AcquireChatHome home = openHome();
        View row = rowOf(home, request);
        // The request is cancelled after its row is shown but before the grab, as if the consumer
        // withdrew it in between.
        request.put("Status", "ConsumeCancel");
        row.findViewById(R.id.button_acquire_acquirechat_item).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下手太慢对方取消了求聊", ShadowToast.getTextOfLatestToast());
        // The row is fetched again because rowOf builds a new view. The grab button is disabled
        // and no SIP call was started.
        assertFalse(rowOf(home, request).findViewById(R.id.button_acquire_acquirechat_item).isEnabled());
        assertNull(LinphoneManager.getCore().getCurrentCall());
    }

    @Test
    public void pullingDownListsARequestThatCameLater() {
        waitingRequest("Audio");
        logIn(provider);
        AcquireChatHome home = openHome();
        Map<String, String> later = waitingRequest("Video");
        PullToRefreshListView pull = home.findViewById(R.id.listview_acquire_chat_home);
        // The second request is added after the first load. A manual pull is what lists it.
        pull.pull(true);
        StandIn.settle();
        assertFalse(pull.isRefreshing());
        // A video request's type line reads 视频 followed by the price and 聊币/分钟.
        assertEquals("视频 100聊币/分钟", ((TextView) rowOf(home, later).findViewById(R.id.textview_type_acquirechat_item)).getText().toString());
    }

    @Test
    public void pauseReportsOffAndClosesWithResultThree() {
        logIn(provider);
        // Built without a refreshNum extra, since this test never reads the list.
        AcquireChatHome home = started(Robolectric.buildActivity(AcquireChatHome.class).setup());
        StandIn.click(home, R.id.button_pause_acquire_chat);
        waitFor(home::isFinishing);
        // Pausing reports the provider as Off in the store and closes the screen with result code
        // 3.
        assertEquals("Off", server.store.memberStatus.get(provider.id));
        assertEquals(3, shadowOf(home).getResultCode());
    }

    /** A connected find-someone call as the consumer's waiting screen hands it to ConsumeConnectedReceiver. */
    private AudioConsumeActivity connectedConsumerCall(Map<String, String> request) {
        // Puts the request in the state it has after a provider grabbed it.
        request.put("Status", "AcquireWaiting");
        request.put("Picker", provider.id);
        LinphoneCall call = LinphoneManager.getCore().receiveIncomingCall(provider.id + "@sip.example", false);
        // Answering the incoming call from the provider brings it to StreamsRunning, which is
        // checked before the receiver is called.
        LinphoneManager.getInstance().answer();
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        CAChatCallInfo info = new CAChatCallInfo();
        info.callId = request.get("CallID");
        info.dialerId = consumer.id;
        info.pickerId = provider.id;
        info.price = "100";
        // The balance the call info carries is read from the consumer's wallet at this moment, as
        // a string.
        info.balance = String.valueOf(server.store.wallet(consumer.id).balance);
        // The receiver is called directly with the audio chat type and the call info. It starts
        // AudioConsumeActivity, which is then built from that intent.
        new ConsumeConnectedReceiver().onReceive(app, new Intent().putExtra("ChatType", "Audio")
                .putExtra("CallID", info.callId).putExtra("callInfo", info));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioConsumeActivity.class.getName(), screen.getComponent().getClassName());
        return started(Robolectric.buildActivity(AudioConsumeActivity.class, screen).setup());
    }

    @Test
    public void consumerCallIsTolledAndEndsOnTheRatingScreen() {
        logIn(consumer);
        server.store.wallet(consumer.id).balance = 1000;
        int providerBefore = server.store.wallet(provider.id).balance;
        Map<String, String> request = waitingRequest("Audio");
        AudioConsumeActivity screen = connectedConsumerCall(request);
        StandIn.settle();
        assertEquals(provider.nickname, ((TextView) screen.findViewById(R.id.friendaudio_picker_calling_nickName)).getText().toString());

        // The first toll takes one minute's price of 100 from a balance of 1000, leaving 900. The
        // provider gains 60, and the screen's running cost reaches 100.
        waitFor(() -> server.store.wallet(consumer.id).balance == 900);
        assertEquals(providerBefore + 60, server.store.wallet(provider.id).balance);
        waitFor(() -> screen.sumCosts == 100);
        LinphoneManager.getCore().peerHangUp();
        Intent finish = StandIn.nextStarted(screen);
        assertEquals(ConsumeChatFinishActivity.class.getName(), finish.getComponent().getClassName());
        CallRefundEvaluatePack rre = finish.getParcelableExtra("rre");
        assertEquals(100, rre.evaluateScore);
        assertEquals(provider.nickname, rre.pickerNickname);
        StandIn.settle();
        // Once the finish screen has started and pending work has run, the request ends in
        // DialHang.
        assertEquals("DialHang", request.get("Status"));
    }

    @Test
    public void tooLittleBalanceEndsTheConsumerCallWithTheBalanceDialog() {
        logIn(consumer);
        // A balance of 50 is below the price of 100. The call ends with the balance dialog,
        // nothing is charged, and no finish screen opens.
        server.store.wallet(consumer.id).balance = 50;
        Map<String, String> request = waitingRequest("Audio");
        AudioConsumeActivity screen = connectedConsumerCall(request);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(LinphoneManager.getCore().getCurrentCall());
        assertEquals(50, server.store.wallet(consumer.id).balance);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
