/*
 * Tests start the friend and stranger settings screens directly under Robolectric with personID,
 * attentionRelation and blackRelation extras, against the store from StandIn.server(). Each test
 * seeds follows, blacklist pairs, credit grades or charge options, then clicks switches and
 * confirms dialogs. Saved state is read from the store after back and settle, because these
 * screens write their charge settings only when they are left. setUp only creates the two members;
 * the login is set by friendPage, strangerPage or the test itself, so the no-login test never has
 * one.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.settle;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.user.ReportIncreaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The friend and stranger settings of a member page, started with the extras they read
 * (as their caller PersonHomeActivity2 sends them; MemberHomeOldTest opens them from it), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeSetTest {

    private StandInServer server;
    private Store.Member me;
    private Store.Member other;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Male");
        other = StandIn.member("Female");
    }

    /**
     * Builds the given settings screen for person with the relation extras it reads; no login is
     * set here.
     */
    private Activity open(Class<? extends Activity> page, Store.Member person, String attention, String black) {
        Intent intent = new Intent().putExtra("personID", person.id).putExtra("attentionRelation", attention)
                .putExtra("blackRelation", black);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private Activity friendPage() {
        StandIn.mainFrame(me);
        follow(me, other);
        follow(other, me);
        // The friend screen gets "No" as its blackRelation, together with follows seeded in both
        // directions.
        return open(PersonHomeFriendSetActivity.class, other, "Friend", "No");
    }

    private Activity strangerPage(String attention, String black) {
        StandIn.mainFrame(me);
        return open(PersonHomeStrangerSetActivity.class, other, attention, black);
    }

    private void follow(Store.Member from, Store.Member to) {
        Store.Follow f = new Store.Follow();
        f.fromId = from.id;
        f.toId = to.id;
        server.store.follows.add(f);
    }

    private boolean follows(Store.Member from, Store.Member to) {
        return server.store.follows.stream().anyMatch(f -> f.fromId.equals(from.id) && f.toId.equals(to.id));
    }

    private boolean blacklisted() {
        return server.store.blacklist.stream().anyMatch(b -> b[0].equals(me.id) && b[1].equals(other.id));
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void confirm(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void friendChargesFromTheServerAreShownAndSavedOnBack() {
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("VideoChargeFlag", "Charge");
        stored.put("VideoPrice", "50");
        stored.put("AudioChargeFlag", "Free");
        stored.put("AudioPrice", "30");
        stored.put("MessageChargeFlag", "Free");
        stored.put("MessagePrice", "10");
        // The stored options give video as charged at 50, audio and messages as free, and 10 as
        // the message price.
        server.store.chargeOptions.put(me.id + "|" + other.id, stored);
        Activity screen = friendPage();
        waitFor(() -> "50".equals(text(screen, R.id.videoPriceText_set_phf)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoPriceLayout_set_phf).getVisibility());
        // A free audio charge shows the free text instead of a price.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audioFreeText_set_phf).getVisibility());

        // Turning the message switch on uses the stored price of 10; nothing is sent until back is
        // pressed.
        click(screen, R.id.msgChargeSwitch_set_phf);
        screen.onBackPressed();
        settle();
        // Back saves the whole set, so the untouched video fields must keep "Charge" and "50".
        Map<String, String> saved = server.store.chargeOptions.get(me.id + "|" + other.id);
        assertEquals("Charge", saved.get("MessageChargeFlag"));
        assertEquals("10", saved.get("MessagePrice"));
        assertEquals("Charge", saved.get("VideoChargeFlag"));
        assertEquals("50", saved.get("VideoPrice"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void turningVideoChargeOnAsksAPriceAfterTheCreditCheck() {
        // Grade 2 passes the credit check; tooLowACreditGradeKeepsTheChargeFree uses 1 for the
        // refused case.
        server.store.creditGrades.put(me.id, 2);
        Activity screen = friendPage();
        settle();
        click(screen, R.id.videoChargeSwitch_set_phf);
        settle();
        confirm(R.id.alert_positive);
        // With no charge options stored for this pair, confirming the price dialog is expected to
        // give a video price of "30".
        assertEquals("30", text(screen, R.id.videoPriceText_set_phf));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoPriceLayout_set_phf).getVisibility());
        screen.onBackPressed();
        settle();
        assertEquals("Charge", server.store.chargeOptions.get(me.id + "|" + other.id).get("VideoChargeFlag"));
        assertEquals("30", server.store.chargeOptions.get(me.id + "|" + other.id).get("VideoPrice"));
    }

    @Test
    public void tooLowACreditGradeKeepsTheChargeFree() {
        server.store.creditGrades.put(me.id, 1);
        Activity screen = friendPage();
        settle();
        click(screen, R.id.videoChargeSwitch_set_phf);
        settle();
        // Grade 1 is expected to raise an alert and leave the switch tagged "Free", with the free
        // text still shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Free", screen.findViewById(R.id.videoChargeSwitch_set_phf).getTag());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoFreeText_set_phf).getVisibility());
    }

    @Test
    public void unfollowAFriendAfterTheDialog() {
        Activity screen = friendPage();
        settle();
        click(screen, R.id.phf_set_cancel_attention);
        confirm(R.id.tvCancelAttentionConfirm);
        waitFor(screen::isFinishing);
        assertFalse(follows(me, other));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // After unfollowing a friend the returned relation is "Fans", since the follow from other
        // to me remains.
        assertEquals("Fans", shadowOf(screen).getResultIntent().getStringExtra("attentionRelation"));
    }

    @Test
    public void blacklistAFriendAfterTheDialog() {
        Activity screen = friendPage();
        settle();
        click(screen, R.id.phf_set_inc_black);
        confirm(R.id.tvIncreaseBlacklistConfirm);
        waitFor(screen::isFinishing);
        assertTrue(blacklisted());
    }

    @Test
    public void reportOpensTheReportScreenForThatMember() {
        Activity screen = friendPage();
        click(screen, R.id.phf_set_inform);
        Intent report = nextStarted(screen);
        assertEquals(ReportIncreaseActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(other.id, report.getStringExtra("beInformer"));
        // The report screen gets the member's id as beInformer and "Member" as its reportType.
        assertEquals("Member", report.getStringExtra("reportType"));
    }

    @Test
    public void strangerMessageChargeIsShownAndSavedOnBack() {
        Activity screen = strangerPage("None", "No");
        // The stranger screen counts as loaded once the free label is visible and the progress
        // view is GONE.
        waitFor(() -> screen.findViewById(R.id.phs_set_msg_free).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.phs_set_progress).getVisibility() == View.GONE);
        click(screen, R.id.phs_set_msg_charge_switch);
        // The price label is the number followed by the chat_coin_a_msg string, here "10" for a
        // message.
        assertEquals("10" + screen.getString(R.string.chat_coin_a_msg), text(screen, R.id.phs_set_msg_price));
        screen.onBackPressed();
        settle();
        // Stranger message charges are keyed by my id alone, as flag then price, and leaving also
        // sets RESULT_OK.
        assertEquals("Charge", server.store.strangerCharges.get(me.id)[0]);
        assertEquals("10", server.store.strangerCharges.get(me.id)[1]);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void followAndUnfollowAStranger() {
        Activity screen = strangerPage("None", "No");
        assertEquals(screen.getString(R.string.add_attention), text(screen, R.id.phs_set_modify_attention));
        // The first tap follows with no dialog; the second tap unfollows only after the confirm.
        click(screen, R.id.phs_set_modify_attention);
        waitFor(() -> follows(me, other));
        settle();
        assertEquals(screen.getString(R.string.cancel_attention), text(screen, R.id.phs_set_modify_attention));

        click(screen, R.id.phs_set_modify_attention);
        confirm(R.id.tvCancelAttentionConfirm);
        waitFor(() -> !follows(me, other));
        settle();
        assertEquals(screen.getString(R.string.add_attention), text(screen, R.id.phs_set_modify_attention));
    }

    @Test
    public void blacklistAStrangerAndRemoveThemAgain() {
        Activity screen = strangerPage("None", "No");
        click(screen, R.id.phs_set_modify_black);
        confirm(R.id.tvIncreaseBlacklistConfirm);
        waitFor(this::blacklisted);
        settle();
        assertEquals(screen.getString(R.string.relieve_blacklist), text(screen, R.id.phs_set_modify_black));

        click(screen, R.id.phs_set_modify_black);
        // Lifting the block uses the confirm that carries the unfollow button id.
        confirm(R.id.tvCancelAttentionConfirm);
        waitFor(() -> !blacklisted());
        settle();
        assertEquals(screen.getString(R.string.increase_blacklist), text(screen, R.id.phs_set_modify_black));
    }

    @Test
    public void followingSomeoneInMyBlacklistRemovesThemFirst() {
        server.store.blacklist.add(new String[]{me.id, other.id});
        // The store pair and the "BlackByMe" extra agree, so the screen shows the blacklist
        // confirm before following.
        Activity screen = strangerPage("None", "BlackByMe");
        click(screen, R.id.phs_set_modify_attention);
        confirm(R.id.tvBlacklistAlertConfirm);
        waitFor(() -> follows(me, other));
        assertFalse(blacklisted());
    }

    @Test
    public void openingTheSettingsForYourselfIsRefused() {
        StandIn.mainFrame(me);
        // The report count is noted before opening, to prove below that refusing the screen sends
        // no report.
        int reports = server.store.reports.size();
        Activity screen = open(PersonHomeStrangerSetActivity.class, me, "None", "No");
        // Opening the settings for yourself is expected to toast "Invalid argument" and finish
        // with RESULT_CANCELED.
        assertEquals("Invalid argument", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        Activity friend = open(PersonHomeFriendSetActivity.class, me, "Friend", "No");
        assertTrue(friend.isFinishing());
        settle();
        assertEquals(reports, server.store.reports.size());
    }

    @Test
    public void withoutALoginThePageAsksToLogInAndSavesNothing() {
        // loginMember is cleared explicitly, since nothing in this test sets a login.
        MyApplication.loginMember = null;
        Activity screen = open(PersonHomeFriendSetActivity.class, other, "Friend", "No");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        settle();
        // No charge options key ends in this member's id, so leaving without a login saved nothing
        // for them.
        assertTrue(server.store.chargeOptions.keySet().stream().noneMatch(k -> k.endsWith("|" + other.id)));
    }
}
