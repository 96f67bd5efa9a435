/*
 * Exercises the Mine tab of the main frame and the screens it leads to. Each test seeds the Store,
 * drives the UI, then checks both the views and the Store. minePage() is the common entry: it logs
 * in, selects the tab and waits for the profile and the server-side settings. pickPrice() and
 * find() work a price picker dialog by walking its view tree, while page() and packages() inspect
 * the VIP dialog's fragments. Tests that change shared configuration, such as wftSwitch or the
 * server URL, restore it in a finally block.
 */
package com.ixdarix.knowchat.group.mine;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeWayActivity;
import com.ixdarix.knowchat.activity.mine.wallet.WeiXinWithdrawActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.group.mine.goddess.FreeGoddessActivity;
import com.ixdarix.knowchat.group.vip.SVipPackageBaseFragment;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;
import com.ixdarix.knowchat.group.vip.VipPackageBaseFragment;
import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import standin.server.StandInServer;
import standin.server.Store;

/** The Mine page and the VIP/SVIP package dialog, from the main frame against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Set from StandIn.server() before each test; minePage and the assertions read its store.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    /** The main frame with the Mine tab chosen, once the profile from the server is shown. */
    private Activity minePage(Store.Member member) {
        Activity frame = StandIn.mainFrame(member);
        click(frame, R.id.fl_main_menu_mine);
        // Both conditions are needed. The nickname shows the profile response reached the screen,
        // and the settings entry shows the server holds this member's settings.
        waitFor(() -> text(frame, R.id.tv_mine_nickname).equals(member.nickname) && server.store.settings.containsKey(member.id));
        StandIn.settle();
        return frame;
    }

    private static String text(Activity screen, int id) {
        // Assumes the id names a TextView on the screen. A missing view throws
        // NullPointerException, and a view of another type throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the price picker the tap opens, turns its wheel to the price and confirms; returns the picker. */
    private static Dialog pickPrice(String price) {
        // The dialog alone is not enough: the wait also needs a NumberPicker somewhere in its
        // decor view, so the picker content has been inflated.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), NumberPicker.class) != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        String[] labels = wheel.getDisplayedValues();
        for (int i = 0; i < labels.length; i++) {
            // A label matches when it starts with the price followed by a non-digit, so 20 matches
            // a label of 20 plus its unit but not one starting 200. When several labels match, the
            // last one wins.
            if (labels[i].matches(price + "\\D.*")) {
                wheel.setValue(i);
            }
        }
        // Confirming and then idling the main looper runs the work the confirmation posted, so the
        // caller sees its effect or any dialog it opened.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order. It
     * returns the first match, or null when no view in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mineShowsOwnProfileBalanceAndFreeTimeFromTheServer() {
        Store.Member woman = StandIn.member("Female");
        Store.Wallet wallet = server.store.wallet(woman.id);
        wallet.balance = 120;
        wallet.freePickTime = 30;
        wallet.freeDialTime = 5;
        Activity frame = minePage(woman);
        // The balance text follows the value of 120 written to the wallet. The free times of 30
        // and 5 are shown in minutes.
        waitFor(() -> text(frame, R.id.tv_user_wallet_balance).equals("120"));
        assertEquals("免费接听时长：30 分钟", text(frame, R.id.tv_free_listener_time));
        assertEquals("免费拨打时长：5 分钟", text(frame, R.id.tv_free_dial_info));
        assertEquals(View.VISIBLE, frame.findViewById(R.id.rl_free_info).getVisibility());
    }

    @Test
    public void giftAndVisitorDotsShowWhatIsNewUntilLookedAt() {
        Store.Member woman = StandIn.member("Female");
        Store.Member man = StandIn.member("Male");
        synchronized (server.store) {
            // A gift row and a visit row are added under the store lock, so both dots have
            // something new to show.
            server.store.calls.gifts.add(new String[]{"C1", man.id, woman.id, "1", "玫瑰"});
            server.store.visits.add(new String[]{woman.id, man.id, String.valueOf(System.currentTimeMillis())});
        }
        Activity frame = minePage(woman);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.tv_gift_receiver_point).getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.tv_who_see_point).getVisibility());
        click(frame, R.id.rl_gift_action);
        // Building the person home activity started by the gift tap is what counts as looking at
        // the gifts. The visitor entry is never opened.
        Robolectric.buildActivity(com.ixdarix.knowchat.group.person.PersonHomeActivity.class, nextStarted(frame)).setup();
        StandIn.settle();
        // A fresh main frame reads the server again, so the dot states come from the server and
        // not from the old frame's views.
        Activity again = minePage(woman);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_gift_receiver_point).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_who_see_point).getVisibility());
    }

    @Test
    public void chargeSwitchIsSetOnTheServerAndARefusalFlipsItBack() {
        Store.Member woman = StandIn.member("Female");
        // Starting from Forbid makes the tap turn the switch on, which the server must record as
        // Allow.
        woman.audioEnabled = "Forbid";
        Activity frame = minePage(woman);
        click(frame, R.id.ss_mine_audio);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_dialog_message) != null
                && ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString().startsWith("你已开启语音接听")));
        waitFor(() -> "Allow".equals(woman.audioEnabled));

        Store.Member man = StandIn.member("Male");
        // For a male member the same switch is refused with a toast and left unchecked.
        Activity manFrame = minePage(man);
        CompoundButton audio = manFrame.findViewById(R.id.ss_mine_audio);
        audio.performClick();
        waitFor(() -> "只有女用户可以开启收费接听".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(audio.isChecked());
    }

    @Test
    public void pricePickerSetsThePriceAndRefusesOneAboveTheRoleMaximum() {
        Store.Member woman = StandIn.member("Female");
        Activity frame = minePage(woman);
        click(frame, R.id.tv_mine_audio_price);
        // A price of 20 is within the limit, so the server stores it and the label shows it per
        // minute.
        pickPrice("20");
        waitFor(() -> text(frame, R.id.tv_mine_audio_price).equals("20聊币/分钟"));
        assertEquals(20, woman.audioPrice);

        // Clears the recorded dialogs so the wait in pickPrice cannot be satisfied by the first
        // picker.
        ShadowAlertDialog.reset();
        click(frame, R.id.tv_mine_audio_price);
        Dialog picker = pickPrice("100");
        // After choosing 100 the latest dialog must be a new one, the refusal, and the stored
        // price stays at the earlier 20, since the limit is 50.
        Dialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal != picker && refusal.isShowing());
        assertEquals("当前等级最高可设置50聊币/分钟，提升等级后可设置更高价格", shadowOf((AlertDialog) refusal).getMessage().toString());
        assertEquals(20, woman.audioPrice);
    }

    @Test
    public void walletButtonsOpenRechargeAndWithdraw() {
        Activity frame = minePage(StandIn.member("Female"));
        click(frame, R.id.tv_wallet_main_button);
        Intent recharge = nextStarted(frame);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        Activity amount = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
        // The typed amount of 30 must reach the pay-way screen as the rechargeAmount string extra.
        type(amount, R.id.et_recharge_amount, "30");
        click(amount, R.id.btn_recharge_alipay);
        Intent pay = nextStarted(amount);
        assertEquals(RechargeWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30", pay.getStringExtra("rechargeAmount"));
        // The second wallet button is tapped on the same frame after the recharge flow, and it is
        // checked through the next started intent.
        click(frame, R.id.tv_wallet_sub_button);
        assertEquals(WeiXinWithdrawActivity.class.getName(), nextStarted(frame).getComponent().getClassName());
    }

    @Test
    public void weChatRechargeOrdersGoOutForTheMemberByWeChatOrSwiftpass() {
        Store.Member man = StandIn.member("Male");
        Activity frame = minePage(man);
        click(frame, R.id.tv_wallet_main_button);
        Activity amount = Robolectric.buildActivity(RechargeActivity.class, nextStarted(frame)).setup().get();
        type(amount, R.id.et_recharge_amount, "30");
        click(amount, R.id.btn_recharge_alipay);
        Intent pay = nextStarted(amount);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package under WeChat's package name makes the pay-way screen see WeChat as
        // installed.
        shadowOf(amount.getPackageManager()).installPackage(weChat);

        Activity way = Robolectric.buildActivity(RechargeWayActivity.class, pay).setup().get();
        click(way, R.id.weiXin_layout);
        click(way, R.id.nextBtn_rechargeWay);
        waitFor(() -> server.store.orders.stream().anyMatch(o -> o.memberId.equals(man.id) && o.payWay.equals("WeiXin")));

        // With wftSwitch on, the same WeChat choice must create an order with payWay Wft. The
        // finally block turns the switch off again even if the wait fails.
        server.store.wftSwitch = true;
        try {
            way = Robolectric.buildActivity(RechargeWayActivity.class, pay).setup().get();
            click(way, R.id.weiXin_layout);
            click(way, R.id.nextBtn_rechargeWay);
            waitFor(() -> server.store.orders.stream().anyMatch(o -> o.memberId.equals(man.id) && o.payWay.equals("Wft")));
        } finally {
            server.store.wftSwitch = false;
        }
        StandIn.settle();
    }

    @Test
    public void unionPayRechargeIsOrderedAndLeftUnpaid() {
        Store.Member woman = StandIn.member("Female");
        Activity frame = minePage(woman);
        click(frame, R.id.tv_wallet_main_button);
        Activity amount = Robolectric.buildActivity(RechargeActivity.class, nextStarted(frame)).setup().get();
        type(amount, R.id.et_recharge_amount, "30");
        click(amount, R.id.btn_recharge_alipay);
        Activity way = Robolectric.buildActivity(RechargeWayActivity.class, nextStarted(amount)).setup().get();
        click(way, R.id.yinLian_layout);
        click(way, R.id.nextBtn_rechargeWay);
        // The wait needs an order whose access field is non-empty. The button becoming enabled
        // again then marks the end of the request handling.
        waitFor(() -> server.store.orders.stream().anyMatch(o -> o.memberId.equals(woman.id) && "UnionPay".equals(o.payWay) && !o.access.isEmpty()));
        StandIn.settle();
        waitFor(() -> way.findViewById(R.id.nextBtn_rechargeWay).isEnabled());
        Store.Order order = server.store.orders.stream().filter(o -> o.memberId.equals(woman.id) && "UnionPay".equals(o.payWay)).findFirst().get();
        assertEquals("Unpaid", order.state);
        // A request-failure dialog would mean the UnionPay step failed. The order must instead
        // stay Unpaid with the pay-way screen still open.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "请求失败，请稍后再试".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(way.isFinishing());
    }

    /**
     * Returns the view of the first fragment of the type, which is null if that fragment has no
     * view yet. It throws an AssertionError when no such fragment is attached.
     */
    private static View page(FragmentActivity dialog, Class<? extends Fragment> type) {
        for (Fragment fragment : dialog.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int packages(View page) {
        // Item count of the package list on the given page. It throws NullPointerException while
        // the list has no adapter.
        return ((RecyclerView) page.findViewById(R.id.rv_vip_package_choose)).getAdapter().getItemCount();
    }

    private SVipPayPackageDialogActivity vipDialog(Store.Member member) {
        Activity frame = minePage(member);
        click(frame, R.id.ll_mine_vip_privileges);
        Intent next = nextStarted(frame);
        assertEquals(SVipPayPackageDialogActivity.class.getName(), next.getComponent().getClassName());
        SVipPayPackageDialogActivity dialog = Robolectric.buildActivity(SVipPayPackageDialogActivity.class, next).setup().get();
        // The dialog is returned only after the SVIP page lists three packages from the server.
        waitFor(() -> packages(page(dialog, SVipPackageBaseFragment.class)) == 3);
        return dialog;
    }

    @Test
    public void vipPackagesListFromTheServerAndAlipayLeavesTheOrderUnpaid() {
        Store.Member man = StandIn.member("Male");
        SVipPayPackageDialogActivity dialog = vipDialog(man);
        View svip = page(dialog, SVipPackageBaseFragment.class);
        svip.findViewById(R.id.btn_pay_right_now).performClick();
        // Paying without choosing a pay way creates an SVIP order that stays Unpaid, signalled by
        // the toast, and the dialog stays open.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        Store.Order order = server.store.orders.stream().filter(o -> o.memberId.equals(man.id)).findFirst().get();
        assertEquals("SVIP", order.kind);
        assertEquals("Unpaid", order.state);
        assertFalse(dialog.isFinishing());

        // The title's right button switches to the VIP page, which must also list three packages.
        click(dialog, R.id.fl_vip_dialog_title_right);
        waitFor(() -> packages(page(dialog, VipPackageBaseFragment.class)) == 3);
    }

    @Test
    public void weChatPayWithoutWeChatInstalledOnlyToasts() {
        Store.Member man = StandIn.member("Male");
        View svip = page(vipDialog(man), SVipPackageBaseFragment.class);
        // No WeChat package is installed in this test, so choosing WeChat only toasts. The WeChat
        // option stays selected and no order is created.
        svip.findViewById(R.id.rl_vip_pay_way_wx).performClick();
        svip.findViewById(R.id.btn_pay_right_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本地未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, svip.findViewById(R.id.iv_wx_selected).getVisibility());
        assertFalse(server.store.orders.stream().anyMatch(o -> o.memberId.equals(man.id)));
    }

    @Test
    public void aFreeListRefreshThatCannotReachTheServerStopsItsSpinner() throws Exception {
        FreeGoddessActivity screen = Robolectric.buildActivity(FreeGoddessActivity.class).setup().get();
        StandIn.settle();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.srl_free_goddess);
        int closedPort;
        // Binding port 0 gets a free port from the system. Closing the socket at the end of the
        // try leaves that port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppConfig.setServerUrl("http://localhost:" + closedPort + "/");
        try {
            // The spinner is turned on first, then the listener read from SwipeRefreshLayout's
            // private mListener field is called as a pull gesture would. The spinner must stop
            // once the request fails.
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            // Restores the server URL even when the wait fails, so later requests reach
            // StandIn.server() again.
            AppConfig.setServerUrl(server.url());
        }
    }
}
