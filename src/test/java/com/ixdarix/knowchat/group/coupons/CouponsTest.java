/*
 * Follows a coupon from the Mine page through to a video call. The test seeds a wallet balance and
 * a coupon from the caller toward one member in the server store. It opens the coupons list, reads
 * the discount shown, and taps the coupon to dial. It then checks the recorded call price and that
 * reopening the list shows the coupon as used.
 */
package com.ixdarix.knowchat.group.coupons;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.zalravan.provide.video.NimVideoDialerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import standin.server.CallData;
import standin.server.StandInServer;
import standin.server.Store;

/** My coupons, from the Mine page against the server stand-in: their discount, and a coupon used for a call. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rv_coupons);
    }

    private static CouponsBean only(Activity screen) {
        // The first item of the adapter's data; coupons() waits until there is exactly one.
        return (CouponsBean) ((BaseQuickAdapter<?, ?>) list(screen).getAdapter()).getData().get(0);
    }

    /** Opens my coupons from the Mine page and waits for the list. */
    private static Activity coupons(Activity frame) {
        click(frame, R.id.rl_my_card_voucher_action);
        Intent next = nextStarted(frame);
        assertEquals(CouponsActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CouponsActivity.class, next).setup().get();
        // The list loads asynchronously, so the test waits for its adapter and single item.
        waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 1);
        return screen;
    }

    @Test
    public void couponShowsItsDiscountAndACallUsesItUp() {
        StandInServer server = StandIn.server();
        // Camera and microphone are granted before the dialer starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        // A price of 10 makes the discounted amount easy to check.
        her.videoPrice = 10;
        synchronized (server.store) {
            server.store.wallet(me.id).balance = 100;
            Store.Coupon coupon = new Store.Coupon();
            coupon.unid = "CP" + me.id;
            coupon.memberId = me.id;
            coupon.beMemberId = her.id;
            // An ISO date three days ahead, so the coupon is still unexpired when listed.
            coupon.deadLine = LocalDate.now().plusDays(3).toString();
            // A discount of "0.8" is shown as "8" and takes the 10 price to 8.
            coupon.discount = "0.8";
            server.store.coupons.put(coupon.unid, coupon);
        }
        Activity frame = StandIn.mainFrame(me);
        click(frame, R.id.fl_main_menu_mine);
        Activity screen = coupons(frame);
        // Measure and layout make the RecyclerView create and bind its rows; without them
        // findViewHolderForAdapterPosition would return null.
        list(screen).measure(1080, 1920);
        list(screen).layout(0, 0, 1080, 1920);
        View row = list(screen).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("8", ((TextView) row.findViewById(R.id.tv_discount_num)).getText().toString());

        row.findViewById(R.id.rl_coupons_item).performClick();
        Intent dial = nextStarted(screen);
        assertEquals(NimVideoDialerActivity.class.getName(), dial.getComponent().getClassName());
        // Setting up the dialer places the call that the server records.
        Robolectric.buildActivity(NimVideoDialerActivity.class, dial).setup();
        CallData.Record[] call = new CallData.Record[1];
        // peek keeps a reference to the caller's call record for the price check.
        waitFor(() -> server.store.calls.calls.values().stream().filter(r -> r.dialer.equals(me.id)).peek(r -> call[0] = r).count() > 0);
        assertEquals(8, call[0].price);

        // Reopening the list from the Mine page reloads it; the coupon's state is now the used
        // value.
        assertEquals(String.valueOf(CouponsBean.COUPONS_HAVE_USED), only(coupons(frame)).getCouponState());
    }
}
