/*
 * Two tests start LeaderboardModuleActivity directly under Robolectric. One seeds a wallet payment
 * for a second male member and checks that a male viewer lands on the tyrant tab with that spender
 * in the first row. The other clears the login and checks that the login prompt is the only thing
 * shown.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.chatfriend.leaderboard.LeaderboardModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;
import standin.server.Store;

/** The older charm and tyrant ranks (a screen with no caller, started by its intent). */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardModuleTest {

    @Test
    public void aManSeesTheTyrantRanksFirst() {
        StandInServer server = StandIn.server();
        Store.Member me = StandIn.member("Male");
        Store.Member spender = StandIn.member("Male");
        // The ledger entry is added while the store's monitor is held; its id is built from the
        // spender's id, so each member gets a distinct entry id.
        synchronized (server.store) {
            Store.LedgerEntry e = new Store.LedgerEntry();
            e.id = "l" + spender.id;
            e.memberId = spender.id;
            e.kind = "Payment";
            e.name = "礼物玫瑰";
            e.amount = 520;
            server.store.walletLedger.add(e);
        }
        // The login is set only after the ledger is seeded, so the entry is already in place
        // before the screen makes any request.
        StandIn.mainFrame(me);
        Activity screen = Robolectric.buildActivity(LeaderboardModuleActivity.class).setup().get();
        // The tab lines mark the selected tab: for a male viewer the tyrant line is visible and
        // the charm line is GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tyrant_tab_line).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.charm_tab_line).getVisibility());
        ListView ranks = screen.findViewById(R.id.lvLeaderboardList);
        // The rank list fills asynchronously; once the adapter has a row, row 0 is built fresh and
        // must name the one seeded spender.
        StandIn.waitFor(() -> ranks.getAdapter().getCount() > 0);
        View first = ranks.getAdapter().getView(0, null, ranks);
        assertEquals(spender.nickname, ((TextView) first.findViewById(R.id.tvLeaderboardItemName)).getText().toString());
    }

    @Test
    public void withoutALoginOnlyTheLoginPromptShows() {
        StandIn.server();
        // The server is still set up, but loginMember is cleared before the screen is built, so
        // the screen sees no member at all.
        MyApplication.loginMember = null;
        Activity screen = Robolectric.buildActivity(LeaderboardModuleActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("您还没有登录，请先登录", org.robolectric.Shadows.shadowOf(prompt).getMessage().toString());
        // A null list view means the rank content was never inflated, so the prompt is all the
        // screen shows.
        assertEquals(null, screen.findViewById(R.id.lvLeaderboardList));
    }
}
