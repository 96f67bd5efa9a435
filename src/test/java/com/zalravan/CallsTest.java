/*
 * Exercises the NIM call screens under Robolectric: dialing from the provide list, refusals, audio
 * and offer game panes, incoming rings, grab-chat waits, consume matching, reports and evaluation.
 * Each test reaches a screen the way the app does, by clicking through StandIn.mainFrame or
 * opening an intent another screen started. It then sets AVChatManager.peerAnswer, advances the
 * looper clock and checks the server's Store. Helpers find fragments through nested managers,
 * click her card in the provide pager, run started services by hand and pick my last call record.
 * Store gifts and gameUrl are shared, so tests that change them put them back.
 */
package com.zalravan;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.acquire.AcquireSuccessActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.activity.gift.GiftShopInNoticeFragment;
import com.ixdarix.knowchat.activity.acquire.CACallGameActivity;
import com.ixdarix.knowchat.activity.acquire.ConsumeInfoActivity;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeDialog;
import com.ixdarix.knowchat.activity.provide.ProvideBaseFragment;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.entity.MemberAlbum;
import com.ixdarix.knowchat.entity.ProvideChatCallPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.kcmsg.core.KcMsgCoreService;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.SubjectType;
import com.ixdarix.knowchat.service.UploadCACallLogService;
import com.ixdarix.knowchat.service.UploadOfferCallLogService;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.view.dialog.CallEvaluateDialogActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatManager.PeerAnswer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.zalravan.cacall.CACallReportIncreaseActivity;
import com.zalravan.cacall.CallInfo;
import com.zalravan.cacall.NimAcquireVideoActivity;
import com.zalravan.cacall.NimConsumeVideoActivity;
import com.zalravan.common.AudioRecordManager;
import com.zalravan.common.CallEndInfo;
import com.zalravan.common.CallReportActivity;
import com.zalravan.common.NimVideoCallingFragment;
import com.zalravan.offercall.OfferCallReportIncreaseActivity;
import com.zalravan.offercall.audio.NimOfferAudioDialerActivity;
import com.zalravan.offercall.audio.NimOfferAudioGameFragment;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.offercall.video.NimOfferVideoGameFragment;
import com.zalravan.provide.NimIncomingReceivedActivity;
import com.zalravan.provide.audio.NimAudioDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.CallData;
import standin.server.StandInServer;
import standin.server.Store;

