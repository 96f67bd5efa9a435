/*
 * Checks AccountWithdrawDetailActivity against withdrawal orders in server.store. The first test
 * gives the member a balance and a WeChat account and adds an Alipay account through its screen.
 * It then withdraws through WeiXinWithdrawActivity and opens the detail for the resulting order,
 * which must name the WeChat account. The second test puts a failed order into the store directly
 * and checks the failure label and its cause.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

/** A withdrawal's detail, from the wallet screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAccountTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void weChatWithdrawalDetailShowsTheWeChatAccountNotTheAlipayOne() {
        StandInServer server = StandIn.server();
        Store.Member me = StandIn.member("Female");
        synchronized (server.store) {
            // A balance of 300 covers the withdrawal of 100. The card entry supplies the WEIXIN
            // bank and the Wx-prefixed name the detail is checked against.
            server.store.wallet(me.id).balance = 300;
            server.store.bankCards.put("W" + me.id, new String[]{me.id, "WEIXIN", "", "openid-" + me.id, "Wx" + me.id});
        }
        Activity main = StandIn.mainFrame(me);
        // Adding an Alipay account first leaves the member with two accounts, so the detail has to
        // pick the WeChat one.
        Activity alipay = Robolectric.buildActivity(AddAlipayAccountActivity.class, new Intent(main, AddAlipayAccountActivity.class)).setup().get();
        type(alipay, R.id.alipay_username, "Li Lei");
        type(alipay, R.id.alipay_account, "lilei@example.com");
        click(alipay, R.id.completeBtn);
        waitFor(alipay::isFinishing);

        Activity withdraw = Robolectric.buildActivity(WeiXinWithdrawActivity.class, new Intent(main, WeiXinWithdrawActivity.class)).setup().get();
        // settle lets the withdraw screen finish loading before the amount is typed.
        StandIn.settle();
        type(withdraw, R.id.et_withdraw_amount, "100");
        click(withdraw, R.id.btn_withdraw_submit);
        Store.Order[] order = new Store.Order[1];
        // peek keeps the matching withdraw order so its ID can open the detail. A one-element
        // array is used because a lambda may only capture effectively final locals.
        waitFor(() -> server.store.orders.stream().filter(o -> o.memberId.equals(me.id) && "Withdraw".equals(o.kind)).peek(o -> order[0] = o).count() > 0);

        // the intent the withdrawal records list opens the detail with
        Intent intent = new Intent(main, AccountWithdrawDetailActivity.class).putExtra("MemberID", me.id).putExtra("WithdrawID", order[0].id);
        Activity detail = Robolectric.buildActivity(AccountWithdrawDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, so the wait holds until the bank name is filled.
        waitFor(() -> !text(detail, R.id.bankName_withdraw_detail).isEmpty());
        assertEquals("WEIXIN", text(detail, R.id.bankName_withdraw_detail));
        assertEquals("Wx" + me.id, text(detail, R.id.bankCardName_withdraw_detail));
    }

    @Test
    public void aFailedWithdrawalShowsItsCause() {
        StandInServer server = StandIn.server();
        Store.Member me = StandIn.member("Female");
        // A withdrawal built directly in the Failed state with a cause, without going through any
        // screen.
        Store.Order order = new Store.Order();
        order.id = "F" + me.id;
        order.memberId = me.id;
        order.kind = "Withdraw";
        order.payWay = "WeiXin";
        order.fee = "100";
        order.state = "Failed";
        order.failCause = "微信账户未实名认证";
        synchronized (server.store) {
            server.store.orders.add(order);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountWithdrawDetailActivity.class)
                .putExtra("MemberID", me.id).putExtra("WithdrawID", order.id);
        Activity detail = Robolectric.buildActivity(AccountWithdrawDetailActivity.class, intent).setup().get();
        // Failed is expected to show the withdrawal-failed step label together with the stored
        // cause.
        waitFor(() -> text(detail, R.id.stepFlag_withdraw_detail).equals("提现失败"));
        assertEquals("微信账户未实名认证", text(detail, R.id.failCause_withdraw_detail));
    }
}
