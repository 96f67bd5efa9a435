/*
 * Drives the refund and reminder screens under Robolectric against rows written straight through
 * MessageDao, then checks adapter counts, started intents, dialogs and stored columns. setUp logs
 * in member 100 through the static MyApplication.loginMember, which the refund bodies and the
 * screens both use. refund and chat write a notice and its chat rows tied by one call ID. row
 * renders a single adapter position to read one TextView, and state reads a message's state column
 * by raw SQL. Each test seeds the store first and only then builds its activity with setup().
 */
package com.ixdarix.knowchat.activity.message;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.LoginMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Refund notices and reminders, read from the message store as the message receiver stores them. */
@RunWith(RobolectricTestRunner.class)
public class RefundAndReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MessageDao dao;

    @Before
    public void setUp() {
        dao = MessageDao.getInstance(app);
        // Member 100 is the caller named in every refund body; the no-login test sets this back to
        // null after inserting its notice.
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.userId = "100";
    }

    /** A refund notice of a call between the member (100) and another, stored as it arrives. */
    private void refund(String id, String callId, String other, String time) {
        // The JSON names the member as caller and 200 as callee. CallID is what the test expects
        // the call screen to match against the twelfth constructor argument of the chat rows.
        String body = "{\"CallID\":\"" + callId + "\",\"CallerID\":\"100\",\"CallerName\":\"Me\",\"CalleeID\":\"200\",\"CalleeName\":\""
                + other + "\",\"MemberID\":\"100\"}";
        // The #REF#$CallRefund$ marker files the row as a refund notice, and its display text is
        // what the home list shows in msg_text.
        KnowMessage msg = new KnowMessage(id, "sys", "100", time, "", "#REF#$CallRefund$", body, "", "通话已退款", "1", "", "100", "1");
        dao.insertMessage(msg);
    }

    private void chat(String id, String callId, String text, String time) {
        // Chat rows run from 200 to 100 with the friend-text marker. The body may be plain text or
        // wrapped in FriendText and Text tags, and the call screen is expected to show only the
        // inner text.
        KnowMessage msg = new KnowMessage(id, "200", "100", time, "", "#FRN#$FriendText$", text, "", "", "1", "", callId, "");
        dao.insertMessage(msg);
    }

    /**
     * getView is called with no recycled view, so the row reflects the adapter's data at call time
     * rather than what the ListView has laid out.
     */
    private static String row(ListView list, int position, int id) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void refundNoticesListOpenAndDelete() {
        refund("r1", "C1", "Anna", "2026-12-01 10:00:00");
        chat("c1", "C1", "<FriendText><Text>hello</Text></FriendText>", "2026-12-01 09:58:00");
        chat("c2", "C1", "bye", "2026-12-01 09:59:00");
        refund("r2", "C2", "Bella", "2026-12-02 10:00:00");

        RefHomeActivity home = Robolectric.buildActivity(RefHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.ref_listView)).getRefreshableView();
        assertEquals(3, list.getAdapter().getCount()); // loading header + two notices
        // Position 0 is the header and the newest notice comes first, so r2 sits at position 1
        // with the title built as caller name, a dash, then callee name.
        assertEquals("Me - Bella", row(list, 1, R.id.msg_title));
        assertEquals("通话已退款", row(list, 2, R.id.msg_text));

        // Position 2 is the older notice, r1; the intent this click starts is replayed below to
        // build RefundCallActivity.
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RefundCallActivity.class.getName(), open.getComponent().getClassName());
        RefundCallActivity call = Robolectric.buildActivity(RefundCallActivity.class, open).setup().get();
        assertEquals("Anna", ((TextView) call.findViewById(R.id.txt_message_title)).getText().toString());
        ListView messages = ((PullToRefreshListView) call.findViewById(R.id.ref_call_messageListView)).getRefreshableView();
        // The chat rows for C1 are listed oldest first from position 1, and c1's FriendText
        // wrapper is reduced to its text.
        assertEquals("hello", row(messages, 1, R.id.msg_text));
        assertEquals("bye", row(messages, 2, R.id.msg_text));
        click(call, R.id.goback_ref_call_message);
        assertTrue(call.isFinishing());
        // Going back finishes with result code 0, and c1's stored state is then expected to read
        // 0.
        assertEquals(0, shadowOf(call).getResultCode());
        assertEquals("0", state("c1"));

        // Long-pressing position 1 (r2) opens the delete dialog. After delete_tv is pressed, only
        // the header and r1 remain.
        list.getOnItemLongClickListener().onItemLongClick(list, new View(home), 1, 1);
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.delete_tv).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Me - Anna", row(list, 1, R.id.msg_title));
    }

    /**
     * Assumes the row exists: moveToNext is not checked before getString.
     */
    private String state(String messageId) {
        try (Cursor c = dao.getReadableDatabase().rawQuery("SELECT state FROM message WHERE messageId = ?", new String[]{messageId})) {
            c.moveToNext();
            return c.getString(0);
        }
    }

    @Test
    public void aRefundOpenedWithoutLoginShowsTheInfoDialog() {
        refund("r1", "C1", "Anna", "2026-12-01 10:00:00");
        // Login is cleared only after the insert, so the notice still lists, but the call screen
        // built from the click must show the incomplete-user alert.
        MyApplication.loginMember = null;
        RefHomeActivity home = Robolectric.buildActivity(RefHomeActivity.class).setup().get();
        ((PullToRefreshListView) home.findViewById(R.id.ref_listView)).getRefreshableView().performItemClick(null, 1, 1);
        Robolectric.buildActivity(RefundCallActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        assertEquals("用户信息不完整，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private RmdMessageActivity reminders() {
        // The RMD home is passed under the empty-string extra key, the one key this test supplies
        // to the reminder screen.
        KnowMessageHome home = new KnowMessageHome("RMD", "", "", "#RMD#$Remind$", "", "", "", "1", "");
        return Robolectric.buildActivity(RmdMessageActivity.class, new Intent(app, RmdMessageActivity.class).putExtra("", home)).setup().get();
    }

    @Test
    public void remindersPageOlderMessagesAndKeepTheirHomeRow() {
        // Twenty-five reminders one minute apart, so m25 is the newest and m1 the oldest.
        for (int i = 1; i <= 25; i++) {
            dao.insertMessage(new KnowMessage("m" + i, "sys", "100", String.format("2026-12-01 10:%02d:00", i), "",
                    "#RMD#$Remind$", "reminder " + i, "", "", "1", "", "", ""));
        }
        RmdMessageActivity screen = reminders();
        PullToRefreshListView pull = screen.findViewById(R.id.rmd_messageListView);
        ListView list = pull.getRefreshableView();
        // 21 is the header plus a first page of 20, with the newest reminder at position 1.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("reminder 25", row(list, 1, R.id.msg_text));

        // pull(false) asks for older messages. The remaining five bring the count to 26 with
        // reminder 1 at position 25. The second pull finds nothing and shows the no-more-data
        // toast.
        pull.pull(false);
        waitFor(() -> list.getAdapter().getCount() == 26);
        assertEquals("reminder 1", row(list, 25, R.id.msg_text));
        pull.pull(false);
        waitFor(() -> "已没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing is expected to write the newest body, reminder 25, into the RMD row of
        // message_home.
        screen.onPause();
        try (Cursor c = dao.getReadableDatabase().rawQuery("SELECT messageBody FROM message_home WHERE addresser = ?", new String[]{"RMD"})) {
            assertTrue(c.moveToNext());
            assertEquals("reminder 25", c.getString(0));
        }
    }

    @Test
    public void reminderSettingsMuteAndClear() {
        dao.insertMessage(new KnowMessage("m1", "sys", "100", "2026-12-01 10:00:00", "", "#RMD#$Remind$", "hi", "", "", "1", "", "", ""));
        RmdMessageActivity screen = reminders();
        click(screen, R.id.set_rmd_message);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.setting_mute)).setChecked(true);
        assertEquals("1", dao.querySetting("RMD").muteState);
        settings.findViewById(R.id.setting_clear).performClick();
        // Idling the main looper runs the work the clear action queued, so the finishing check
        // sees its outcome.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        PullToRefreshListView again = reminders().findViewById(R.id.rmd_messageListView);
        assertEquals(1, again.getRefreshableView().getAdapter().getCount()); // only the loading header
    }
}
