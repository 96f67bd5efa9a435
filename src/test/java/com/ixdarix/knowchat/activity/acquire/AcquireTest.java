/*
 * Exercises the grab-chat list for women and the seek-chat button for men in the main frame, with
 * orders and wallets kept in the StandIn server's store. Helpers create open orders, switch to a
 * home tab by its title text, and wait for a given order's row to be laid out so it can be
 * clicked. The tests check what the store holds afterwards, which activity was started, and what
 * the success screen dials. The grab test changes the static AVChatManager.peerAnswer and puts it
 * back in a finally block.
 */
package com.ixdarix.knowchat.activity.acquire;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.entity.AcquireChat;
import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.zalravan.cacall.CallInfo;
import com.zalravan.cacall.NimConsumeVideoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** The grab-chat page (women) and the seek-chat page (men), from the main frame against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AcquireTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Both permissions are granted up front. One test revokes the camera later to reach the
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Taps the home tab title with this text, as a person switches to the grab/seek page. */
    private static void openTab(Activity frame, String title) {
        View tab = find(frame.getWindow().getDecorView(), title);
        assertNotNull("tab " + title, tab);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first in child order and returns the first TextView whose text
     * equals the title exactly. It returns null if none matches, and openTab turns that into an
     * assertion failure.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Store.ChatOrder openOrder(String price) {
        Store.Member man = StandIn.member("Male");
        synchronized (server.store) {
            Store.ChatOrder order = new Store.ChatOrder();
            // The id is 200000 plus the number of orders already stored, plus one. With two orders
            // already present, the new id is "200003" and the call number is "CALL200003". Reading
            // the size and adding the order both happen under the store's lock.
            order.orderId = String.valueOf(200000 + server.store.chatOrders.size() + 1);
            order.callNo = "CALL" + order.orderId;
            order.callerId = man.id;
            order.chatType = "Video";
            order.price = price;
            server.store.chatOrders.add(order);
            return order;
        }
    }

    /** Waits until the list shows the order's row and returns that row. */
    private static View row(Activity frame, Store.ChatOrder order) {
        RecyclerView list = frame.findViewById(R.id.rvAcquireList);
        // A one-element array lets the lambda store the found index. It stays -1 until the order
        // appears.
        int[] position = {-1};
        // The probe AcquireChat carries only the order id, so indexOf finds the row through
        // AcquireChat's equals on that data.
        waitFor(() -> (position[0] = data(frame).indexOf(chat(order))) >= 0);
        // Scrolling and then draining the looper make the list lay out and bind the row at that
        // position. Otherwise findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position[0]).itemView;
    }

    private static List<?> data(Activity frame) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) frame.findViewById(R.id.rvAcquireList)).getAdapter()).getData();
    }

    private static AcquireChat chat(Store.ChatOrder order) {
        AcquireChat chat = new AcquireChat();
        chat.orderID = order.orderId;
        return chat;
    }

    @Test
    public void womanGrabsAnOpenOrderAndReachesTheSuccessScreen() {
        Store.ChatOrder order = openOrder("200");
        Store.Member woman = StandIn.member("Female");
        Activity frame = StandIn.mainFrame(woman);
        openTab(frame, "抢聊");
        View row = row(frame, order);
        // The price shown per minute is the order's price string followed by 聊币/分钟.
        assertEquals("200聊币/分钟", ((TextView) row.findViewById(R.id.tvAcquireItemPrice)).getText().toString());

        row.performClick();
        Intent next = nextStarted(frame);
        assertEquals(AcquireSuccessActivity.class.getName(), next.getComponent().getClassName());
        CallInfo callInfo = (CallInfo) next.getParcelableExtra("callInfo");
        assertEquals(order.orderId, callInfo.orderID);
        // After the grab, the store's order is matched to the woman who took it.
        assertEquals("Matched", order.state);
        assertEquals(woman.id, order.pickerId);
        Store.Member caller = server.store.members.get(order.callerId);
        // peerAnswer is static, so the finally block restores AGREE whether or not the assertions
        // pass, and later tests see the default.
        AVChatManager.peerAnswer = AVChatManager.PeerAnswer.NO_ANSWER;
        try {
            Activity success = Robolectric.buildActivity(AcquireSuccessActivity.class, next).setup().get();
            assertEquals(caller.nickname, ((TextView) success.findViewById(R.id.tvAcquireSuccessNickName)).getText().toString());
            // The success screen has dialled the order's caller for a video call, and that call is
            // the current call while the peer does not answer.
            AVChatData dialled = AVChatManager.getInstance().getCurrentCall();
            assertEquals(caller.id, dialled.getAccount());
            assertEquals(AVChatType.VIDEO, dialled.getChatType());
        } finally {
            AVChatManager.peerAnswer = AVChatManager.PeerAnswer.AGREE;
        }
    }

    @Test
    public void grabWithoutCameraAsksForItAndAnOrderAlreadyTakenIsDropped() {
        Store.ChatOrder order = openOrder("100");
        Activity frame = StandIn.mainFrame(StandIn.member("Female"));
        openTab(frame, "抢聊");
        View row = row(frame, order);
        // The camera is revoked only after the row is on screen, so the click is what runs into
        // the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kc_permission_title_camera_audio),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        // Refusing at the permission stage leaves the order open in the store.
        assertEquals("Open", order.state);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Marking the order as matched directly has the same effect as another picker grabbing it
        // first. The next click gets the toast, the row is removed from the list and no screen is
        // started.
        order.state = "Matched";
        row.performClick();
        waitFor(() -> "手慢了，订单已被抢走".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(data(frame).contains(chat(order)));
        assertNull(shadowOf(frame).getNextStartedActivity());
    }

    @Test
    public void manSeekingChatPlacesAnOpenOrderAndStartsTheVideoCall() {
        Store.Member man = StandIn.member("Male");
        // A balance of 200 lets the seek-chat button place an order. The next test leaves the
        // balance unset and is sent to recharge instead.
        server.store.wallet(man.id).balance = 200;
        Activity frame = StandIn.mainFrame(man);
        openTab(frame, "求聊");
        click(frame, R.id.ll_honour_female);

        Intent next = nextStarted(frame);
        assertEquals(NimConsumeVideoActivity.class.getName(), next.getComponent().getClassName());
        CallInfo callInfo = (CallInfo) next.getParcelableExtra("callInfo");
        // Each new member places at most one order here, so the first order whose caller is this
        // man is the one the button created.
        Store.ChatOrder order = server.store.chatOrders.stream().filter(o -> o.callerId.equals(man.id)).findFirst().get();
        assertEquals("Open", order.state);
        assertEquals(order.orderId, callInfo.orderID);
        // The started call screen gets the order's id and its call number, which links the call to
        // the stored order.
        assertEquals(callInfo.callId, order.callNo);
    }

    @Test
    public void manWithoutBalanceIsSentToRecharge() {
        Store.Member man = StandIn.member("Male");
        Activity frame = StandIn.mainFrame(man);
        openTab(frame, "求聊");
        click(frame, R.id.ll_honour_female);

        assertEquals(RechargeActivity.class.getName(), nextStarted(frame).getComponent().getClassName());
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // No order with this man as caller exists, so the recharge path creates no order at all.
        assertEquals(0, server.store.chatOrders.stream().filter(o -> o.callerId.equals(man.id)).count());
    }
}
