/*
 * Drives MessageService under Robolectric. Each test prepares a member and main frame through
 * StandIn, then queues a JSON push with push() and starts the service. It then polls with waitFor
 * until the effect shows up on a screen, in MessageDao's tables, in the notification manager or as
 * the next started activity. The messageType string picks the path. Friend and stranger texts are
 * stored and either notified or popped up. An official notice reaches an open notice list without
 * a message_home row. Command and call types act but leave no row under their sender. Static state
 * the service touches is reset after every test.
 */
package com.ixdarix.knowchat.fragment;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.guard.LoginActivity;
import com.ixdarix.knowchat.activity.message.OFCMessageActivity;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.service.MessagePopActivity;
import com.ixdarix.knowchat.service.MessageService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/**
 * A message pushed to the member reaches MessageService, MessageController's "message"
 * broadcast and MessageReceiver: it is stored, notified (or popped up on a locked screen), and the old
 * main screen's message tab and badge show it; an account command opens the login screen's alert.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageArrivalTest {

    /**
     * The Robolectric application; its system services and shadow expose posted notifications and
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // MessagePopActivity's grouping collections and CallState.dialCallId are static, so
        // without this reset one test's popup or call id would carry into the next.
        MessagePopActivity.linkedHashMap.clear();
        MessagePopActivity.memberIDList.clear();
        CallState.dialCallId = "";
    }

    @Test
    public void anArrivingMessageIsStoredNotifiedAndShownOnTheMessageTab() throws JSONException {
        Store.Member me = StandIn.member("Male");
        StandIn.mainFrame(me);
        // setup() takes the activity to resumed, so the tab bar and badge exist before any push.
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        StandIn.settle();
        StandIn.click(main, R.id.relativelayout_tab_message);
        TextView badge = main.findViewById(R.id.txt_message_number);
        // The badge is read as a baseline rather than assumed zero, because rows left in the
        // message store by earlier tests may already count; later checks add to it.
        int unread = Integer.parseInt(badge.getText().toString());

        // A friend text addressed to the member's own id.
        push("m1", "2001", "小红", me.id, "#FRN#$FriendText$", "你好");

        ListView list = main.findViewById(R.id.lv_message_home);
        // List items are the rendered "nickname：text" strings with a full-width colon. Polling is
        // needed because delivery goes through broadcasts that run later on the looper.
        waitFor(() -> "小红：你好".equals(list.getAdapter().getItem(0)));
        assertEquals(1, MessageDao.getInstance(app).queryPage(new KnowMessage("2001"), 1).size());
        assertEquals(String.valueOf(unread + 1), badge.getText().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification looks the posted notification up by its id, 123; its text uses an ASCII
        // colon, unlike the list row.
        Notification notification = shadowOf(manager).getNotification(123);
        assertEquals("小红:你好", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // a second text from the same member adds to the conversation's unread count
        push("m6", "2001", "小红", me.id, "#FRN#$FriendText$", "在吗");
        waitFor(() -> "小红：在吗".equals(list.getAdapter().getItem(0)));
        // Unread counts build up per conversation: two texts from the same sender give baseline
        // plus two.
        assertEquals(String.valueOf(unread + 2), badge.getText().toString());
    }

    /** The tab is opened by the "test" broadcast after the row was stored; its badge counts the row. */
    @Test
    public void aMessageArrivingOnAnotherTabCountsOnTheBadgeWhenTheTabOpens() throws JSONException {
        Store.Member me = StandIn.member("Female");
        StandIn.mainFrame(me);
        MessageFragment.instance = null; // no message tab left open by an earlier test
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        StandIn.settle();
        TextView badge = main.findViewById(R.id.txt_message_number);
        int unread = Integer.parseInt(badge.getText().toString());

        push("m7", "2003", "小李", me.id, "#FRN#$FriendText$", "晚上好");
        // Querying message_home directly proves the row was stored before the tab exists, without
        // relying on any view.
        waitFor(() -> {
            try (Cursor c = MessageDao.getInstance(app).getReadableDatabase()
                    .rawQuery("SELECT addresser FROM message_home WHERE addresser = ?", new String[]{"2003"})) {
                return c.getCount() == 1;
            }
        });
        // Sent only after the row is stored, so the tab's first load has to pick the row up from
        // the database rather than from a live update.
        app.sendBroadcast(new Intent("test"));
        // The list view only exists once the tab's fragment has been created by the broadcast.
        waitFor(() -> main.findViewById(R.id.lv_message_home) != null);
        assertEquals("小李：晚上好", ((ListView) main.findViewById(R.id.lv_message_home)).getAdapter().getItem(0));
        waitFor(() -> String.valueOf(unread + 1).equals(badge.getText().toString()));
    }

    @Test
    public void onALockedScreenTheMessagePopsUp() throws JSONException {
        Store.Member me = StandIn.member("Female");
        StandIn.mainFrame(me);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Reporting the keyguard as locked steers the incoming message to the popup path.
        shadowOf(keyguard).setKeyguardLocked(true);

        push("m2", "2002", "小明", me.id, "#STG#$StrangerText$", "在吗");

        // The one-element array lets the lambda keep the matched intent for the asserts.
        // getNextStartedActivity removes each intent it returns, so other started activities are
        // skipped one per poll.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && MessagePopActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // The popup receives the whole message as the parcelable "message" extra.
        KnowMessage popped = started[0].getParcelableExtra("message");
        assertEquals("2002", popped.sender);
        assertEquals("在吗", popped.messageBody);
    }

    @Test
    public void aForcedQuitOpensTheLoginAlert() throws JSONException {
        Store.Member me = StandIn.member("Male");
        StandIn.mainFrame(me);

        push("m3", "sys", "", me.id, "#CMD#$UserForceQuit$", "");

        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && LoginActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // The login screen gets the raw message type as its alert type.
        assertEquals("#CMD#$UserForceQuit$", started[0].getStringExtra(LoginActivity.ALERT_TYPE_EXTRA));
        // Command messages leave nothing stored under the "sys" sender.
        assertTrue(MessageDao.getInstance(app).queryPage(new KnowMessage("sys"), 1).isEmpty());
    }

    @Test
    public void anOpenOfficialNoticeListTakesTheNewNoticeFirst() throws JSONException {
        Store.Member me = StandIn.member("Female");
        StandIn.mainFrame(me);
        // The notice screen is opened first, so a live list exists when the notice arrives.
        OFCMessageActivity notices = Robolectric.buildActivity(OFCMessageActivity.class).setup().get();

        push("m4", "ofc", "知聊官方", me.id, "#OFC#$Notice$", "今晚系统维护");

        // The notice list is the first child of the activity's content frame.
        ListView list = (ListView) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter().getCount() > 0 && "知聊官方：今晚系统维护".equals(list.getAdapter().getItem(0)));
        try (Cursor c = MessageDao.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT messageId FROM message_home WHERE messageId = ?", new String[]{"m4"})) {
            // A notice goes to its own list only; no message_home row is written for its
            // messageId.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aCallMessageForTheCurrentCallClearsTheCallState() throws JSONException {
        Store.Member me = StandIn.member("Male");
        StandIn.mainFrame(me);
        // Preset as the current call; "C77" matches the CallID inside the cancel body below.
        CallState.dialCallId = "C77";

        push("m5", "sys", "", me.id, "#CAL#$CallCancel$", "<CallCancel><CallID>C77</CallID></CallCancel>");

        // The call state is emptied once the cancel names the current call.
        waitFor(() -> CallState.dialCallId.isEmpty());
        assertTrue(MessageDao.getInstance(app).queryPage(new KnowMessage("sys"), 1).isEmpty());
    }

    /** The push payload as the push receivers queue it, then the message service that feeds it on. */
    private static void push(String id, String sender, String senderName, String receiver, String type, String body)
            throws JSONException {
        // The field names are those the service reads from each queued JSON string; sendTime is
        // fixed so rows sort predictably.
        JSONObject json = new JSONObject().put("messageId", id).put("sender", sender).put("senderName", senderName)
                .put("receiver", receiver).put("messageType", type).put("messageBody", body)
                .put("sendTime", "2026-12-17 10:00:00");
        MyApplication.messageQueue.add(json.toString());
        // Each push builds a fresh service instance; create() runs onCreate, then onStartCommand
        // runs with start id 1 so it drains the queue.
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
    }
}