/** The call screens, from the launcher (or the intent the app builds) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * Set in setUp for each test; her prices are fixed there so the dial tests know the charges.
     */
    private StandInServer server;
    private Context app;
    private Store.Member me;
    private Store.Member her;

    @Before
    public void setUp() {
        server = StandIn.server();
        app = RuntimeEnvironment.getApplication();
        // AVChatManager.peerAnswer is static, so it is reset to AGREE before each test;
        // dialRefusals and grabChatCallWaitsForThePeer change it.
        AVChatManager.peerAnswer = PeerAnswer.AGREE;
        // Camera and microphone are granted up front so the call screens don't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = StandIn.member("Male");
        her = StandIn.member("Female");
        // Her prices in every test: video 10 and audio 5.
        her.videoPrice = 10;
        her.audioPrice = 5;
        her.lastActive = System.currentTimeMillis() + 3600_000L; // first in the "active" provide list
    }

    /**
     * Advances the main looper's clock by ms and runs everything due in that span; the call
     * screens' timers and delayed posts fire through this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Walks fragments depth-first and collects those of the type that already have a view, so
     * callers can use getView() directly. It descends only into added fragments, since
     * getChildFragmentManager throws for a fragment not attached to a host.
     */
    private static <T extends Fragment> List<T> find(FragmentManager fm, Class<T> type, List<T> into) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                into.add(type.cast(f));
            }
            if (f.isAdded()) {
                find(f.getChildFragmentManager(), type, into);
            }
        }
        return into;
    }

    private static <T extends Fragment> T pane(FragmentActivity screen, Class<T> type) {
        List<T> found = find(screen.getSupportFragmentManager(), type, new ArrayList<>());
        // The first match in that walk, or null while none has a view yet; tests poll it with
        // waitFor.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Swipes the provide tabs, opens the one listing her first and clicks her card. */
    private void clickHerCard(FragmentActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_provide);
        // Moving to tab 1 first makes the pager build that tab and its neighbours, so their lists
        // start loading.
        pager.setCurrentItem(1);
        // One-cell array so the lambda can hand the found list out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (ProvideBaseFragment f : find(main.getSupportFragmentManager(), ProvideBaseFragment.class, new ArrayList<>())) {
                RecyclerView rv = f.getView().findViewById(R.id.rvProvide);
                List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
                // Her card is in the list whose first data row is her MemberAlbum; her lastActive
                // an hour ahead puts her first in one tab.
                if (!data.isEmpty() && her.id.equals(((MemberAlbum) data.get(0)).memberID)) {
                    // Selects the tab whose adapter item is this very fragment, compared by
                    // identity.
                    for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
                        if (((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab) == f) {
                            pager.setCurrentItem(tab);
                        }
                    }
                    list[0] = rv;
                    return true;
                }
            }
            return false;
        });
        // The RecyclerView is measured and laid out by hand at 1080 by 1920 so its rows exist as
        // view holders; otherwise findViewHolderForAdapterPosition would find none.
        list[0].measure(1080, 1920);
        list[0].layout(0, 0, 1080, 1920);
        // The adapter position equal to the header count is the first data row, her card.
        list[0].findViewHolderForAdapterPosition(((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getHeaderLayoutCount()).itemView.performClick();
    }

    /** Runs the service of that type the screen started, as the system would. */
    private static void runService(Activity screen, Class<? extends Service> type) {
        Intent started;
        // Takes started services in order until one of the type turns up; assertNotNull fails the
        // test if the screen never started it.
        do {
            started = shadowOf(screen).getNextStartedService();
            assertNotNull(started);
        } while (!started.getComponent().getClassName().equals(type.getName()));
        // The service is created and sent one start command with flags 0 and start id 1; then a
        // second of looper time lets its posted work finish.
        Robolectric.buildService(type, started).create().startCommand(0, 1);
        idle(1000);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T extends Activity> T dial(Class<T> type) {
        // Opens a dial screen straight from a ProvideCallInfo naming me and her, without going
        // through the provide list.
        return open(type, new Intent(app, type).putExtra("callInfo", new ProvideCallInfo(me.id, her.id, "Her", "")));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private CallData.Record lastCall() {
        CallData.Record last = null;
        for (CallData.Record r : server.store.calls.calls.values()) {
            last = r.dialer.equals(me.id) || r.picker.equals(me.id) ? r : last;
        }
        return last;
    }

    private boolean logged(String callId) {
        // The second field of a log entry holds the call id.
        return server.store.calls.logs.stream().anyMatch(l -> l[1].equals(callId));
    }

    @Test
    public void videoCallFromProvideList() {
        // Balance 100; the rose added next costs 30, so sending it should leave 70.
        server.store.wallet(me.id).balance = 100;
        FragmentActivity main = (FragmentActivity) StandIn.mainFrame(me);
        Store.Gift rose = new Store.Gift();
        rose.id = "G" + me.id;
        rose.name = "Rose";
        rose.price = 30;
        server.store.gifts.add(rose);
        clickHerCard(main);
        // The card click started the dialer; opening that intent lets the test drive it.
        NimVideoDialerActivity call = open(NimVideoDialerActivity.class, nextStarted(main));
        assertEquals(her.nickname, ((TextView) call.findViewById(R.id.tvCallPeerNick)).getText().toString());
        waitFor(() -> lastCall() != null);
        // Once the server record exists, 600 ms of looper time lets the dial move on to the
        // calling pane.
        idle(600);
        waitFor(() -> pane(call, NimVideoCallingFragment.class) != null);
        View pane = pane(call, NimVideoCallingFragment.class).getView();
        assertEquals(her.nickname, ((TextView) pane.findViewById(R.id.tvVideoCallingNickName)).getText().toString());
        assertEquals("余额 100 聊币", ((TextView) pane.findViewById(R.id.tvVideoCallingCoin)).getText().toString());
        // The pane is looked up each time, so a replaced fragment is still read.
        java.util.function.Supplier<String> time = () -> ((TextView) pane(call, NimVideoCallingFragment.class).getView()
                .findViewById(R.id.tvVideoCallingTime)).getText().toString();
        // The timer shows elapsed time as mm:ss; waiting for 00:01 lines the clock up with the
        // first tick.
        waitFor(() -> "00:01".equals(time.get()));
        // each tick re-arms a second after its own work, so two more seconds show a little after 2000 ms
        idle(2100);
        assertEquals("00:03", time.get());
        pane.findViewById(R.id.ivVideoCallingSendGift).performClick();
        waitFor(() -> pane(call, GiftShopInNoticeFragment.class) != null);
        ListView shelf = pane(call, GiftShopInNoticeFragment.class).getView().findViewById(R.id.lvGiftShelf);
        waitFor(() -> shelf.getAdapter().getCount() > 0);
        // The rose was added last, so the last shelf row is clicked as the rose.
        shelf.performItemClick(null, shelf.getAdapter().getCount() - 1, 0);
        waitFor(() -> "余额 70 聊币".equals(((TextView) pane.findViewById(R.id.tvVideoCallingCoin)).getText().toString()));
        // Removed again so the shared gift list is as other tests expect.
        server.store.gifts.remove(rose);
        pane.findViewById(R.id.ivVideoCallingHangUp).performClick();
        // Hanging up asks for confirmation; the positive button ends the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitFor(() -> "Ended".equals(lastCall().status));
        waitFor(call::isFinishing);
        // The ended call hands over to the evaluate screen.
        assertEquals(CallEvaluateDialogActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        // The log upload service is run by hand, and the server must then hold a log for this
        // call.
        runService(call, UploadOfferCallLogService.class);
        waitFor(() -> logged(lastCall().id));
    }

    @Test
    public void provideListTapOpensTheOfferDialerOfTheChannelSheAccepts() {
        server.store.wallet(me.id).balance = 100;
        // With acceptCallType NIM the same card click opens the offer video dialer instead of the
        // provide one.
        her.acceptCallType = "NIM";
        FragmentActivity main = (FragmentActivity) StandIn.mainFrame(me);
        clickHerCard(main);
        assertEquals(NimOfferVideoDialerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void dialRefusals() {
        // Balance 5 is under her video price of 10 and today's free minutes are marked as spent,
        // so the card click is refused with a toast and nothing opens.
        server.store.wallet(me.id).balance = 5;
        server.store.freeDialReceived.put(me.id, java.time.LocalDate.now().toString()); // today's free minutes already spent
        FragmentActivity main = (FragmentActivity) StandIn.mainFrame(me);
        clickHerCard(main);
        waitFor(() -> app.getString(R.string.kc_balance_not_enough).equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Opening the dialer directly still checks the balance: a RechargeDialog shows and no call
        // record is made.
        dial(NimVideoDialerActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        assertNull(lastCall());
        ShadowDialog.getLatestDialog().dismiss();
        server.store.wallet(me.id).balance = 100;
        // With money restored, each refusal kind gets its own dial; the record must differ from
        // the one before, and the screen finishes with that answer's toast.
        for (PeerAnswer answer : new PeerAnswer[]{PeerAnswer.BUSY, PeerAnswer.REJECT}) {
            AVChatManager.peerAnswer = answer;
            CallData.Record before = lastCall();
            NimVideoDialerActivity call = dial(NimVideoDialerActivity.class);
            waitFor(() -> lastCall() != before);
            idle(600);
            waitFor(call::isFinishing);
            assertEquals(answer == PeerAnswer.BUSY ? "对方正忙" : "对方拒绝了通话", toast());
        }
    }

    @Test
    public void audioCallFromProvideList() {
        server.store.wallet(me.id).balance = 100;
        // With video denied the card click opens the audio dialer, and the record's type is Audio.
        her.videoEnabled = "Deny";
        FragmentActivity main = (FragmentActivity) StandIn.mainFrame(me);
        clickHerCard(main);
        NimAudioDialerActivity call = open(NimAudioDialerActivity.class, nextStarted(main));
        waitFor(() -> lastCall() != null);
        idle(600);
        waitFor(() -> call.findViewById(R.id.llAudioCalling).getVisibility() == View.VISIBLE);
        assertEquals("Audio", lastCall().type);
        call.findViewById(R.id.ivAudioMute).performClick();
        // After the mute click, local audio on the AVChatManager instance is muted.
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());
        call.findViewById(R.id.ivAudioHangUp).performClick();
        waitFor(() -> "Ended".equals(lastCall().status));
        waitFor(call::isFinishing);
    }

    @Test
    public void offerCallsShowTheirGamePanes() {
        server.store.wallet(me.id).balance = 100;
        // With a game URL on the server the offer dialers show their game panes first; the finally
        // block restores it for other tests.
        server.store.calls.gameUrl = "http://127.0.0.1:1/game.html";
        try {
            NimOfferVideoDialerActivity video = dial(NimOfferVideoDialerActivity.class);
            waitFor(() -> pane(video, NimOfferVideoGameFragment.class) != null);
            // The game pane gets 1.5 s of looper time before the calling pane is swapped in
            // directly.
            idle(1500);
            // onChangeCallingFragment switches to the calling pane; idle(10) lets that fragment
            // change run before its balance is read.
            video.onChangeCallingFragment();
            idle(10);
            assertEquals("余额 100 聊币", ((TextView) pane(video, NimVideoCallingFragment.class).getView().findViewById(R.id.tvVideoCallingCoin)).getText().toString());
            // Here the activity's hang-up callbacks are called directly instead of clicking
            // buttons.
            video.onCallHangUp();
            waitFor(() -> "Ended".equals(lastCall().status));
            NimOfferAudioDialerActivity audio = dial(NimOfferAudioDialerActivity.class);
            waitFor(() -> pane(audio, NimOfferAudioGameFragment.class) != null);
            audio.onCallHangUp();
            waitFor(() -> "Ended".equals(lastCall().status));
        } finally {
            server.store.calls.gameUrl = "";
        }
    }

    /** She dials me on the server (as her app's dialer does); my message core hands my app the call notice, which rings. */
    private NimIncomingReceivedActivity ring(String callId) {
        // The Dial pack goes out through the app's own RequestManager, as her app would send it,
        // with channel Provide; reply and error are ignored, since only the ring that follows is
        // checked.
        ProvideChatCallPack dial = new ProvideChatCallPack(callId, "Dial", her.id, me.id, "Video");
        dial.channel = "Provide";
        XmlRequest request = new XmlRequest(1, dial.getRequestUrl(), reply -> { }, error -> { });
        request.setXml(dial.toRequestBody());
        RequestManager.getInstance(app).add(request);
        Intent[] next = new Intent[1];
        // Each poll takes the next activity the application started, discarding others, until one
        // is the incoming screen; the array cell keeps it for opening.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(NimIncomingReceivedActivity.class.getName()));
        return open(NimIncomingReceivedActivity.class, next[0]);
    }

    @Test
    public void incomingCallAcceptAndDecline() {
        // The message core service runs first; the call notice reaches the app through it.
        runService(StandIn.mainFrame(me), KcMsgCoreService.class);
        String accepted = "IN" + me.id;
        NimIncomingReceivedActivity ring = ring(accepted);
        // The ring stores the notice's call id in CallState.dialCallId.
        assertEquals(accepted, CallState.dialCallId);
        // Her NIM call arrives before the accept click, so the accept has a call to answer.
        AVChatManager.getInstance().receiveIncomingCall(her.id, AVChatType.VIDEO, "");
        ring.findViewById(R.id.ivCallAccept).performClick();
        waitFor(() -> pane(ring, NimVideoCallingFragment.class) != null);
        waitFor(() -> "Talking".equals(server.store.calls.calls.get(accepted).status));
        // Her hang-up ends the call: the server status goes from Talking to Ended and the screen
        // closes.
        AVChatManager.getInstance().peerHangUp();
        waitFor(() -> "Ended".equals(server.store.calls.calls.get(accepted).status));
        waitFor(ring::isFinishing);

        String declined = "DE" + me.id;
        NimIncomingReceivedActivity second = ring(declined);
        // Declining with the hang-up button marks the second call Refused.
        second.findViewById(R.id.ivCallHangUp).performClick();
        waitFor(() -> "Refused".equals(server.store.calls.calls.get(declined).status));
        waitFor(second::isFinishing);
    }

    @Test
    public void grabChatCallWaitsForThePeer() {
        StandIn.mainFrame(me);
        // One grab wait per PeerAnswer value; the call id includes the answer's name, so each
        // round has its own record.
        for (PeerAnswer answer : PeerAnswer.values()) {
            AVChatManager.peerAnswer = answer;
            CallInfo info = new CallInfo();
            info.callId = "GR" + answer + me.id;
            info.memberId = her.id;
            info.pickerId = me.id;
            info.nickName = "Her";
            info.callType = "Video";
            AcquireSuccessActivity wait = open(AcquireSuccessActivity.class, new Intent(app, AcquireSuccessActivity.class).putExtra("callInfo", info));
            // Up to 160 steps of 100 ms, 16 s of looper time, for the wait screen to close by
            // itself.
            for (int i = 0; i < 160 && !wait.isFinishing(); i++) {
                idle(100);
            }
            assertTrue(wait.isFinishing());
            Intent next = shadowOf(wait).getNextStartedActivity();
            // Only AGREE opens the call screen; its pane, log upload and evaluate screen are
            // checked.
            if (answer == PeerAnswer.AGREE) {
                NimAcquireVideoActivity call = open(NimAcquireVideoActivity.class, next);
                idle(10);
                assertNotNull(call.getSupportFragmentManager().findFragmentById(R.id.flCallPane));
                call.onCallHangUp();
                runService(call, UploadCACallLogService.class);
                waitFor(() -> logged(info.callId));
                assertEquals(CallEvaluateDialogActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
            } else {
                // Any other answer opens nothing and leaves a toast: BUSY and REJECT have their
                // own texts, and the rest show the cancel tip string.
                assertNull(next);
                assertEquals(answer == PeerAnswer.BUSY ? "对方正忙" : answer == PeerAnswer.REJECT ? "对方拒绝了通话"
                        : app.getString(R.string.kc_avchat_cancel_tip), toast());
            }
        }
    }

    @Test
    public void consumeSideMatchesAndJoins() {
        server.store.wallet(me.id).balance = 500;
        StandIn.mainFrame(me);
        PreferenceUtils.putString(app, "MemberID", me.id);
        SubjectType subject = new SubjectType();
        subject.typeCode = "1";
        subject.gameUrl = "http://127.0.0.1:1/game.html";
        CACallGameActivity game = open(CACallGameActivity.class, new Intent(app, CACallGameActivity.class).putExtra("SubjectType", subject));
        game.findViewById(R.id.ivStartConsumeGame).performClick();
        // The start button opens ConsumeInfoActivity for a result. That result is passed back by
        // hand with receiveResult, since separately built activities don't pass results.
        Intent infoIntent = shadowOf(game).getNextStartedActivityForResult().intent;
        ConsumeInfoActivity info = open(ConsumeInfoActivity.class, infoIntent);
        // Picks video, female and the general price, then begin; begin finishes the info screen.
        for (int id : new int[]{R.id.tvVideoSelected, R.id.rbtnConsumeInfoChatFemale, R.id.tvPriceGeneral, R.id.btnConsumeInfoBegin}) {
            info.findViewById(id).performClick();
        }
        assertTrue(info.isFinishing());
        shadowOf(game).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        String[][] match = {null};
        // Polls the match table for my entry and keeps it in match[0]; its fields hold the chat
        // type at 1, the gender at 2 and the status at 4.
        waitFor(() -> server.store.calls.matches.values().stream().filter(m -> m[0].equals(me.id)).peek(m -> match[0] = m).count() > 0);
        assertEquals("Video", match[0][1]);
        assertEquals("Female", match[0][2]);
        StandIn.settle();
        // Her incoming call carries Picker XML with CallType CACall, which ends the game screen
        // and starts the consume video screen.
        AVChatManager.getInstance().receiveIncomingCall(her.id, AVChatType.VIDEO,
                "<?xml version=\"1.0\" encoding=\"utf-8\" ?><Picker PickerNickName = \"Her\" PickerIconImage = \"\" CallType =\"CACall\" />");
        waitFor(game::isFinishing);
        NimConsumeVideoActivity call = open(NimConsumeVideoActivity.class, shadowOf(game).getNextStartedActivity());
        // The match becomes Joined once the consume screen has joined the call.
        waitFor(() -> "Joined".equals(match[0][4]));
        // A short idle lets the call pane fragment commit.
        idle(10);
        assertNotNull(call.getSupportFragmentManager().findFragmentById(R.id.flCallPane));
    }

    /** Items load from the server; submit stays off until one is chosen; the chosen one reaches the server. */
    private void report(Activity screen, String callId, int item) {
        ListView items = screen.findViewById(R.id.lvReportIncrease);
        // More than one row must load before an item is clicked.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 1);
        assertFalse(screen.findViewById(R.id.tvReportIncreaseSubmit).isEnabled());
        // The position and the id are both the item index.
        items.performItemClick(null, item, item);
        screen.findViewById(R.id.tvReportIncreaseSubmit).performClick();
        // Submit opens a confirm dialog; its right button sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonDialogRight).performClick();
        // Done once any report row contains the call id.
        waitFor(() -> server.store.calls.reports.stream().anyMatch(r -> Arrays.asList(r).contains(callId)));
    }

    private String recorded(String callId) throws Exception {
        // Writes a three-byte recording at the path AudioRecordManager gives for the call, so the
        // report has a recording to find; it returns the id so calls can be chained.
        File record = new File(AudioRecordManager.getInstance().getRecordPath(callId));
        record.getParentFile().mkdirs();
        Files.write(record.toPath(), new byte[]{1, 2, 3});
        return callId;
    }

    /** A screenshot left for the call's report; the report sends the address of its upload. */
    private String pictured(String callId) throws Exception {
        // Does the same for a screenshot under STORAGE_ROOT; pictured(recorded(id)) leaves both
        // files.
        File picture = new File(AppConfig.STORAGE_ROOT + "/knowchat/clip/.videoPic/" + callId + "/report/1.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        return callId;
    }

    private void assertReportedWithPicture(String callId) {
        // Field 1 is the call id and field 5 the picture address, which must be non-empty.
        assertTrue(server.store.calls.reports.stream().anyMatch(r -> r[1].equals(callId) && !r[5].isEmpty()));
    }

    @Test
    public void reportsAfterACall() throws Exception {
        // Both the MemberID and UserID preferences name me for the report screens.
        PreferenceUtils.putString(app, "MemberID", me.id);
        PreferenceUtils.putString(app, "UserID", me.id);
        String provide = recorded("RP" + me.id);
        // Provide report: CallType 0 with a CallEndInfo, first item, recording only.
        report(open(CallReportActivity.class, new Intent(app, CallReportActivity.class).putExtra("CallType", 0)
                .putExtra("CallEndInfo", new CallEndInfo(provide, her.id))), provide, 0);
        String offer = pictured(recorded("OR" + me.id));
        // Offer report as dialer, with recording and picture, second item; the screen must close
        // after sending.
        OfferCallReportIncreaseActivity offerReport = open(OfferCallReportIncreaseActivity.class, new Intent(app, OfferCallReportIncreaseActivity.class)
                .putExtra("CallID", offer).putExtra("Dialer", me.id).putExtra("Picker", her.id).putExtra("Role", "Dialer"));
        report(offerReport, offer, 1);
        waitFor(offerReport::isFinishing);
        assertReportedWithPicture(offer);
        // Grab-chat report on NIM with reportType Acquire, recording and picture.
        CallInfo info = new CallInfo();
        info.callId = pictured(recorded("CR" + me.id));
        info.platform = "NIM";
        info.dialerId = me.id;
        info.pickerId = her.id;
        report(open(CACallReportIncreaseActivity.class, new Intent(app, CACallReportIncreaseActivity.class)
                .putExtra("CallInfo", info).putExtra("reportType", "Acquire")), info.callId, 0);
        assertReportedWithPicture(info.callId);
    }

    @Test
    public void evaluationNeedsAScore() {
        // start launches the evaluate screen from the application context, so its intent is read
        // from the application's started list.
        CallEvaluateDialogActivity.start(app, "0", "EV" + me.id, me.id, her.id);
        CallEvaluateDialogActivity evaluate = open(CallEvaluateDialogActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Counted first so the test can check that exactly one evaluation was added.
        int before = server.store.calls.evaluations.size();
        // Submitting with no rating only shows the choose-a-score toast.
        evaluate.findViewById(R.id.tvCallEvaluateSubmit).performClick();
        assertEquals(app.getString(R.string.kc_call_evaluate_choose), toast());
        ((RatingBar) evaluate.findViewById(R.id.rbCallEvaluate)).setRating(4);
        // With a rating of 4 set, submit sends one evaluation and closes the screen.
        evaluate.findViewById(R.id.tvCallEvaluateSubmit).performClick();
        waitFor(evaluate::isFinishing);
        assertEquals(before + 1, server.store.calls.evaluations.size());
    }
}
