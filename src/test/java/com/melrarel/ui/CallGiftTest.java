/*
 * Drives the in-call gift panels through Robolectric, using the server's store, which setUp fills
 * with one catalogue gift and three gift records. Two audio variants and one video variant are
 * covered. Each test builds a panel from an Intent that carries the call id, waits for the visible
 * tab's list to load, then checks its rows, the result of clicking an item, or the empty view.
 * shownList and shownRows always read the fragment that is not hidden, so the assertions follow
 * whichever tab the panel chose to show.
 */
package com.melrarel.ui;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.entity.LoginMember;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class CallGiftTest {

    private StandInServer server;
    private Store.Member me;
    private Store.Member her;
    /**
     * A per-instance id from nanoTime, so gift records that other tests leave in the store under
     * other call ids never match this test's panel.
     */
    private final String callId = "C" + System.nanoTime();

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("1");
        her = StandIn.member("2");
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = me.id;
        // Holding the store's monitor for the whole seeding means any code that also synchronizes
        // on server.store sees either none or all of these entries.
        synchronized (server.store) {
            // The catalogue gift is added only when absent, so running setUp again against the
            // same store does not create duplicate g1 entries.
            if (server.store.gifts.stream().noneMatch(gift -> gift.id.equals("g1"))) {
                Store.Gift rose = new Store.Gift();
                rose.id = "g1";
                rose.name = "Rose";
                // This price is part of the send panel's row text: the first test waits for the
                // row "Rose  10".
                rose.price = 10;
                server.store.gifts.add(rose);
            }
            // The assertions read a record as call id, giver, receiver, gift id and name. With me
            // logged in, this record is what the received tab lists (Rose) and the next one is
            // what the presented tab lists (Lily).
            server.store.calls.gifts.add(new String[]{callId, her.id, me.id, "g1", "Rose"});
            server.store.calls.gifts.add(new String[]{callId, me.id, her.id, "g2", "Lily"});
            // Same giver and receiver but another call id; the exact-list assertions below show
            // that the panels leave it out.
            server.store.calls.gifts.add(new String[]{"other", her.id, me.id, "g3", "Star"});
        }
    }

    /**
     * Returns the call_gift_lv list of the first fragment that is not hidden, so the list returned
     * depends only on which tab is visible. It fails the test when every fragment is hidden.
     */
    private static ListView shownList(Activity panel) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) panel).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView().findViewById(R.id.call_gift_lv);
            }
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * Each adapter item becomes its String.valueOf text, so the assertions compare against the
     * items' toString output, for example "Rose  10" on the sending panel.
     */
    private static List<String> shownRows(Activity panel) {
        List<String> rows = new ArrayList<>();
        ListView list = shownList(panel);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void choosingAGiftHandsItBackToTheCallScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.melrarel.ui.friend.audio.AudioCallGiftActivity.class)
                .putExtra("callID", callId);
        Activity panel = Robolectric.buildActivity(com.melrarel.ui.friend.audio.AudioCallGiftActivity.class, intent).setup().get();
        // Rows load asynchronously, so the wait is for the Rose row to exist. Its position is
        // looked up rather than fixed at zero, since the catalogue can hold other gifts.
        waitFor(() -> shownRows(panel).contains("Rose  10"));
        ListView list = shownList(panel);
        // performItemClick with a null view and id 0 invokes the list's item click listener for
        // that position, which makes the panel return the chosen gift.
        list.performItemClick(null, shownRows(panel).indexOf("Rose  10"), 0);
        ShadowActivity shadow = shadowOf(panel);
        // The panel sets RESULT_OK with a parcelable Gift under "gift" and finishes itself, so
        // both the result and isFinishing are checked.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Gift gift = shadow.getResultIntent().getParcelableExtra("gift");
        assertEquals("g1", gift.giftId);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void unreadGiftsOpenTheReceivedTabAndPresentedListsMine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.melrarel.ui.cacall.audio.AudioCallGiftActivity.class)
                .putExtra("callID", callId).putExtra("giftMsgNoReadCount", 1);
        Activity panel = Robolectric.buildActivity(com.melrarel.ui.cacall.audio.AudioCallGiftActivity.class, intent).setup().get();
        waitFor(() -> !shownRows(panel).isEmpty());
        assertEquals(List.of("Rose"), shownRows(panel));
        StandIn.click(panel, R.id.hasPresented_textView);
        waitFor(() -> !shownRows(panel).isEmpty());
        assertEquals(List.of("Lily"), shownRows(panel));
    }

    /** A gift the caller's screen sends as a message (GiftSendPack) is paid to the callee and shown in the callee's received tab. */
    @Test
    public void aGiftSentInTheCallIsPaidAndListedAsReceived() {
        // The G prefix gives a call id that no seeded record uses, so only the gift sent below can
        // appear in the panel.
        String giftCall = "G" + callId;
        // Her balance starts at 100, so the price of 10 traces as 100 → 90 on her wallet, while
        // mine ends at 10.
        server.store.wallet(her.id).balance = 100;
        // The gift is sent from her to me on giftCall. The debit happens asynchronously, so the
        // test waits on her wallet rather than on the send call.
        new GiftSendPack(her.id, me.id, "g1", 10, "Video", giftCall).send(RuntimeEnvironment.getApplication(), false, her.nickname, "", giftCall);
        waitFor(() -> server.store.wallet(her.id).balance == 90);
        assertEquals(10, server.store.wallet(me.id).balance);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.melrarel.ui.friend.audio.AudioCallGiftActivity.class)
                .putExtra("callID", giftCall).putExtra("giftMsgNoReadCount", 1);
        Activity panel = Robolectric.buildActivity(com.melrarel.ui.friend.audio.AudioCallGiftActivity.class, intent).setup().get();
        waitFor(() -> !shownRows(panel).isEmpty());
        assertEquals(List.of("Rose"), shownRows(panel));
    }

    @Test
    public void videoPanelShowsThatNoGiftWasReceived() {
        // Call id "none" has no gift records, so the received tab is empty even with unread gifts.
        // StandIn.settle() replaces waitFor because there is no row to wait for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.melrarel.ui.cacall.video.VideoCallGiftActivity.class)
                .putExtra("callID", "none").putExtra("giftMsgNoReadCount", 2);
        Activity panel = Robolectric.buildActivity(com.melrarel.ui.cacall.video.VideoCallGiftActivity.class, intent).setup().get();
        StandIn.settle();
        assertTrue(shownRows(panel).isEmpty());
        // The empty-state text sits in the same page as the list, so it is looked up from the
        // list's parent view.
        View page = (View) shownList(panel).getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.call_gift_empty_tv).getVisibility());
    }
}
