/*
 * Tests drive the member page, the follow, fan, friend and blacklist lists, the people search and
 * the two chat settings screens under Robolectric against StandIn.server(). Each test seeds the
 * store directly (follows, blacklist pairs, charge options, visits, gifts), opens a screen with
 * the extras it reads, waits for the asynchronous load, and then acts through clicks and dialog
 * confirms. Outcomes are checked both in the views and back in the store, so a test fails if
 * either the screen or the saved state diverges. setUp logs in a male member and creates one
 * female member as the other party for every test.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.settle;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.activity.message.FriendChatSetActivity2;
import com.ixdarix.knowchat.activity.message.StrangerChatSetActivity2;
import com.ixdarix.knowchat.activity.user.ReportIncreaseActivity;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.melrarel.ui.friend.video.VideoDialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The older member page PersonHomeActivity2 opened from a list row, the lists of ChatFriendListActivity and the
 * search from PeopleSearchFilterActivity, and the chat settings for a friend and a stranger, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberHomeOldTest {

    private StandInServer server;
    private Store.Member me;
    private Store.Member other;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Male");
        other = StandIn.member("Female");
        StandIn.mainFrame(me);
    }

    /**
     * Adds one directed follow record. A friend relation needs two calls, one in each direction,
     * which is how the friend tests below seed it.
     */
    private void follow(Store.Member from, Store.Member to) {
        Store.Follow f = new Store.Follow();
        f.fromId = from.id;
        f.toId = to.id;
        server.store.follows.add(f);
    }

    /**
     * Checks one direction only, so follows(me, other) stays true even when other stops following
     * me.
     */
    private boolean follows(Store.Member from, Store.Member to) {
        return server.store.follows.stream().anyMatch(f -> f.fromId.equals(from.id) && f.toId.equals(to.id));
    }

    /**
     * Blacklist entries are pairs of owner id then blocked id; this checks only for me blocking
     * other.
     */
    private boolean blacklisted() {
        return server.store.blacklist.stream().anyMatch(b -> b[0].equals(me.id) && b[1].equals(other.id));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the latest dialog is showing before clicking the given button in it, so a test
     * fails here if the action opened no dialog.
     */
    private static void confirm(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /**
     * The ChatFriendType extra selects which list the screen shows;
     * anUnknownListTypeShowsInvalidData passes 6 to reach the rejection path.
     */
    private static Activity list(int type) {
        return Robolectric.buildActivity(ChatFriendListActivity.class,
                new Intent().putExtra("ChatFriendType", type)).setup().get();
    }

    private static ListView rows(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.cflist_listview)).getRefreshableView();
    }

    /** Rows shown under the list's loading header. */
    private static int count(Activity screen) {
        // With the loading header and one data row, the adapter reports 2, and 2 minus 1 header
        // gives 1.
        return rows(screen).getAdapter().getCount() - rows(screen).getHeaderViewsCount();
    }

    private static View row(Activity screen, int position) {
        ListView rows = rows(screen);
        // The position is shifted by the header count, so position 0 always means the first data
        // row.
        return rows.getAdapter().getView(position + rows.getHeaderViewsCount(), null, rows);
    }

    /** Opens the member page from the first row of the follow list, as the user does. */
    private Activity homeFromList() {
        Activity screen = list(AttentionRelation.MY_ATTENTION);
        waitFor(() -> count(screen) == 1);
        // Item position 1 is the first data row because the loading header sits at position 0.
        shadowOf(rows(screen)).performItemClick(1);
        Intent home = nextStarted(screen);
        assertEquals(PersonHomeActivity2.class.getName(), home.getComponent().getClassName());
        assertEquals(other.id, home.getStringExtra("personID"));
        Activity page = Robolectric.buildActivity(PersonHomeActivity2.class, home).setup().get();
        // The member page counts as loaded once progress_layout is GONE; assertions before that
        // would read empty views.
        waitFor(() -> page.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        return page;
    }

    /* ---------------- the older member page ---------------- */

    @Test
    public void memberPageFromAListRowShowsTheProfileAndUnfollows() {
        server.store.introductions.put(other.id, "hello there");
        follow(me, other);
        Activity page = homeFromList();
        assertEquals(other.nickname, text(page, R.id.ph_tv_nickname));
        assertEquals("hello there", text(page, R.id.ph_tv_signature));
        // The fans count is "1" because of the single follow from me to other seeded above.
        assertEquals("1", text(page, R.id.ph_tv_fans_sum));
        // Opening the page is expected to record a visit pair of profile owner first and visitor
        // second.
        assertTrue(server.store.visits.stream().anyMatch(v -> v[0].equals(other.id) && v[1].equals(me.id)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ph_bottom_4attention_yes).getVisibility());

        click(page, R.id.ph_bottom_4attention_yes_decrease);
        confirm(R.id.tvCancelAttentionConfirm);
        // Waits for the store to change first, then settle lets the page apply the reply before
        // its views are read.
        waitFor(() -> !follows(me, other));
        settle();
        // After the unfollow, the fans count drops to "0" and the bottom bar switches to the
        // not-following layout.
        assertEquals("0", text(page, R.id.ph_tv_fans_sum));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ph_bottom_4attention_no).getVisibility());
    }

    @Test
    public void memberPageFollowsAfterRemovingFromMyBlacklist() {
        server.store.blacklist.add(new String[]{me.id, other.id});
        // The page is built directly from a personID extra, skipping the list, because only the
        // blacklist state matters here.
        Activity page = Robolectric.buildActivity(PersonHomeActivity2.class,
                new Intent().putExtra("personID", other.id)).setup().get();
        waitFor(() -> page.findViewById(R.id.ph_bottom_4attention_no).getVisibility() == View.VISIBLE);
        click(page, R.id.ph_bottom_4attention_no_increase);
        // Following a member who is in my blacklist brings up a confirm first; confirming is
        // expected to lift the block and then follow.
        confirm(R.id.tvBlacklistAlertConfirm);
        waitFor(() -> follows(me, other));
        assertFalse(blacklisted());
    }

    @Test
    public void settingsOfAFriendAskTheRelationThenOpenTheFriendSettings() {
        follow(me, other);
        follow(other, me);
        Activity page = homeFromList();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ph_bottom4friend).getVisibility());
        click(page, R.id.ph_iv_set);
        Intent set = nextStarted(page);
        assertEquals(PersonHomeFriendSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(other.id, set.getStringExtra("personID"));
        // Mutual follows are sent on to the settings screen as the "Friend" relation, and they
        // pick the friend settings screen.
        assertEquals("Friend", set.getStringExtra("attentionRelation"));
    }

    @Test
    public void settingsOfAStrangerOpenTheStrangerSettings() {
        Activity page = Robolectric.buildActivity(PersonHomeActivity2.class,
                new Intent().putExtra("personID", other.id)).setup().get();
        waitFor(() -> page.findViewById(R.id.ph_bottom_4attention_no).getVisibility() == View.VISIBLE);
        click(page, R.id.ph_iv_set);
        Intent set = nextStarted(page);
        assertEquals(PersonHomeStrangerSetActivity.class.getName(), set.getComponent().getClassName());
        // With no follows and no blacklist entry, both relation extras are "None", which routes to
        // the stranger settings screen.
        assertEquals("None", set.getStringExtra("attentionRelation"));
        assertEquals("None", set.getStringExtra("blackRelation"));
    }

    @Test
    public void aFriendIsCalledAndMessagedFromTheMemberPage() {
        follow(me, other);
        follow(other, me);
        Activity page = homeFromList();
        click(page, R.id.ph_bottom4friend_video);
        Intent call = nextStarted(page);
        assertEquals(VideoDialActivity.class.getName(), call.getComponent().getClassName());
        // The call screen gets a KnowCallInfo whose pickerId is the member whose page is open.
        assertEquals(other.id, ((com.ixdarix.knowchat.entity.KnowCallInfo) call.getParcelableExtra("callInfo")).pickerId);

        click(page, R.id.ph_bottom4friend_msg);
        Intent chat = nextStarted(page);
        assertEquals(FriendChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.id, ((KnowMessageHome) chat.getParcelableExtra("kmh")).addresser);
    }

    @Test
    public void offerGiftsAndVisitorsComeFromTheServer() {
        Map<String, String> offer = new LinkedHashMap<>();
        offer.put("MemberID", other.id);
        offer.put("Introduce", "let us talk");
        // The key "offer" plus the member id is also the chatID that the page must pass on when
        // its offer area is tapped.
        server.store.provideChats.put("offer" + other.id, offer);
        server.store.calls.gifts.add(new String[]{"1", me.id, other.id, "g1", "Rose"});
        server.store.visits.add(new String[]{other.id, me.id, "1"});
        follow(me, other);
        Activity page = homeFromList();
        assertEquals("let us talk", text(page, R.id.ph_tv_providechat_introduction));
        // The one seeded gift row from me to other shows as a count of "(1)".
        assertEquals("(1)", text(page, R.id.ph_tv_gift_sum));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ph_gv_visitor).getVisibility());

        click(page, R.id.ph_ll_providechat_area);
        Intent detail = nextStarted(page);
        assertEquals("offer" + other.id, detail.getStringExtra("chatID"));
    }

    @Test
    public void aMissingPersonIdShowsInvalidData() {
        // Without a personID extra the page is expected to show an "invalid data" toast and finish
        // itself.
        Activity page = Robolectric.buildActivity(PersonHomeActivity2.class, new Intent()).setup().get();
        assertEquals("invalid data", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /* ---------------- the lists and the search ---------------- */

    @Test
    public void friendListUnfollowsAFriendAfterTheDialog() {
        follow(me, other);
        follow(other, me);
        Activity screen = list(AttentionRelation.FRIEND_LIST);
        waitFor(() -> count(screen) == 1);
        View row = row(screen, 0);
        assertEquals(other.nickname, ((TextView) row.findViewById(R.id.tvPeopleNearbyItemNickName)).getText().toString());
        row.findViewById(R.id.tvPeopleNearbyItemAttention).performClick();
        confirm(R.id.tvCancelAttentionConfirm);
        waitFor(() -> !follows(me, other));
        settle();
        // After the unfollow is confirmed and the list settles, the friend row is gone, leaving 0
        // data rows.
        assertEquals(0, count(screen));
    }

    @Test
    public void fansAreFollowedBackFromTheirRow() {
        follow(other, me);
        Activity screen = list(AttentionRelation.MY_FANS);
        waitFor(() -> count(screen) == 1);
        // Following back from a fan row needs no confirm dialog, unlike unfollowing a friend.
        row(screen, 0).findViewById(R.id.tvPeopleNearbyItemAttention).performClick();
        waitFor(() -> follows(me, other));
        settle();
        // The row is built again after settle, so its button text reflects the new follow.
        assertEquals(screen.getString(R.string.cancel_attention),
                ((TextView) row(screen, 0).findViewById(R.id.tvPeopleNearbyItemAttention)).getText().toString());
    }

    @Test
    public void blacklistRowIsRemovedAfterTheDialog() {
        server.store.blacklist.add(new String[]{me.id, other.id});
        Activity screen = list(AttentionRelation.BLACKLIST);
        waitFor(() -> count(screen) == 1);
        row(screen, 0).findViewById(R.id.tvPeopleNearbyItemAttention).performClick();
        // Removing a blacklist row uses the same confirm button id as the unfollow dialog.
        confirm(R.id.tvCancelAttentionConfirm);
        waitFor(() -> !blacklisted());
        settle();
        assertEquals(0, count(screen));
    }

    @Test
    public void searchFromTheFilterListsTheMatchingMembers() {
        // A nickname built from the member id keeps the search match to this single member.
        other.nickname = "Zq" + other.id;
        Activity filter = Robolectric.buildActivity(PeopleSearchFilterActivity.class).setup().get();
        type(filter, R.id.ps_filter_input, other.nickname);
        click(filter, R.id.ps_filter_query);
        Intent search = nextStarted(filter);
        // getIntExtra falls back to 0 when the extra is missing, so a missing type would also fail
        // this check.
        assertEquals(AttentionRelation.PEOPLE_SEARCH, search.getIntExtra("ChatFriendType", 0));
        Activity screen = Robolectric.buildActivity(ChatFriendListActivity.class, search).setup().get();
        waitFor(() -> count(screen) == 1);
        assertEquals(other.nickname, ((TextView) row(screen, 0).findViewById(R.id.tvPeopleNearbyItemNickName)).getText().toString());
    }

    @Test
    public void anUnknownListTypeShowsInvalidData() {
        // 6 is outside the list types these tests use, and the screen is expected to reject it
        // with a toast and finish.
        Activity screen = list(6);
        assertEquals("invalid data", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /* ---------------- chat settings ---------------- */

    private Activity friendChatSet() {
        // The friend chat settings read the member under a friendID extra, unlike the stranger
        // screen below, which reads personID.
        follow(me, other);
        follow(other, me);
        Intent intent = new Intent().putExtra("friendID", other.id).putExtra("attentionRelation", "Friend")
                .putExtra("blackRelation", "None");
        return Robolectric.buildActivity(FriendChatSetActivity2.class, intent).setup().get();
    }

    private Activity strangerChatSet() {
        Intent intent = new Intent().putExtra("personID", other.id).putExtra("attentionRelation", "None")
                .putExtra("blackRelation", "None");
        return Robolectric.buildActivity(StrangerChatSetActivity2.class, intent).setup().get();
    }

    @Test
    public void friendChatChargesAreShownAndAnAudioPriceChangeIsSavedOnBack() {
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("VideoChargeFlag", "Charge");
        stored.put("VideoPrice", "50");
        stored.put("AudioChargeFlag", "Charge");
        stored.put("AudioPrice", "200");
        stored.put("MessageChargeFlag", "Free");
        stored.put("MessagePrice", "10");
        // Charge options are keyed by viewer id, a bar, and the other member's id, so these
        // options apply to this one pair only.
        server.store.chargeOptions.put(me.id + "|" + other.id, stored);
        // Credit grade 2 lets the price change go ahead; PersonHomeSetTest shows grade 1 being
        // refused for a charge switch.
        server.store.creditGrades.put(me.id, 2);
        Activity screen = friendChatSet();
        // Waits for the audio price stored for this pair, then settles so every seeded field is
        // bound before it is read.
        waitFor(() -> "200".equals(text(screen, R.id.chatSet_audioPriceText_tv)));
        settle();
        assertEquals(other.nickname, text(screen, R.id.chatSet_nickName_tv));
        assertEquals("50", text(screen, R.id.chatSet_videoPriceText_tv));

        click(screen, R.id.chatSet_audioPriceLayout_ll);
        settle();
        // Confirming the price dialog's positive button is expected to change the audio price to
        // "100" on screen.
        confirm(R.id.alert_positive);
        assertEquals("100", text(screen, R.id.chatSet_audioPriceText_tv));
        // The change is saved only when the screen is left with back, so the store is read only
        // after that and settle; the untouched video price must stay "50".
        screen.onBackPressed();
        settle();
        assertEquals("100", server.store.chargeOptions.get(me.id + "|" + other.id).get("AudioPrice"));
        assertEquals("50", server.store.chargeOptions.get(me.id + "|" + other.id).get("VideoPrice"));
    }

    @Test
    public void friendChatSettingsUnfollowAfterTheDialog() {
        Activity screen = friendChatSet();
        settle();
        click(screen, R.id.chatSet_cancel_attention_btn);
        confirm(R.id.tvCancelAttentionConfirm);
        waitFor(screen::isFinishing);
        assertFalse(follows(me, other));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // After unfollowing a friend the relation becomes "Fans", because other still follows me.
        assertEquals("Fans", shadowOf(screen).getResultIntent().getStringExtra("attentionRelation"));
    }

    @Test
    public void friendChatSettingsBlacklistAndReport() {
        Activity screen = friendChatSet();
        settle();
        click(screen, R.id.chatSet_inform_btn);
        Intent report = nextStarted(screen);
        assertEquals(ReportIncreaseActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(other.id, report.getStringExtra("beInformer"));

        click(screen, R.id.chatSet_inc_black_btn);
        confirm(R.id.tvIncreaseBlacklistConfirm);
        waitFor(screen::isFinishing);
        assertTrue(blacklisted());
        // A blacklist added from the friend settings is returned to the caller as BLACK_BY_ME in
        // the result intent.
        assertEquals(AttentionRelation.BLACK_BY_ME, shadowOf(screen).getResultIntent().getStringExtra("blackRelation"));
    }

    @Test
    public void clearingTheRecordReturns302() {
        Activity screen = friendChatSet();
        settle();
        click(screen, R.id.chatSet_clearRecord_btn);
        confirm(R.id.confirm_btn_confirm_operation_dialog);
        // isFinishing is checked right after the confirm with no wait, so clearing the record
        // finishes the screen synchronously, with 302 as the result code.
        assertTrue(screen.isFinishing());
        assertEquals(302, shadowOf(screen).getResultCode());
    }

    @Test
    public void strangerChatMessageChargeIsSavedOnBack() {
        Activity screen = strangerChatSet();
        // The stranger settings count as loaded once chatSet_loading_progress is GONE.
        waitFor(() -> screen.findViewById(R.id.chatSet_loading_progress).getVisibility() == View.GONE);
        settle();
        assertEquals(other.nickname, text(screen, R.id.chatSet_nickName_tv));
        click(screen, R.id.chatSet_msg_charge_switch_iv);
        screen.onBackPressed();
        settle();
        // Stranger message charges are keyed by my id alone, as a pair of flag then price; turning
        // the switch on saves price "10".
        assertEquals("Charge", server.store.strangerCharges.get(me.id)[0]);
        assertEquals("10", server.store.strangerCharges.get(me.id)[1]);
        assertEquals("None", shadowOf(screen).getResultIntent().getStringExtra("attentionRelation"));
    }

    @Test
    public void strangerChatFollowsAndBlacklistsThenRemovesAgain() {
        Activity screen = strangerChatSet();
        settle();
        // Following a stranger from this screen needs no dialog; the button text then changes to
        // cancel.
        click(screen, R.id.chatSet_attention_btn);
        waitFor(() -> follows(me, other));
        settle();
        assertEquals(screen.getString(R.string.cancel_attention), text(screen, R.id.chatSet_attention_btn));

        click(screen, R.id.chatSet_black_btn);
        confirm(R.id.tvIncreaseBlacklistConfirm);
        waitFor(this::blacklisted);
        settle();
        assertEquals(screen.getString(R.string.relieve_blacklist), text(screen, R.id.chatSet_black_btn));
        // A second tap on the same button lifts the block through the confirm that uses the
        // unfollow button id, and the label goes back to increase.
        click(screen, R.id.chatSet_black_btn);
        confirm(R.id.tvCancelAttentionConfirm);
        waitFor(() -> !blacklisted());
        settle();
        assertEquals(screen.getString(R.string.increase_blacklist), text(screen, R.id.chatSet_black_btn));
    }
}
