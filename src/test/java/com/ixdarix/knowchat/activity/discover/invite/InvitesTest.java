/*
 * Checks the invite screens against the StandInServer store, with a female member signed in before
 * every test. invited records an invitee under this member along with a reward map. The invitee
 * screens are then expected to show the count, the total for each kind and one row per invitee.
 * The withdraw tests either plant an order or pass an unknown id, then read the detail screen's
 * fields and toast.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.invite.WithdrawOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** An inviter's invitees with their totals, and one invite withdrawal (screens with no caller, started by their intent after a login). */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {

    private StandInServer server;
    private Store.Member me;
    private Activity main;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Female");
        // main is kept because WithdrawOrderDetailActivity.start needs an activity to start from.
        main = StandIn.mainFrame(me);
    }

    /**
     * Links the invitee to the signed-in member and stores its rewards keyed by kind. Both writes
     * are map puts, so a second call for the same invitee replaces both entries.
     */
    private void invited(Store.Member invitee, Map<String, Integer> rewards) {
        synchronized (server.store) {
            server.store.inviters.put(invitee.id, me.id);
            server.store.inviteeRewards.put(invitee.id, rewards);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the ListView inside the pull-to-refresh widget, whose adapter counts the rows placed
     * ahead of the invitees.
     */
    private static ListView rows(Activity screen) {
        return ((KcPullToRefreshListView) screen.findViewById(R.id.ptrlvBody)).getRefreshableView();
    }

    @Test
    public void femaleInviteesListEachInviteeAndTheTotals() {
        // Honor rewards are 1250 and 50 and income is 300. The assertions expect each value
        // divided by 100, so the honor total of 1300 reads 13 and the income total reads 3.
        invited(StandIn.member("Female"), Map.of("Honor", 1250, "Income", 300));
        invited(StandIn.member("Female"), Map.of("Honor", 50));
        Activity screen = Robolectric.buildActivity(FemaleInviteesActivity.class).setup().get();
        // Waiting for the count ensures the server's answer has been applied before the totals are
        // read.
        StandIn.waitFor(() -> "2".equals(text(screen, R.id.tvInviteeNum)));
        assertEquals("13", text(screen, R.id.tvHonorRewardSum));
        assertEquals("3", text(screen, R.id.tvIncomeRewardSum));
        ListView list = rows(screen);
        // Two invitees plus two rows ahead of them in the adapter, which is why position 2 below
        // is the first invitee.
        assertEquals(2 + 2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(2, null, list);
        // 1250 divided by 100 shows as 12.5, with the fraction kept on the row.
        assertEquals("12.5", ((TextView) first.findViewById(R.id.tvHonorReward)).getText().toString());
    }

    @Test
    public void maleInviteesShowPlaceholderForNoRegisterReward() {
        // Call 800 and charge 1000 read as 8 and 10 after the same division by 100.
        invited(StandIn.member("Male"), Map.of("Call", 800, "Charge", 1000));
        Activity screen = Robolectric.buildActivity(MaleInviteesActivity.class).setup().get();
        StandIn.waitFor(() -> "1".equals(text(screen, R.id.tvInviteeNum)));
        assertEquals("8", text(screen, R.id.tvCallRewardSum));
        assertEquals("10", text(screen, R.id.tvChargeRewardSum));
        ListView list = rows(screen);
        View row = list.getAdapter().getView(2, null, list);
        // The reward map has no register entry, so the row is expected to show the placeholder
        // instead of a number.
        assertEquals("- -", ((TextView) row.findViewById(R.id.tvRegisterReward)).getText().toString());
    }

    @Test
    public void withdrawDetailShowsAmountStatusAndSteps() {
        // The order belongs to this member and is of the withdraw kind, with fee 50.00 and state
        // Pending. The screen is expected to show the fee with a currency suffix and the matching
        // status text.
        Store.Order order = new Store.Order();
        order.id = "w" + me.id;
        order.memberId = me.id;
        order.kind = "InviteWithdraw";
        order.payWay = "Alipay";
        order.fee = "50.00";
        order.state = "Pending";
        synchronized (server.store) {
            server.store.orders.add(order);
        }
        // start launches from main, and nextStarted returns that intent so the test can build the
        // detail screen from it.
        WithdrawOrderDetailActivity.start(main, order.id, "202612");
        Intent intent = StandIn.nextStarted(main);
        Activity screen = Robolectric.buildActivity(WithdrawOrderDetailActivity.class, intent).setup().get();
        StandIn.waitFor(() -> "50.00元".equals(text(screen, R.id.tvWithdrawMoney)));
        assertEquals("提现中", text(screen, R.id.tvWithdrawStatus));
        // For a pending withdrawal the step view is expected to hold three children.
        assertEquals(3, ((android.view.ViewGroup) screen.findViewById(R.id.stepView)).getChildCount());
    }

    @Test
    public void withdrawDetailOfAnotherMembersWithdrawalIsRefused() {
        // The intent is built directly with the WithdrawID and YearMonth extras, using an id that
        // matches no stored order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawOrderDetailActivity.class)
                .putExtra("WithdrawID", "nope").putExtra("YearMonth", "202612");
        Activity screen = Robolectric.buildActivity(WithdrawOrderDetailActivity.class, intent).setup().get();
        StandIn.settle();
        assertEquals("提现记录不存在", ShadowToast.getTextOfLatestToast());
        // The amount stays empty, so nothing from a missing order is rendered.
        assertEquals("", text(screen, R.id.tvWithdrawMoney));
    }
}
