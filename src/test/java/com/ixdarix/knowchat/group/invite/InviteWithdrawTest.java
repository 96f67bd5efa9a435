/*
 * Checks two invite withdrawal paths against the Store. In the first, an Alipay account bound from
 * the wallet screen must appear as the withdraw fragment's account. In the second, a failed
 * withdraw order's detail screen must show the stored failure cause. The first test goes through
 * the main frame and the bind screen. The second sets the logged-in member directly and inserts
 * the order before the detail activity reads it.
 */
package com.ixdarix.knowchat.group.invite;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.invite.WithdrawOrderDetailActivity;
import com.ixdarix.knowchat.activity.mine.wallet.AddAlipayAccountActivity;
import com.ixdarix.knowchat.entity.LoginMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/** The Alipay account added from the wallet is the one the invite-reward withdrawal uses; a failed one's cause. */
@RunWith(RobolectricTestRunner.class)
public class InviteWithdrawTest {

    /**
     * Looks for the withdraw fragment among the activity's fragments and one level of their
     * children. It returns null instead of failing, so it can be polled while fragments are still
     * being created.
     */
    private static InviteWithdrawFragment page(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof InviteWithdrawFragment) {
                return (InviteWithdrawFragment) f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof InviteWithdrawFragment) {
                    return (InviteWithdrawFragment) child;
                }
            }
        }
        return null;
    }

    @Test
    public void alipayAccountAddedInTheWalletIsTheInviteWithdrawAccount() {
        Store.Member me = StandIn.member("Female");
        Activity main = StandIn.mainFrame(me);
        Activity alipay = Robolectric.buildActivity(AddAlipayAccountActivity.class, new Intent(main, AddAlipayAccountActivity.class)).setup().get();
        type(alipay, R.id.alipay_username, "Han Mei");
        type(alipay, R.id.alipay_account, "hanmei@example.com");
        click(alipay, R.id.completeBtn);
        waitFor(alipay::isFinishing);

        MixWithDrawExchActivity.start(main);
        // start() only issues the intent; nextStarted(main) fetches it, so the screen is built
        // with the extras start() set.
        FragmentActivity withdraw = (FragmentActivity) Robolectric.buildActivity(MixWithDrawExchActivity.class, nextStarted(main)).setup().get();
        // page() is called again in each check because the fragment may not exist yet on early
        // polls, and its account number may be filled in later.
        waitFor(() -> page(withdraw) != null && "hanmei@example.com".equals(page(withdraw).zfbAccountNo));
        // The name is read only after the account number has matched, so both come from the same
        // loaded account.
        assertEquals("Han Mei", page(withdraw).zfbAccountName);
    }

    @Test
    public void aFailedInviteWithdrawalShowsItsCause() {
        Store.Member me = StandIn.member("Female");
        // The login member is set directly instead of through the main frame, which gives the
        // detail screen a member id without a launcher run.
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = me.id;
        Store.Order order = new Store.Order();
        // The id is built from the member id, so each member's order id differs.
        order.id = "F" + me.id;
        order.memberId = me.id;
        order.kind = "InviteWithdraw";
        order.payWay = "Alipay";
        order.fee = "50.00";
        order.state = "Failed";
        order.failCause = "支付宝账户已冻结";
        // The order is added while holding the store's monitor, as the other tests do when they
        // write shared Store collections.
        synchronized (StandIn.server().store) {
            StandIn.server().store.orders.add(order);
        }
        // The WithdrawID extra tells the detail screen which order to show, so it must match the
        // inserted order's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawOrderDetailActivity.class).putExtra("WithdrawID", order.id);
        Activity detail = Robolectric.buildActivity(WithdrawOrderDetailActivity.class, intent).setup().get();
        // The status text is awaited first, so the cause is compared only after the order has been
        // loaded.
        waitFor(() -> "提现失败".equals(((TextView) detail.findViewById(R.id.tvWithdrawStatus)).getText().toString()));
        assertEquals("支付宝账户已冻结", ((TextView) detail.findViewById(R.id.tvWithdrawError)).getText().toString());
    }
}
