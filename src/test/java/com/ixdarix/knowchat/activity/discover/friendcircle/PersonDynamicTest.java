/*
 * Exercises PersonDynamicActivity and ReleaseDynamicActivity against the StandInServer's store.
 * The dynamic helper writes a dynamic straight into the store, and page opens it with the extras
 * the member home passes. The gift test carries the request through GiftShopActivity by hand: it
 * captures the started-for-result intent, buys the first shelf item, waits for the server to
 * record the gift and hands the shop's result back. The release test removes one dynamic first,
 * then checks that a new post leaves the remaining one untouched.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.gift.GiftShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;

/** A member's dynamic against the server stand-in: gifts from the shipped catalogue, and releases after a delete. */
@RunWith(RobolectricTestRunner.class)
public class PersonDynamicTest {

    /**
     * The field is assigned when each test instance is constructed, before any test body runs.
     */
    private final StandInServer server = StandIn.server();

    /**
     * Takes the id from the store's counter, so ids stay distinct even after a removal. Creation
     * holds the store's lock so the counter and the map change together.
     */
    private Store.Dynamic dynamic(Store.Member author, String content) {
        synchronized (server.store) {
            Store.Dynamic d = new Store.Dynamic();
            d.id = String.valueOf(server.store.nextDynamicId.getAndIncrement());
            d.memberId = author.id;
            d.content = content;
            server.store.dynamics.put(d.id, d);
            return d;
        }
    }

    /** The dynamic's page as the member home opens it. */
    private static Activity page(Activity from, Store.Member author, Store.Dynamic d) {
        Intent intent = new Intent(from, PersonDynamicActivity.class).putExtra(PersonDynamicActivity.EXTRA_MEMBER_ID, author.id)
                .putExtra(PersonDynamicActivity.EXTRA_BE_NICK_NAME, author.nickname).putExtra(PersonDynamicActivity.EXTRA_DYNAMIC_ID, d.id);
        return Robolectric.buildActivity(PersonDynamicActivity.class, intent).setup().get();
    }

    @Test
    public void giftFromTheCatalogueCountsOnTheDynamic() {
        Store.Member her = StandIn.member("Female");
        her.avatar = "http://127.0.0.1:1/her.png";
        Store.Member me = StandIn.member("Male");
        // The buyer starts with a balance of 100, so the purchase has funds to draw on.
        server.store.wallet(me.id).balance = 100;
        Store.Dynamic d = dynamic(her, "hello");
        Activity main = StandIn.mainFrame(me);
        Activity dynamic = page(main, her, d);
        // settle lets the page finish its initial loading before the gift button is clicked.
        StandIn.settle();

        click(dynamic, R.id.llPersonDynamicClickGift);
        // The gift button starts the shop for a result. Robolectric does not launch it, so the
        // test builds the shop from that intent itself.
        Intent shopIntent = shadowOf(dynamic).getNextStartedActivityForResult().intent;
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class, shopIntent).setup().get();
        GridView shelf = shop.findViewById(R.id.gvGiftShopShelf);
        // The shelf fills from the server asynchronously, so the click waits until at least one
        // item is present.
        waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getCount() > 0);
        // Clicking position 0 with a null view picks the first gift, and the confirm dialog's OK
        // sends it.
        shelf.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGiftConfirmOk).performClick();
        // Each recorded gift is an array holding the dynamic id first and the giver id second, so
        // this matches the gift this member sent to this dynamic.
        waitFor(() -> server.store.calls.gifts.stream().anyMatch(g -> g[0].equals(d.id) && g[1].equals(me.id)));
        StandIn.settle();
        // Back is pressed on each poll until the shop reports finishing; only after that are its
        // result code and intent read.
        waitFor(() -> { shop.onBackPressed(); return shop.isFinishing(); });
        // Handing the shop's result to the dynamic page is what the gift count of (1) depends on.
        shadowOf(dynamic).receiveResult(shopIntent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        assertEquals("(1)", ((TextView) dynamic.findViewById(R.id.tvPersonDynamicGiftCount)).getText().toString());
    }

    @Test
    public void aReleaseAfterADeleteKeepsTheOtherDynamics() {
        Store.Member me = StandIn.member("Female");
        Store.Dynamic first = dynamic(me, "first");
        Store.Dynamic second = dynamic(me, "second");
        synchronized (server.store) {
            server.store.dynamics.remove(first.id); // deleted earlier
        }
        StandIn.mainFrame(me);
        // The release screen starts with no extras and posts as the member signed in by mainFrame.
        Activity release = Robolectric.buildActivity(ReleaseDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseDynamicActivity.class)).setup().get();
        type(release, R.id.etReleaseDynamicInput, "third");
        click(release, R.id.tvReleaseDynamicRelease);
        waitFor(() -> server.store.dynamics.values().stream().anyMatch(x -> x.memberId.equals(me.id) && "third".equals(x.content)));
        // The surviving dynamic keeps its content, so the new post did not overwrite it.
        assertEquals("second", server.store.dynamics.get(second.id).content);
        // Exactly two dynamics remain for the member: second and the new third.
        assertTrue(server.store.dynamics.values().stream().filter(x -> x.memberId.equals(me.id)).count() == 2);
    }
}
