/*
 * Drives the invite reward page into its combined withdraw and exchange screen, then checks the
 * Store after each action. open() logs a member in, builds the reward activity, taps one of its
 * buttons and builds the activity that tap started. page() then finds the fragment of the chosen
 * tab. Both tests seed the member's invite balance before opening the screen, and each ends by
 * waiting for the Store to show the balance change that the action should cause.
 */
package com.ixdarix.knowchat.group.invite;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.mine.wallet.AddAlipayAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.Store;

/** The invite income buttons, exchange and withdraw to a newly bound Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class InviteIncomeTest {

    /**
     * Store of the server returned by StandIn.server(). The tests write seed data into it and read
     * results back from it.
     */
    private final Store store = StandIn.server().store;

    /** Logs the member in from the launcher, opens the invite reward page and taps the button. */
    private MixWithDrawExchActivity open(Store.Member me, int button) {
        StandIn.mainFrame(me);
        // setup() takes the reward activity through create, start and resume, so its views exist
        // before the button is tapped.
        InviteRewardActivity reward = Robolectric.buildActivity(InviteRewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteRewardActivity.class).putExtra("Access", "")).setup().get();
        StandIn.click(reward, button);
        // The started intent must name the combined screen. That same intent then builds the
        // screen, so the extras the reward page chose reach it.
        Intent next = nextStarted(reward);
        assertEquals(MixWithDrawExchActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MixWithDrawExchActivity.class, next).setup().get();
    }

    /**
     * Returns the first fragment of the given type whose view has been created, skipping instances
     * that have no view. It fails with an AssertionError naming the type when none matches.
     */
    private static <T extends Fragment> T page(MixWithDrawExchActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void exchangeButtonOpensTheExchangePage() {
        Store.Member me = StandIn.member("Female");
        store.inviteBalance.put(me.id, 1000);
        int coins = store.wallet(me.id).balance;
        MixWithDrawExchActivity screen = open(me, R.id.tv_invite_exchange);
        // The exchange button should select the pager's second page, index 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_withdraw_exchange)).getCurrentItem());

        View exchange = page(screen, InviteExchangeFragment.class).getView();
        // An invite balance of 1000 is shown as 10.00, so 100 store units make one displayed unit.
        waitFor(() -> "10.00".equals(((TextView) exchange.findViewById(R.id.tv_total_fee)).getText().toString()));
        ((TextView) exchange.findViewById(R.id.et_input_exchange_money)).setText("5");
        exchange.findViewById(R.id.tv_exchanged_apply).performClick();
        // Exchanging 5 should add 500 to the wallet balance read before the screen opened.
        waitFor(() -> store.wallet(me.id).balance == coins + 500);
    }

    @Test
    public void withdrawToANewlyBoundAlipayAccount() {
        Store.Member me = StandIn.member("Female");
        store.inviteBalance.put(me.id, 1000);
        MixWithDrawExchActivity screen = open(me, R.id.tv_invite_withdraw);
        InviteWithdrawFragment withdraw = page(screen, InviteWithdrawFragment.class);
        StandIn.settle();

        withdraw.zfbModeView.findViewById(R.id.tv_withdraw_account_name).performClick();
        // Tapping the account name starts the bind screen for a result. Its request intent is used
        // both to build that screen and to send the result back.
        ShadowActivity.IntentForResult bind = shadowOf(screen).getNextStartedActivityForResult();
        AddAlipayAccountActivity add = Robolectric.buildActivity(AddAlipayAccountActivity.class, bind.intent).setup().get();
        StandIn.type(add, R.id.alipay_username, "Li Na");
        StandIn.type(add, R.id.alipay_account, "lina@example.org");
        StandIn.click(add, R.id.completeBtn);
        waitFor(add::isFinishing);
        // Robolectric does not route a result between separately built activities, so the bind
        // screen's result code and data are handed to the combined screen here.
        shadowOf(screen).receiveResult(bind.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("Li Na lina@example.org",
                ((TextView) withdraw.zfbModeView.findViewById(R.id.tv_withdraw_account_name)).getText().toString());

        ((TextView) withdraw.zfbModeView.findViewById(R.id.et_withdraw_money)).setText("6");
        withdraw.getView().findViewById(R.id.tv_with_draw_apply).performClick();
        // Withdrawing 6 takes 600 off the invite balance of 1000, which leaves 400.
        waitFor(() -> store.inviteBalance.get(me.id) == 400);
        // The bound account must be stored as a card row whose first field is the member id and
        // whose fourth field is the account.
        assertTrue(store.bankCards.values().stream().anyMatch(card -> card[0].equals(me.id) && "lina@example.org".equals(card[3])));
    }
}
