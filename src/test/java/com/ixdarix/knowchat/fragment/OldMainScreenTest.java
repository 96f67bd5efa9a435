/*
 * Exercises FragmentMainActivity and what surrounds it. That covers tab switching, CoinDialog
 * adverts whose JumpType picks the next activity, and a double tap on the friend-circle tab that
 * broadcasts a refresh. It also covers the two notification broadcasts and MessagePopActivity's
 * grouping by sender. open() builds the main screen after StandIn.mainFrame prepares the member,
 * and shown() finds the visible tab page by its container id. Server data such as adverts and
 * dynamics is written into the StandIn server's store under its lock before the screen loads.
 */
package com.ixdarix.knowchat.fragment;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.mainframe.HomePageFragment;
import com.ixdarix.knowchat.activity.mine.MyWalletActivity;
import com.ixdarix.knowchat.activity.mine.certification.PhotoCertificationActivity;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.fragment.friendcircle.NearByFragment;
import com.ixdarix.knowchat.group.mine.MineFragment;
import com.ixdarix.knowchat.receiver.MessageReceiver;
import com.ixdarix.knowchat.service.MessagePopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The old main screen (five tabs, the advert dialog's jumps by code,
 * the "refresh" broadcast), the notification receivers and the lock-screen popup that open it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // POP is set when the popup opens the main screen; it is reset so a later test starts with
        // it false.
        MessagePopActivity.POP = false;
        MessagePopActivity.linkedHashMap.clear();
        MessagePopActivity.memberIDList.clear();
    }

    /** With Android 14's check of receivers registered without an export flag, as a phone applies it to the app's target. */
    @Test
    public void theFiveTabsShowTheirPages() {
        // Robolectric reads this property at receiver registration. It is set before open() so the
        // main screen's registrations are checked, and cleared in finally so other tests run
        // without it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            FragmentMainActivity main = open(StandIn.member("Male"));
            assertTrue(shown(main) instanceof HomePageFragment);

            StandIn.click(main, R.id.txt_tab_friendcircle);
            assertTrue(shown(main) instanceof AcquireChatFragment);
            StandIn.click(main, R.id.relativelayout_tab_message);
            assertTrue(shown(main) instanceof MessageFragment);
            StandIn.click(main, R.id.txt_tab_friend);
            assertEquals("ContactsFragment", shown(main).getClass().getSimpleName());
            StandIn.click(main, R.id.txt_tab_my);
            assertTrue(shown(main) instanceof MineFragment);
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    @Test
    public void theAdvertOfANewVersionJumpsByItsCode() {
        StandInServer server = StandIn.server();
        // Installed before open(), so the main screen's advert request already finds it.
        advert(server, "10002");
        FragmentMainActivity main = open(StandIn.member("Female"));

        // The dialog appears only after the advert loads, so the test waits until it is both
        // created and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.get_icon_imgiv).performClick();

        assertEquals(MyWalletActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Jumping also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCertificationAdvertOpensTheCertificationPage() {
        StandInServer server = StandIn.server();
        advert(server, "10007");
        Store.Member member = StandIn.member("Female");
        FragmentMainActivity main = open(member);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.get_icon_imgiv).performClick();

        assertEquals(PhotoCertificationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theFriendCircleTabShowsTheCirclesPagesAndDoubleTappingReloadsThem() {
        // Location is denied up front; the nearby feed must still load without it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Store.Member me = StandIn.member("Male");
        // Written before the screen opens, so it is in the first load.
        dynamic(me, "先发的动态");
        FragmentMainActivity main = open(me);
        StandIn.click(main, R.id.txt_tab_friendcircle);
        AcquireChatFragment circle = (AcquireChatFragment) shown(main);
        ViewPager pages = circle.requireView().findViewById(R.id.pager);
        assertEquals("同城", pages.getAdapter().getPageTitle(0));
        assertEquals("关注", pages.getAdapter().getPageTitle(1));
        // Matched by exact class among the circle fragment's children, so subclasses and other
        // pages are ignored.
        NearByFragment nearBy = (NearByFragment) circle.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == NearByFragment.class).findFirst().get();
        RecyclerView feed = nearBy.requireView().findViewById(R.id.rvNearbyDynamic);
        waitFor(() -> feedHas(feed, "先发的动态"));
        // Added after the first load, so it appears only if the double tap reloads the feed.
        dynamic(me, "后发的动态");
        View tab = main.findViewById(R.id.txt_tab_friendcircle);

        // Two taps 150 ms apart, each lasting 50 ms (t, t+50, t+150, t+200), on the uptime clock
        // that MotionEvent times use, so the tab sees them as one double tap.
        long t = SystemClock.uptimeMillis();
        touch(tab, t, MotionEvent.ACTION_DOWN);
        touch(tab, t + 50, MotionEvent.ACTION_UP);
        touch(tab, t + 150, MotionEvent.ACTION_DOWN);
        touch(tab, t + 200, MotionEvent.ACTION_UP);

        boolean refreshed = false;
        // Any broadcast with action "refresh" and type "refreshtop" counts; |= keeps a match found
        // earlier in the list.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "refresh".equals(intent.getAction()) && "refreshtop".equals(intent.getStringExtra("type"));
        }
        assertTrue(refreshed);
        waitFor(() -> feedHas(feed, "后发的动态"));
    }

    private static void dynamic(Store.Member author, String content) {
        // Held under the store's lock because the server may read the maps concurrently.
        // nextDynamicId gives each dynamic a distinct id.
        Store store = StandIn.server().store;
        synchronized (store) {
            Store.Dynamic d = new Store.Dynamic();
            d.id = String.valueOf(store.nextDynamicId.getAndIncrement());
            d.memberId = author.id;
            d.content = content;
            store.dynamics.put(d.id, d);
        }
    }

    private static boolean feedHas(RecyclerView feed, String content) {
        // Adapter data is cast to Dynamic and matched on content.
        return ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().stream().anyMatch(o -> content.equals(((Dynamic) o).content));
    }

    @Test
    public void aTappedNotificationOpensTheMessageTab() {
        Store.Member member = StandIn.member("Male");
        StandIn.mainFrame(member);
        // Setting the package makes the implicit broadcast reach the app's own receiver.
        app.sendBroadcast(new Intent("android.intent.action.NOTIFY_BROADCAST").setPackage(app.getPackageName()));
        // Idling the main looper runs the receiver before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentMainActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so its extras decide which tab opens.
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, started).setup().get();
        assertTrue(shown(main) instanceof MessageFragment);
    }

    @Test
    public void aSwipedNotificationResetsTheCounters() {
        // Preset to non-zero values so the reset is visible.
        MessageReceiver.notifyCount = 3;
        MessageReceiver.messageTypeCounts.put("1001", 3);

        app.sendBroadcast(new Intent("android.intent.action.MY_BROADCAST").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, MessageReceiver.notifyCount);
        assertTrue(MessageReceiver.messageTypeCounts.isEmpty());
    }

    @Test
    public void theLockScreenPopupGroupsBySenderAndOpensTheMessageTab() {
        StandIn.mainFrame(StandIn.member("Female"));
        Intent intent = new Intent(app, MessagePopActivity.class).putExtra("message", message("1001", "小红", "你好"));
        MessagePopActivity pop = Robolectric.buildActivity(MessagePopActivity.class, intent).setup().get();
        // popActivity is the static reference to the running popup; a second message from the same
        // sender should join the first group.
        MessagePopActivity.popActivity.refreshServeralUI(message("1001", "小红", "在吗"));
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView list = pop.findViewById(R.id.msglist);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        // The group label is the sender name plus its message count in full-width parentheses: two
        // messages give 2.
        assertEquals("小红（2）", ((TextView) group.findViewById(android.R.id.text1)).getText().toString());

        StandIn.click(pop, R.id.finishview);
        assertEquals(FragmentMainActivity.class.getName(), nextStarted(pop).getComponent().getClassName());
        assertTrue(MessagePopActivity.POP);
        assertTrue(pop.isFinishing());
    }

    private static FragmentMainActivity open(Store.Member member) {
        StandIn.mainFrame(member);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        StandIn.settle();
        return main;
    }

    /** The tab page shown in the content frame (Glide adds its own fragment beside them). */
    private static Fragment shown(FragmentMainActivity main) {
        // Idling first commits pending fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tab pages share the id_content container and are hidden rather than removed, so the
            // one not hidden is the shown page.
            if (f.getId() == R.id.id_content && !f.isHidden()) {
                return f;
            }
        }
        // Null if no tab page is visible, such as before the first transaction commits.
        return null;
    }

    private static void advert(StandInServer server, String jumpType) {
        Map<String, String> ad = new LinkedHashMap<>();
        // Keys as the server returns them; the advertise ID is derived from the jump code so each
        // advert is distinct.
        ad.put("AdvertiseID", "A" + jumpType);
        ad.put("ImageUrl", server.url() + "ad.png");
        ad.put("LinkUrl", server.url() + "ad.html");
        ad.put("JumpType", jumpType);
        List<Map<String, String>> ads = new ArrayList<>();
        ads.add(ad);
        synchronized (server.store) {
            // Stored under "NewVersion", replacing any list put there earlier.
            server.store.advertisements.put("NewVersion", ads);
        }
    }

    private static KnowMessage message(String sender, String name, String body) {
        KnowMessage m = new KnowMessage();
        m.sender = sender;
        m.senderName = name;
        m.messageBody = body;
        return m;
    }

    private static void touch(View view, long time, int action) {
        // Each event is obtained with its down time equal to its own time at (10, 10), recycled
        // after dispatch, and followed by an idle so posted handlers run.
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
