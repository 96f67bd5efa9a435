/*
 * Checks that the dynamics screen opened from the notice menu fills its Newest and Attention tabs
 * while fine location is denied. The test seeds the store with one dynamic each from two members
 * and a follow from the logged-in member to one of them. It then opens the main frame, taps the
 * notice menu and lays out its top menu, and builds DynamicActivity from the intent that tap
 * started. The listed helper reads each tab's adapter data, so the test can wait until the awaited
 * ids show up in it.
 */
package com.ixdarix.knowchat.activity.accompany;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.accompany.nearby.DynamicBaseFragment;
import com.ixdarix.knowchat.entity.Dynamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/** The dynamics screen from the notice menu, without location permission. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /**
     * Builds the id as "dy" plus the author's id, so each author has one dynamic: a second call
     * for the same author replaces the first entry in store.dynamics.
     */
    private static Store.Dynamic dynamic(Store store, Store.Member author) {
        Store.Dynamic d = new Store.Dynamic();
        d.id = "dy" + author.id;
        d.memberId = author.id;
        d.content = "hello from " + author.nickname;
        store.dynamics.put(d.id, d);
        return d;
    }

    /** The dynamic ids the tab of that type lists, once the tab has a view. */
    private static List<String> listed(DynamicFragment host, String type) {
        List<String> ids = new ArrayList<>();
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Only tabs whose view already exists are read. Until the tab's view is created this
            // returns an empty list, so the waitFor conditions that call it stay false. If two
            // fragments share the type, their ids are appended together.
            if (f instanceof DynamicBaseFragment && type.equals(((DynamicBaseFragment) f).getDynamicType()) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rvNearbyDynamic);
                // Every adapter item is cast to Dynamic and only its dynamicID is kept, so the
                // result can be matched against the store ids directly.
                for (Object d : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                    ids.add(((Dynamic) d).dynamicID);
                }
            }
        }
        return ids;
    }

    @Test
    public void newestAndAttentionTabsLoadWithoutLocation() {
        // Denied before the frame opens, so every screen in this test starts without the location
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Store store = StandIn.server().store;
        Store.Member me = StandIn.member("Male");
        Store.Member followed = StandIn.member("Female");
        Store.Member other = StandIn.member("Female");
        Store.Dynamic hers;
        Store.Dynamic others;
        // The two dynamics and the follow are written while holding the store's monitor, so code
        // that also locks on the store sees all three together.
        synchronized (store) {
            hers = dynamic(store, followed);
            others = dynamic(store, other);
            Store.Follow follow = new Store.Follow();
            follow.fromId = me.id;
            follow.toId = followed.id;
            store.follows.add(follow);
        }
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(me);
        StandIn.click(frame, R.id.fl_main_menu_notice);
        RecyclerView menu = frame.findViewById(R.id.rv_notice_top_menu);
        // RecyclerView creates view holders only during layout. Without this explicit 480 by 200
        // pass, findViewHolderForAdapterPosition would find no holder to click.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 200);
        // The entry at adapter position 1 is the one that starts DynamicActivity, which the next
        // line builds from the intent this click produced.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        DynamicActivity screen = Robolectric.buildActivity(DynamicActivity.class, nextStarted(frame)).setup().get();
        DynamicFragment host = (DynamicFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_title_content);

        ViewPager tabs = screen.findViewById(R.id.vpNearby);
        // Page 1 of the pager is the tab whose fragment reports type "Newest", and page 2 is the
        // "Attention" tab.
        tabs.setCurrentItem(1);
        // Draining the main looper lets the pager attach the selected page's fragment and create
        // its view, which listed needs before it can read anything.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> listed(host, "Newest").contains(others.id));
        // Newest lists the dynamic of the followed member as well as the other one, so following
        // has no effect on this tab.
        assertTrue(listed(host, "Newest").contains(hers.id));

        tabs.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> listed(host, "Attention").contains(hers.id));
        // Only the two ids from this test are counted, so dynamics left in the list by other
        // members are ignored. The followed member's dynamic is already known to be present, so a
        // count of 1 means the unfollowed one is absent.
        assertEquals(1, listed(host, "Attention").stream().filter(id -> id.equals(others.id) || id.equals(hers.id)).count());
    }
}
