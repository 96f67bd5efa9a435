/*
 * Covers Getui push handling and MessageService delivery under Robolectric. The first two tests
 * initialize PushManager and check, through the server store, whether the client id was uploaded
 * for the member. The rest send payload broadcasts with push() and read the newest message
 * broadcast the shadow application recorded via lastMessageBroadcast(). A MessageService built by
 * hand is kept in the service field, so tearDown() destroys it after each test that created one.
 */
package com.ixdarix.knowchat.receiver;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.service.MessageService;
import com.ixdarix.knowchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** Getui push — the client id is uploaded for the logged-in member and the member set idle; a payload reaches the message broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the MessageService tests set this controller; the others leave it null and tearDown()
     * skips it.
     */
    private ServiceController<MessageService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void theClientIdIsUploadedAndTheMemberSetIdle() {
        StandInServer server = StandIn.server();
        Store.Member member = StandIn.member("Male");
        StandIn.mainFrame(member);

        PushManager.getInstance().initialize(app);
        // The member's status turning Idle is awaited before the uploaded client map is read.
        waitFor(() -> "Idle".equals(server.store.memberStatus.get(member.id)));

        Map<String, String> client = server.store.pushClients.get(member.id);
        // The uploaded ClientID must equal the id saved in preferences under clientId and be
        // non-empty, with the network type sent as MOBILE.
        assertEquals(PreferenceUtils.getString(app, "clientId"), client.get("ClientID"));
        assertFalse(client.get("ClientID").isEmpty());
        assertEquals("MOBILE", client.get("NetworkType"));
    }

    @Test
    public void afterExitNothingIsUploadedAndPushStops() {
        StandInServer server = StandIn.server();
        Store.Member member = StandIn.member("Female");
        // A stored member id plus the exit flag set true, without opening the main frame.
        PreferenceUtils.putString(app, ConfigKeys.MEMBER_ID_KEY, member.id);
        PreferenceUtils.putBoolean(app, "exit", true);

        PushManager.getInstance().initialize(app);
        StandIn.settle();

        // No client entry for the member may reach the server, and push must be left turned off.
        assertNull(server.store.pushClients.get(member.id));
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
    }

    /** Sends a Getui payload broadcast (action 10001). */
    private void push(String payload) {
        // The payload goes as bytes with fixed task and message ids; idling then runs the
        // receiver.
        app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes()).putExtra("taskid", "T1").putExtra("messageid", "M1"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans recorded broadcasts newest first and returns the message extra of the latest one whose
     * action is message, or null when there is none.
     */
    private KnowMessage lastMessageBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("message".equals(sent.get(i).getAction())) {
                return sent.get(i).getParcelableExtra("message");
            }
        }
        return null;
    }

    @Test
    public void aPayloadStartsTheMessageServiceWhichBroadcastsEachMessage() {
        // A JSON array of two messages; the wait ends once m2 is the latest message broadcast, and
        // its body and sender are checked.
        push("[{\"messageId\":\"m1\",\"sender\":\"100\",\"receiver\":\"200\",\"messageType\":\"kWaingText\",\"messageBody\":\"hello\"},"
                + "{\"messageId\":\"m2\",\"sender\":\"100\",\"receiver\":\"200\",\"messageType\":\"kWaingText\",\"messageBody\":\"again\"}]");
        // The receiver only starts MessageService; the test then builds the service itself and
        // runs startCommand.
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        service = Robolectric.buildService(MessageService.class, new Intent(Intent.ACTION_MAIN)).create().startCommand(0, 1);
        waitFor(() -> lastMessageBroadcast() != null && "m2".equals(lastMessageBroadcast().messageId));
        KnowMessage msg = lastMessageBroadcast();
        assertEquals("again", msg.messageBody);
        assertEquals("100", msg.sender);

        // the running service is woken for the next payload
        push("{\"messageId\":\"m3\",\"sender\":\"100\",\"receiver\":\"200\",\"messageBody\":\"third\"}");
        // A single object rather than an array is also accepted and broadcast.
        waitFor(() -> "m3".equals(lastMessageBroadcast().messageId));
        assertEquals("third", lastMessageBroadcast().messageBody);
    }

    @Test
    public void aMessageQueuedJustBeforeTheWorkerPausesIsStillHandled() {
        service = Robolectric.buildService(MessageService.class, new Intent(Intent.ACTION_MAIN)).create();
        // The worker is an inner MessageThread of the created service, installed as its
        // messageThread before it runs.
        MessageService.MessageThread worker = service.get().new MessageThread();
        service.get().messageThread = worker;
        // the sender queued its message and woke the worker, which then paused after its last drain
        MyApplication.messageQueue.add("{\"messageId\":\"m4\",\"sender\":\"100\",\"receiver\":\"200\",\"messageBody\":\"late\"}");
        // Paused is set after the message was queued, in the order the comment above describes;
        // once started, the worker must still broadcast m4.
        worker.setPaused(true);

        worker.start();

        waitFor(() -> lastMessageBroadcast() != null && "m4".equals(lastMessageBroadcast().messageId));
    }
}
