/*
 * Drives the main frame's bottom tabs, the notice tab's lobby, call-record and intimacy pages, and
 * the guard list under Robolectric. Each test first seeds the StandInServer store while holding
 * its lock, then opens a main frame for a member through StandIn.mainFrame. Helpers find fragments
 * by class and read a BaseQuickAdapter list's data. They also lay out a list at 480×800 to reach a
 * row's view and dispatch raw touch events for the double tap. Waits guard every read of
 * server-backed lists, because their rows arrive after the screen opens.
 */
package com.ixdarix.knowchat.activity.mainframe;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.notice.guardlist.GuardListActivity;
import com.ixdarix.knowchat.activity.provide.ProvideBaseFragment;
import com.ixdarix.knowchat.bean.IntimacyMembersBean;
import com.ixdarix.knowchat.entity.MemberAlbum;
import com.ixdarix.knowchat.entity.notice.guard.GuardInfo;
import com.ixdarix.knowchat.group.mine.MineFragment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

/** The main frame's tabs and the notice tab, each job from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    /**
     * Returns the first fragment of the given class among the activity's top-level fragments only;
     * child fragments are not searched. If none matches, the test fails.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The home tab's recommend list (provide type 1). */
    private static ProvideBaseFragment recommend(FragmentActivity frame) {
        // The recommend list is nested as home fragment, then ProvideFragment, then a page whose
        // mProvideType is 1, so the walk descends two child fragment managers after waiting for a
        // rvProvide view to exist.
        waitFor(() -> frame.findViewById(R.id.rvProvide) != null);
        for (Fragment f : fragment(frame, HomePageFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof ProvideFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ProvideBaseFragment && ((ProvideBaseFragment) page).mProvideType == 1) {
                        return (ProvideBaseFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no recommend list");
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * Measures the list at exactly 480×800 and lays it out, so a holder exists for visible
     * positions; a position outside that area returns no holder and the call fails.
     */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Dispatches one MotionEvent at (10, 10) with no meta state; the DOWN and UP of one tap share
     * a downTime.
     */
    private static void touch(View view, int action, long downTime, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, at, action, 10, 10, 0));
    }

    /** Opens the notice tab and shows its page (0 lobby, 1 call records, 2 intimacy). */
    private static Fragment noticePage(FragmentActivity frame, int page) {
        // The notice tab is selected first, and idling the main looper lets the pager create the
        // chosen page before its fragment is returned.
        click(frame, R.id.fl_main_menu_notice);
        ViewPager pager = frame.findViewById(R.id.vpNotice);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** Taps the notice menu's guard item (position 2) and opens the guard list it starts. */
    private static Activity guardList(Store.Member member) {
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(member);
        click(frame, R.id.fl_main_menu_notice);
        // The notice menu list is reached through the window's decor view; its third row (position
        // 2) is expected to start GuardListActivity.
        row(frame.getWindow().getDecorView(), R.id.rv_notice_top_menu, 2).performClick();
        Intent next = nextStarted(frame);
        assertEquals(GuardListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GuardListActivity.class, next).setup().get();
    }

    /**
     * Builds a call record whose id joins caller id and time, for example caller "7" at time 1000
     * gives "7-1000"; two records from the same caller at the same millisecond would share an id.
     */
    private static Store.CallRecord callRecord(Store.Member from, Store.Member to, String type, int seconds, long time) {
        Store.CallRecord record = new Store.CallRecord();
        record.callId = from.id + "-" + time;
        record.callerId = from.id;
        record.calleeId = to.id;
        record.callType = type;
        record.seconds = seconds;
        record.time = time;
        return record;
    }

    /**
     * Builds an intimacy record with a fixed grade "3"; only the pair and the coupon flag vary
     * between tests.
     */
    private static Store.Intimacy intimacy(Store.Member man, Store.Member woman, boolean coupon) {
        Store.Intimacy in = new Store.Intimacy();
        in.maleId = man.id;
        in.femaleId = woman.id;
        in.grade = "3";
        in.coupon = coupon;
        return in;
    }

    @Test
    public void tabsSwitchAndKeepTheirState() {
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(StandIn.member("Female"));
        HomePageFragment home = fragment(frame, HomePageFragment.class);
        NoticeFragment notice = fragment(frame, NoticeFragment.class);
        MineFragment mine = fragment(frame, MineFragment.class);
        // Right after opening, only the home fragment is visible; notice and mine exist but are
        // hidden.
        assertTrue(home.isVisible() && notice.isHidden() && mine.isHidden());

        click(frame, R.id.fl_main_menu_notice);
        assertTrue(notice.isVisible() && home.isHidden() && mine.isHidden());
        assertTrue(frame.findViewById(R.id.fl_main_menu_notice).isSelected());
        ((ViewPager) frame.findViewById(R.id.vpNotice)).setCurrentItem(NoticeFragment.POSITION_CALL);

        click(frame, R.id.fl_main_menu_mine);
        assertTrue(mine.isVisible() && notice.isHidden() && home.isHidden());
        click(frame, R.id.fl_main_menu_notice);
        // The same NoticeFragment instance is shown again rather than a new one, so the page
        // position set earlier is still current.
        assertSame(notice, fragment(frame, NoticeFragment.class));
        assertEquals(NoticeFragment.POSITION_CALL, ((ViewPager) frame.findViewById(R.id.vpNotice)).getCurrentItem());

        click(frame, R.id.fl_main_menu_provide);
        assertTrue(home.isVisible() && notice.isHidden());
        assertTrue(frame.findViewById(R.id.fl_main_menu_provide).isSelected());
    }

    @Test
    public void doubleTapOnHomeReloadsTheHomeList() {
        // A female member is created first, so the male viewer's recommend list has a row before
        // the double tap.
        StandIn.member("Female");
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(StandIn.member("Male"));
        ProvideBaseFragment recommend = recommend(frame);
        waitFor(() -> recommend.getView() != null && !rows(recommend.getView(), R.id.rvProvide).isEmpty());

        // This member is added only after the first load and has svip set; it must appear in the
        // recommend list after the double tap reloads it.
        Store.Member star = StandIn.member("Female");
        star.svip = true;
        View tab = frame.findViewById(R.id.fl_main_menu_provide);
        // Two taps on the home tab: downs at 0 and 120 ms, ups at 30 and 150 ms after the first
        // down.
        long down = SystemClock.uptimeMillis();
        touch(tab, MotionEvent.ACTION_DOWN, down, down);
        touch(tab, MotionEvent.ACTION_UP, down, down + 30);
        touch(tab, MotionEvent.ACTION_DOWN, down + 120, down + 120);
        touch(tab, MotionEvent.ACTION_UP, down + 120, down + 150);
        waitFor(() -> MainFrameTest.<MemberAlbum>rows(recommend.getView(), R.id.rvProvide).stream().anyMatch(a -> a.memberID.equals(star.id)));
    }

    @Test
    public void backSendsTheAppToTheBackgroundWithoutFinishing() {
        Activity frame = StandIn.mainFrame(StandIn.member("Female"));
        // Back is consumed, since onKeyDown returns true, and moves the task to the back instead
        // of finishing the activity.
        assertTrue(frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(frame).isTaskMovedToBack());
        assertFalse(frame.isFinishing());
    }

    @Test
    public void noticePagesListLobbyCallsAndIntimaciesFromTheServer() {
        Store.Member me = StandIn.member("Female");
        Store.Member a = StandIn.member("Male");
        Store.Member b = StandIn.member("Male");
        synchronized (server.store) {
            // Two notice messages are seeded, one between a and me and a later one between me and
            // b; the lobby must show two sessions, b's first.
            server.store.noticeMessages.add(new String[]{a.id, me.id, "hello", "Person"});
            server.store.noticeMessages.add(new String[]{me.id, b.id, "hi b", "Person"});
            // One 65-second "PV" call record from a to me, dated now, and one intimacy between a
            // and me with no coupon.
            server.store.callRecords.add(callRecord(a, me, "PV", 65, System.currentTimeMillis()));
            server.store.intimacies.add(intimacy(a, me, false));
        }
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(me);

        View lobby = noticePage(frame, 0).getView();
        waitFor(() -> rows(lobby, R.id.rv_notice_lobby).size() == 2);
        List<Map<String, String>> sessions = rows(lobby, R.id.rv_notice_lobby);
        assertEquals(b.id, sessions.get(0).get("BeMemberID"));
        assertEquals("hi b", sessions.get(0).get("LastContent"));
        // The second lobby row must show the first seeded message's text.
        assertEquals("hello", text(row(lobby, R.id.rv_notice_lobby, 1), R.id.tv_lobby_content));

        View calls = noticePage(frame, NoticeFragment.POSITION_CALL).getView();
        waitFor(() -> rows(calls, R.id.rv_call_records).size() == 1);
        // The call page's only row must name a as the other member, taken from "BeMemberID".
        assertEquals(a.id, MainFrameTest.<Map<String, String>>rows(calls, R.id.rv_call_records).get(0).get("BeMemberID"));

        View intimacy = noticePage(frame, NoticeFragment.POSITION_INTIMACY).getView();
        waitFor(() -> rows(intimacy, R.id.rv_notice_intimacy).size() == 1);
        assertEquals(a.id, MainFrameTest.<IntimacyMembersBean>rows(intimacy, R.id.rv_notice_intimacy).get(0).getBeMemberID());
        // The intimacy row shows a's nickname in the male-name view, since a is the male side of
        // the record.
        assertEquals(a.nickname, text(row(intimacy, R.id.rv_notice_intimacy, 0), R.id.tv_intimacy_male_name));
    }

    @Test
    public void guardListOpensFromTheNoticeMenuWithTheServersGuards() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        Store.Guard guard = new Store.Guard();
        guard.guarderId = me.id;
        guard.guardedId = her.id;
        // The description contains two "##" markers; this test checks only the row's member id and
        // the header counts.
        guard.desc = "守护##Ta##吧";
        synchronized (server.store) {
            server.store.guards.add(guard);
        }
        View screen = guardList(me).getWindow().getDecorView();
        waitFor(() -> screen.findViewById(R.id.rvGuardList) != null && !rows(screen, R.id.rvGuardList).isEmpty());
        assertEquals(her.id, MainFrameTest.<GuardInfo>rows(screen, R.id.rvGuardList).get(0).memberID);
        // With one guard seeded for this guarder, the header text carries counts 0 and 1.
        assertEquals("正在守护 0 人，等待守护 1 人", text(screen, R.id.tvGuardListHeaderViewM));
    }

    @Test
    public void aGuardTextWithOneMarkerShowsAsItIs() {
        Store.Member me = StandIn.member("Male");
        Store.Guard guard = new Store.Guard();
        guard.guarderId = me.id;
        guard.guardedId = StandIn.member("Female").id;
        // With a single "##" marker, the row must show the stored text unchanged.
        guard.desc = "守护##Ta吧";
        synchronized (server.store) {
            server.store.guards.add(guard);
        }
        View screen = guardList(me).getWindow().getDecorView();
        waitFor(() -> screen.findViewById(R.id.rvGuardList) != null && !rows(screen, R.id.rvGuardList).isEmpty());
        assertEquals("守护##Ta吧", text(row(screen, R.id.rvGuardList, 0), R.id.tvItemDesc));
    }

    @Test
    public void lobbyCountsUnreadUntilBrowsedAndEmptyPagesSaySo() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        synchronized (server.store) {
            server.store.noticeMessages.add(new String[]{her.id, me.id, "one", "Person"});
            // Two messages from her collapse into one session showing the later text "two" and an
            // unread count of "2".
            server.store.noticeMessages.add(new String[]{her.id, me.id, "two", "Person"});
        }
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(me);
        View lobby = noticePage(frame, 0).getView();
        waitFor(() -> rows(lobby, R.id.rv_notice_lobby).size() == 1);
        View session = row(lobby, R.id.rv_notice_lobby, 0);
        assertEquals("two", text(session, R.id.tv_lobby_content));
        assertEquals("2", text(session, R.id.tv_lobby_unread));

        // Leaving the notice tab and coming back must mark the session browsed: UnreadCount
        // becomes "0" and the unread badge becomes invisible.
        click(frame, R.id.fl_main_menu_mine);
        click(frame, R.id.fl_main_menu_notice);
        waitFor(() -> "0".equals(MainFrameTest.<Map<String, String>>rows(lobby, R.id.rv_notice_lobby).get(0).get("UnreadCount")));
        assertEquals(View.INVISIBLE, row(lobby, R.id.rv_notice_lobby, 0).findViewById(R.id.tv_lobby_unread).getVisibility());

        // A new member with nothing seeded; all three pages are opened first and their empty views
        // are then waited on together.
        FragmentActivity empty = (FragmentActivity) StandIn.mainFrame(StandIn.member("Female"));
        View calls = noticePage(empty, NoticeFragment.POSITION_CALL).getView();
        View intimacy = noticePage(empty, NoticeFragment.POSITION_INTIMACY).getView();
        View none = noticePage(empty, 0).getView();
        waitFor(() -> none.findViewById(R.id.tv_notice_lobby_empty).getVisibility() == View.VISIBLE
                && calls.findViewById(R.id.tv_call_records_empty).getVisibility() == View.VISIBLE
                && intimacy.findViewById(R.id.tv_intimacy_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void callRecordsTellDirectionTypeAndMissedCallsAndMarkThemSeen() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        long now = System.currentTimeMillis();
        // The missed call is a zero-second "PA" record from her, one minute older than the
        // 65-second "PV" call from me.
        Store.CallRecord missed = callRecord(her, me, "PA", 0, now - 60_000);
        synchronized (server.store) {
            server.store.callRecords.add(missed);
            server.store.callRecords.add(callRecord(me, her, "PV", 65, now));
        }
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(me);
        View calls = noticePage(frame, NoticeFragment.POSITION_CALL).getView();
        waitFor(() -> rows(calls, R.id.rv_call_records).size() == 2);
        // The newer record comes first, and 65 seconds shows as "01:05".
        assertEquals("呼出 视频 01:05", text(row(calls, R.id.rv_call_records, 0), R.id.tv_call_record_desc));
        // The older zero-second record comes second and is shown with the not-connected text.
        assertEquals("呼入 语音 未接通", text(row(calls, R.id.rv_call_records, 1), R.id.tv_call_record_desc));
        // Loading the page sets seen on the store's own record object.
        assertTrue(missed.seen);
    }

    @Test
    public void intimacyRowsFollowTheViewersGenderAndALongPressEndsTheRelation() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        Store.Intimacy relation = intimacy(me, her, true);
        synchronized (server.store) {
            server.store.intimacies.add(relation);
        }
        FragmentActivity frame = (FragmentActivity) StandIn.mainFrame(me);
        View intimacy = noticePage(frame, NoticeFragment.POSITION_INTIMACY).getView();
        waitFor(() -> rows(intimacy, R.id.rv_notice_intimacy).size() == 1);
        View mine = row(intimacy, R.id.rv_notice_intimacy, 0);
        // For the male viewer, the row shows both the video-call icon and, because coupon is true,
        // the coupon icon.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_call_video).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_intimacy_icon_coupons).getVisibility());

        FragmentActivity hers = (FragmentActivity) StandIn.mainFrame(her);
        View herList = noticePage(hers, NoticeFragment.POSITION_INTIMACY).getView();
        waitFor(() -> rows(herList, R.id.rv_notice_intimacy).size() == 1);
        View row = row(herList, R.id.rv_notice_intimacy, 0);
        // For the female side of the same record, both icons are GONE.
        assertEquals(View.GONE, row.findViewById(R.id.iv_call_video).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_intimacy_icon_coupons).getVisibility());

        row.findViewById(R.id.ll_intimacy_content).performLongClick();
        // The popup's content view is clicked as its action; the relation must then be removed
        // from the store and the list must empty to its empty view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        waitFor(() -> rows(herList, R.id.rv_notice_intimacy).isEmpty());
        assertFalse(server.store.intimacies.contains(relation));
        assertEquals(View.VISIBLE, herList.findViewById(R.id.tv_intimacy_null).getVisibility());
    }

    @Test
    public void guardTabsFollowTheViewersGender() {
        Activity guards = guardList(StandIn.member("Female"));
        waitFor(() -> guards.findViewById(R.id.vpGuardList) != null);
        // A female viewer's guard list has two pager pages and the female header; with no guards
        // seeded, the empty view is visible.
        assertEquals(2, ((ViewPager) guards.findViewById(R.id.vpGuardList)).getAdapter().getCount());
        waitFor(() -> guards.findViewById(R.id.rlGuardListHeaderViewF).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, guards.findViewById(R.id.tvEmptyView).getVisibility());
    }
}
