/*
 * Tests drive InviteModuleActivity under Robolectric against the server from StandIn.server(),
 * seeding the store's inviters and inviteeRewards maps before the screen starts. The screen loads
 * its data asynchronously, so each assertion on loaded values sits behind StandIn.waitFor or comes
 * after StandIn.settle. The helpers read text from views, build adapter rows directly, and use
 * shownList to find whichever tab list is currently visible inside list_layout. setUp logs in a
 * female member through StandIn.mainFrame, and the no-login test clears that login again before
 * building the screen.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.chatfriend.invite.InviteModuleActivity;
import com.ixdarix.knowchat.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** The older invite page (no caller in the build; FragmentMainActivity's jump 10004 would open it). */
@RunWith(RobolectricTestRunner.class)
public class InviteModuleTest {

    private StandInServer server;
    private Store.Member me;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Female");
        StandIn.mainFrame(me);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row view with no recycled view, so the result is what the
     * adapter binds for that row right now.
     */
    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static ListView shownList(Activity screen) {
        return findShown((android.view.ViewGroup) screen.findViewById(R.id.list_layout));
    }

    /**
     * Only direct children are checked, and the first ListView that is both VISIBLE and actually
     * shown wins; a null result means no tab list is up yet, which the waitFor conditions treat as
     * not ready.
     */
    private static ListView findShown(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView && child.getVisibility() == View.VISIBLE && child.isShown()) {
                return (ListView) child;
            }
        }
        return null;
    }

    @Test
    public void headTabsAndRulePageFromTheStandIn() {
        Store.Member invitee = StandIn.member("Male");
        // The invitee's inviter link and its rewards are both keyed by the invitee's id, and they
        // are written while the store's monitor is held.
        synchronized (server.store) {
            server.store.inviters.put(invitee.id, me.id);
            server.store.inviteeRewards.put(invitee.id, Map.of("Call", 1200, "Charge", 300));
        }
        // The test expects a MineNewInvited extra of "2" to make the red point on the my-invited
        // tab visible, and a click on that tab to hide it again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteModuleActivity.class).putExtra("MineNewInvited", "2");
        Activity screen = Robolectric.buildActivity(InviteModuleActivity.class, intent).setup().get();
        // The two rewards of 1200 and 300 make 1500 together, and the test expects them to appear
        // as "15"; the invite count is "1" for the one seeded invitee.
        StandIn.waitFor(() -> "15".equals(text(screen, R.id.invite_rewards_tv)));
        assertEquals("1", text(screen, R.id.invite_sum_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mine_invited_redpoint_view).getVisibility());
        // The default tab lists each invitee with the same reward value as the header total, so
        // the single row shows "15".
        StandIn.waitFor(() -> shownList(screen) != null && shownList(screen).getAdapter().getCount() == 1);
        assertEquals(invitee.nickname, cell(shownList(screen), 0, R.id.tvLeaderboardItemName));
        assertEquals("15", cell(shownList(screen), 0, R.id.tvLeaderboardItemValue));

        screen.findViewById(R.id.mine_invited_rb).performClick();
        // After the tab switch, the row's value column is expected to hold a date in the
        // yyyy-MM-dd shape instead of a reward.
        StandIn.waitFor(() -> shownList(screen) != null && shownList(screen).getAdapter().getCount() == 1
                && cell(shownList(screen), 0, R.id.tvLeaderboardItemValue).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mine_invited_redpoint_view).getVisibility());

        screen.findViewById(R.id.invite_rule_tv).performClick();
        // The rule link starts BaseBrowserH5Activity, and the test then builds that page from the
        // captured intent to check which URL its WebView loaded.
        Intent rule = StandIn.nextStarted(screen);
        assertEquals(BaseBrowserH5Activity.class.getName(), rule.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(BaseBrowserH5Activity.class, rule).setup().get();
        assertEquals(AppConfig.serverUrl + "InviteFriends/rule.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.wvBaseBrowserH5)).getLastLoadedUrl());
    }

    @Test
    public void inviteOpensTheShareDialogWhoseQrCodeItemShowsTheCode() {
        Activity screen = Robolectric.buildActivity(InviteModuleActivity.class).setup().get();
        // Lets the initial requests finish before the click, so the invite button acts on a loaded
        // screen.
        StandIn.settle();
        screen.findViewById(R.id.invite_friend_tv).performClick();
        // The latest dialog is read right after the click, so the share dialog must be shown
        // synchronously by the click.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_share_qr_code).performClick();
        StandIn.settle();
        // The QR code dialog replaces the share dialog as the latest dialog once the item click
        // has settled.
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        assertTrue(code.findViewById(R.id.ivInviteQrCode) != null);
    }

    @Test
    public void withoutALoginOnlyTheLoginPromptShows() {
        com.ixdarix.knowchat.activity.MyApplication.loginMember = null;
        Activity screen = Robolectric.buildActivity(InviteModuleActivity.class).setup().get();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No children in list_layout shows that no tab list was added while only the login prompt
        // is up.
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.list_layout)).getChildCount());
    }
}
