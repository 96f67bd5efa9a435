/*
 * Checks the follow, fan, friend and blacklist screens against relations placed directly in
 * server.store. follow and the blacklist setup write under the store's monitor, and store reads
 * under the same lock. open builds a screen and waits until its list holds an exact row count, and
 * action draws one row to reach its buttons. Each test performs a row action, confirms through the
 * common dialog where one appears, and waits until the list and the store agree.
 */
package com.ixdarix.knowchat.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.mine.setup.MineBlacklistActivity;
import com.ixdarix.knowchat.activity.person.PersonHomeInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;

/** My follows, fans, friends and blacklist (screens with no caller, started by their intent after a login). */
@RunWith(RobolectricTestRunner.class)
public class RelationListsTest {

    private StandInServer server;
    private Store.Member me;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Male");
        StandIn.mainFrame(me);
    }

    /**
     * Adds one follow record from one member to another while holding the store lock.
     */
    static void follow(StandInServer server, Store.Member from, Store.Member to) {
        synchronized (server.store) {
            Store.Follow f = new Store.Follow();
            f.fromId = from.id;
            f.toId = to.id;
            server.store.follows.add(f);
        }
    }

    /**
     * Evaluates the check while holding the store lock, so no locked write can interleave with the
     * read.
     */
    private boolean store(java.util.function.Predicate<Store> test) {
        synchronized (server.store) {
            return test.test(server.store);
        }
    }

    static ListView list(Activity screen, int id) {
        return ((KcPullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * The list fills from the server after setup. rows must equal the adapter count exactly, so a
     * header or an extra page would keep the wait from being met.
     */
    private static <T extends Activity> T open(Class<T> type, int listId, int rows) {
        T screen = Robolectric.buildActivity(type).setup().get();
        StandIn.waitFor(() -> list(screen, listId).getAdapter().getCount() == rows);
        return screen;
    }

    /** The action button of a row, as the list draws it. */
    private static TextView action(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /**
     * Presses the right-hand button of the latest dialog, which these screens use to confirm.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCommonDialogRight).performClick();
    }

    @Test
    public void followListPagesOnPullAndUnfollowsAfterConfirm() {
        // 23 follows: the first page shows 20, and pull(false) loads the other 3.
        for (int i = 0; i < 23; i++) {
            follow(server, me, StandIn.member("Female"));
        }
        MineAttentionListActivity screen = open(MineAttentionListActivity.class, R.id.pullLvMineAttentionList, 20);
        ((KcPullToRefreshListView) screen.findViewById(R.id.pullLvMineAttentionList)).pull(false);
        StandIn.waitFor(() -> list(screen, R.id.pullLvMineAttentionList).getAdapter().getCount() == 23);

        ListView rows = list(screen, R.id.pullLvMineAttentionList);
        // Rows on the follow list are BlacklistMember items. The first row's memberId is kept to
        // check the store after the unfollow.
        String first = ((com.ixdarix.knowchat.entity.BlacklistMember) rows.getAdapter().getItem(0)).memberId;
        action(rows, 0, R.id.tvRelationItemAction).performClick();
        confirm();
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 22);
        assertTrue(store(s -> s.follows.stream().noneMatch(f -> f.fromId.equals(me.id) && f.toId.equals(first))));
    }

    @Test
    public void fanIsFollowedBackAndTheButtonGoes() {
        Store.Member fan = StandIn.member("Female");
        follow(server, fan, me);
        MineFansListActivity screen = open(MineFansListActivity.class, R.id.pullLvMineFunsList, 1);
        ListView rows = list(screen, R.id.pullLvMineFunsList);
        // A fan who is not followed back shows the second action button.
        assertEquals(android.view.View.VISIBLE, action(rows, 0, R.id.tvRelationItemAction2).getVisibility());

        action(rows, 0, R.id.tvRelationItemAction2).performClick();
        // settle lets the follow-back finish. The store must then hold me-to-fan, and a redrawn
        // row hides the button.
        StandIn.settle();
        assertTrue(store(s -> s.follows.stream().anyMatch(f -> f.fromId.equals(me.id) && f.toId.equals(fan.id))));
        assertEquals(android.view.View.GONE, action(rows, 0, R.id.tvRelationItemAction2).getVisibility());
    }

    @Test
    public void friendRowOpensTheProfileAndLeavesWhenUnfollowedThere() {
        Store.Member friend = StandIn.member("Female");
        follow(server, me, friend);
        follow(server, friend, me);
        MineFriendListActivity screen = open(MineFriendListActivity.class, R.id.pullLvMineFriendList, 1);
        ListView rows = list(screen, R.id.pullLvMineFriendList);
        // Clicking the friend starts PersonHomeInfoActivity with the friend's ID under memberID.
        rows.performItemClick(null, 0, 0);
        Intent intent = StandIn.nextStarted(screen);
        assertEquals(PersonHomeInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(friend.id, intent.getStringExtra("memberID"));

        Activity profile = Robolectric.buildActivity(PersonHomeInfoActivity.class, intent).setup().get();
        // The attention label shows the followed text once the profile loads. Clicking it and
        // confirming unfollows, and the label returns to the follow text.
        StandIn.waitFor(() -> "已关注".equals(((TextView) profile.findViewById(R.id.tvInfoAttention)).getText().toString()));
        profile.findViewById(R.id.tvInfoAttention).performClick();
        confirm();
        StandIn.waitFor(() -> "关注".equals(((TextView) profile.findViewById(R.id.tvInfoAttention)).getText().toString()));
        profile.onBackPressed();
        // Back sets the profile's result. Delivering it to the friend list as RESULT_OK for the
        // same intent must drop the friend, leaving zero rows.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void blacklistRemoveAsksThenClearsTheServerEntry() {
        Store.Member other = StandIn.member("Female");
        synchronized (server.store) {
            // Blacklist entries are [owner, blocked] ID pairs.
            server.store.blacklist.add(new String[]{me.id, other.id});
        }
        MineBlacklistActivity screen = open(MineBlacklistActivity.class, R.id.pullLvMineBlackList, 1);
        ListView rows = list(screen, R.id.pullLvMineBlackList);
        action(rows, 0, R.id.tvRelationItemAction).performClick();
        // Removing first asks with this message. Only confirming clears the row and the stored
        // pair.
        assertEquals("是否确定移出黑名单",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonDialogMessage)).getText().toString());
        confirm();
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 0);
        assertFalse(store(s -> s.blacklist.stream().anyMatch(b -> b[0].equals(me.id) && b[1].equals(other.id))));
    }
}
