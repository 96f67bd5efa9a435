/*
 * Opens member home pages the way the app does and checks what they show and what they write to
 * the Store. her() seeds a female member with call settings and one video, so she appears on the
 * video tab. home() logs a viewer in, finds her video page through collect() and page(), taps her
 * avatar, builds the started home activity, and leaves the main frame in the main field for later
 * steps. Store reads and writes go through the store's monitor, directly or via store(). Tests
 * then tap home page controls and follow the intents, dialogs, toasts and Store rows they produce.
 */
package com.ixdarix.knowchat.group.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoPlayFragment;
import com.ixdarix.knowchat.activity.gift.GiftAnimDialog;
import com.ixdarix.knowchat.activity.guard.FreeLeadDialogActivity;
import com.ixdarix.knowchat.activity.notice.NoticePersonActivity;
import com.ixdarix.knowchat.activity.person.PersonInfoEditActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.entity.notice.NoticeBodyGiftNotice;
import com.ixdarix.knowchat.event.GiftSendEvent;
import com.ixdarix.knowchat.group.notice.contact.ContactsActivity;
import com.ixdarix.knowchat.group.notice.contact.ContactsBaseFragment;
import com.ixdarix.knowchat.group.person.fragment.PersonGiftFragment;
import com.ixdarix.knowchat.view.loopview.BannerView;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeDialog;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

/** The member home page, opened as the app opens it (from the short-video page), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeTest {

    private StandInServer server;
    /**
     * Main frame of the current test, set by home() or by the test itself. Tests that return to
     * the video page or start other screens read it after home().
     */
    private FragmentActivity main;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Global flag set to true before every test and not reset afterwards.
        AppConfig.mobileNetworkPlayAllowed = true;
    }

    /**
     * Creates a female member with the given video and audio switches and with both prices equal
     * to price. It stores one video under an id built from hers, so her video page exists.
     */
    private Store.Member her(String video, int price, String audio) {
        Store.Member her = StandIn.member("Female");
        synchronized (server.store) {
            her.videoEnabled = video;
            her.videoPrice = price;
            her.audioEnabled = audio;
            her.audioPrice = price;
            Store.Video v = new Store.Video();
            v.id = "v" + her.id;
            v.memberId = her.id;
            server.store.videos.put(v.id, v);
        }
        return her;
    }

    /**
     * Evaluates the check while holding the store's monitor, so a predicate that streams over
     * Store collections sees them in one state.
     */
    private boolean store(java.util.function.Predicate<Store> test) {
        synchronized (server.store) {
            return test.test(server.store);
        }
    }

    /**
     * Appends fragments in pre-order, each parent before its children. Child managers are read
     * only for added fragments, because asking an unattached fragment for its child manager
     * throws.
     */
    static void collect(List<Fragment> out, List<Fragment> fragments) {
        for (Fragment f : fragments) {
            out.add(f);
            if (f.isAdded()) {
                collect(out, f.getChildFragmentManager().getFragments());
            }
        }
    }

    /** The shown short-video page of the member's video. */
    static SVideoPlayFragment page(FragmentActivity activity, String memberId) {
        List<Fragment> all = new ArrayList<>();
        collect(all, activity.getSupportFragmentManager().getFragments());
        for (Fragment f : all) {
            // All conditions are needed: the view exists, the pager is showing this page (the
            // user-visible hint), and the page's MemberVideo argument belongs to the member.
            if (f instanceof SVideoPlayFragment && f.getView() != null && f.getUserVisibleHint()
                    && memberId.equals(((MemberVideo) f.requireArguments().getParcelable("MemberVideo")).memberId)) {
                return (SVideoPlayFragment) f;
            }
        }
        return null;
    }

    /** Logs in, opens the video tab and taps the publisher's avatar on her video. */
    private Activity home(Store.Member me, Store.Member her) {
        // The home pager is then moved to index 2, the video tab this flow starts from.
        main = (FragmentActivity) StandIn.mainFrame(me);
        ((ViewPager) main.findViewById(R.id.vp_homepage)).setCurrentItem(2);
        StandIn.waitFor(() -> page(main, her.id) != null);
        page(main, her.id).requireView().findViewById(R.id.ivIConImage).performClick();
        Intent intent = StandIn.nextStarted(main);
        assertEquals(PersonHomeActivity.class.getName(), intent.getComponent().getClassName());
        // The video page must open the home page with enter type 4.
        assertEquals(4, intent.getIntExtra(PersonHomeActivity.KEY_ENTER_TYPE, 0));
        Activity person = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        // The home activity is returned only once her nickname from the server is shown.
        StandIn.waitFor(() -> her.nickname.equals(text(person, R.id.tv_home_nickname)));
        return person;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int items(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void videoPageOpensMemberHomeWithPhotosTabsAndRecordsTheVisit() throws java.io.IOException {
        Store.Member me = StandIn.member("Male");
        Store.Member her = her("Allow", 0, "Allow");
        synchronized (server.store) {
            // This seeds two photos for the banner, two stories, one dynamic with one stored file,
            // and one gift from the viewer, which feed the tabs and lists checked below.
            server.store.photos.put(her.id, Arrays.asList("file:///dev/null?1", "file:///dev/null?2"));
            server.store.stories.put(her.id, new ArrayList<>(Arrays.asList(new String[]{"Travel", ""}, new String[]{"Secret", "Hidden"})));
            Store.Dynamic d = new Store.Dynamic();
            d.id = "d" + her.id;
            d.memberId = her.id;
            server.store.files.put("p3.jpg", new byte[]{3});
            d.photos.add("p3.jpg");
            server.store.dynamics.put(d.id, d);
            server.store.calls.gifts.add(new String[]{"s1", me.id, her.id, "g1", "Rose"});
        }
        Activity person = home(me, her);

        // Opening her home as another member records a visit row holding her id, then the viewer's
        // id.
        assertTrue(store(s -> s.visits.stream().anyMatch(v -> v[0].equals(her.id) && v[1].equals(me.id))));
        assertEquals(2, ((BannerView) person.findViewById(R.id.banner_person_image)).getData().size());
        ViewPager tabs = person.findViewById(R.id.vp_person_info);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(tabs.getAdapter().getPageTitle(i)));
        }
        // The gift tab title carries her gift count, 1 here.
        assertEquals(Arrays.asList("动态", "小视频", "打赏（1）"), titles);
        StandIn.waitFor(() -> person.findViewById(R.id.recycler_view_gift) != null);
        assertEquals(1, items(person, R.id.recycler_view_dynamic));
        Dynamic cover = (Dynamic) ((BaseQuickAdapter<?, ?>) ((RecyclerView) person.findViewById(R.id.recycler_view_dynamic)).getAdapter()).getItem(0);
        // The dynamic's cover URL must serve the bytes stored as p3.jpg, the single byte 3.
        assertTrue(Arrays.equals(new byte[]{3}, StandIn.fetch(cover.coverUrl)));
        assertEquals(1, items(person, R.id.recycler_view_member_video));
        assertEquals(1, items(person, R.id.recycler_view_gift));
        // The text shown is that of the first story, Travel.
        assertEquals("Travel", text(person, R.id.tv_image_text));

        // tapping her stories reads hers again, not the viewer's
        synchronized (server.store) {
            server.store.stories.put(me.id, new ArrayList<>(Arrays.<String[]>asList(new String[]{"Mine", ""})));
            server.store.stories.put(her.id, new ArrayList<>(Arrays.<String[]>asList(new String[]{"Hiking", ""})));
        }
        person.findViewById(R.id.fragment_person_emotion).performClick();
        StandIn.waitFor(() -> "Hiking".equals(text(person, R.id.tv_image_text)));
    }

    @Test
    public void aGiftNoticeWhileAnotherPlaysShowsTheNewGift() {
        Store.Member me = StandIn.member("Male");
        Activity person = home(me, her("Allow", 0, "Allow"));
        List<Fragment> all = new ArrayList<>();
        collect(all, ((FragmentActivity) person).getSupportFragmentManager().getFragments());
        PersonGiftFragment gifts = (PersonGiftFragment) all.stream().filter(f -> f instanceof PersonGiftFragment).findFirst().get();

        // Two gift notices tagged 3 and then 7 are posted, with the main looper idled after each.
        // The dialog must end up holding tag 7.
        for (String tag : new String[]{"3", "7"}) {
            EventBus.getDefault().post(new GiftSendEvent(GiftSendEvent.SEND, new NoticeBodyGiftNotice(me.nickname, "", "", 1, "g" + tag, tag, false)));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Reads the fragment's private giftAnimDialog field by reflection.
        assertEquals(7, ((GiftAnimDialog) ReflectionHelpers.getField(gifts, "giftAnimDialog")).getGiftTag());
    }

    @Test
    public void ownHomeFromMineTabShowsEmotionStoriesAndEditButtonWithoutVisitOrCallArea() {
        Store.Member me = StandIn.member("Female");
        synchronized (server.store) {
            // Two stories are seeded, the second with Auditing as its second field.
            server.store.stories.put(me.id, new ArrayList<>(Arrays.asList(new String[]{"Travel", ""}, new String[]{"Music", "Auditing"})));
        }
        main = (FragmentActivity) StandIn.mainFrame(me);
        StandIn.click(main, R.id.fl_main_menu_mine);
        StandIn.click(main, R.id.iv_mine_user_icon);
        Activity person = Robolectric.buildActivity(PersonHomeActivity.class, StandIn.nextStarted(main)).setup().get();
        StandIn.waitFor(() -> me.nickname.equals(text(person, R.id.tv_home_nickname)));

        ViewGroup emotions = person.findViewById(R.id.flex_emotion_share);
        assertEquals(View.VISIBLE, emotions.getVisibility());
        // Both stories become children of the flex layout on her own home, including the one
        // marked Auditing.
        assertEquals(2, emotions.getChildCount());
        assertEquals(View.VISIBLE, person.findViewById(R.id.iv_person_info_attention).getVisibility());
        // On her own home the more button and the call area are gone and the attention button
        // stays visible. No visit row names her as the visited member.
        assertEquals(View.GONE, person.findViewById(R.id.iv_home_more).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.rl_home_action_area).getVisibility());
        assertTrue(store(s -> s.visits.stream().noneMatch(v -> v[0].equals(me.id))));

        // the edit button opens the profile editing screen, which saves the change
        StandIn.click(person, R.id.iv_person_info_attention);
        // On one's own home the attention button starts the profile editor.
        Intent edit = StandIn.nextStarted(person);
        assertEquals(PersonInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(PersonInfoEditActivity.class, edit).setup().get();
        StandIn.waitFor(() -> me.nickname.equals(text(editor, R.id.etPersonInfoNickname)));
        StandIn.type(editor, R.id.etPersonInfoNickname, "Renamed");
        StandIn.click(editor, R.id.tvPersonInfoSave);
        StandIn.waitFor(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving writes the new nickname to her Store member.
        assertTrue(store(s -> "Renamed".equals(s.members.get(me.id).nickname)));
    }

    @Test
    public void followOnHomeThenUnfollowFromTheVideoPage() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = her("Allow", 0, "Allow");
        Activity person = home(me, her);
        View attention = person.findViewById(R.id.iv_person_info_attention);
        assertEquals(View.VISIBLE, attention.getVisibility());
        attention.performClick();
        StandIn.waitFor(() -> store(s -> s.follows.stream().anyMatch(f -> f.fromId.equals(me.id) && f.toId.equals(her.id))));
        // After the follow is stored, the attention button hides itself.
        StandIn.waitFor(() -> attention.getVisibility() == View.GONE);

        // Uses the main frame left by home(): unfollowing from the video page must remove the
        // follow row.
        page(main, her.id).requireView().findViewById(R.id.ivAttention).performClick();
        StandIn.waitFor(() -> store(s -> s.follows.stream().noneMatch(f -> f.fromId.equals(me.id) && f.toId.equals(her.id))));
    }

    @Test
    public void messageButtonOpensPrivateChatAndCallButtonDialsWithTheFreeDialTime() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = her("Allow", 10, "Allow");
        // NIM makes the call button open the NIM offer dialer. Camera and microphone are granted
        // so the tap is not stopped by permission checks.
        her.acceptCallType = "NIM";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity person = home(me, her);

        person.findViewById(R.id.iv_home_notice).performClick();
        Intent notice = StandIn.nextStarted(person);
        assertEquals(NoticePersonActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(her.id, notice.getStringExtra("MemberID"));

        person.findViewById(R.id.ll_home_main_layout).performClick();
        Intent call = StandIn.nextStarted(person);
        assertEquals(NimOfferVideoDialerActivity.class.getName(), call.getComponent().getClassName());
        // The tap must grant the viewer free dial time, which the store shows as 60 in his wallet.
        assertTrue(store(s -> s.freeDialReceived.containsKey(me.id)));
        assertEquals(60, server.store.wallet(me.id).freeDialTime);

        // no coins: the dialer's call is built on the free dial minutes, no recharge asked
        Robolectric.buildActivity(NimOfferVideoDialerActivity.class, call).setup();
        // Building the dialer must create a call record from him to her, and no recharge dialog
        // may be the latest one shown.
        StandIn.waitFor(() -> store(s -> s.calls.calls.values().stream().anyMatch(r -> r.dialer.equals(me.id) && r.picker.equals(her.id))));
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
    }

    @Test
    public void callButtonOpensTheDialersOfTheChannelSheAcceptsCallsOn() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = her("Allow", 0, "Forbid");
        // With audio Forbid and acceptCallType Provide, the call button must open
        // NimVideoDialerActivity.
        her.acceptCallType = "Provide";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity person = home(me, her);
        person.findViewById(R.id.ll_home_main_layout).performClick();
        assertEquals(NimVideoDialerActivity.class.getName(), StandIn.nextStarted(person).getComponent().getClassName());
    }

    /** Member ids of the contact lists the relations screen shows. */
    private static List<String> contacts(FragmentActivity screen) {
        List<Fragment> all = new ArrayList<>();
        collect(all, screen.getSupportFragmentManager().getFragments());
        List<String> ids = new ArrayList<>();
        for (Fragment f : all) {
            // Only ContactsBaseFragment pages with a view add ids; lists without an adapter are
            // skipped.
            RecyclerView list = f instanceof ContactsBaseFragment && f.getView() != null ? f.getView().findViewById(R.id.rv_base_contacts) : null;
            if (list != null && list.getAdapter() != null) {
                for (Object person : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                    ids.add(((ContactPerson) person).memberId);
                }
            }
        }
        return ids;
    }

    @Test
    public void blacklistingFromTheHomePageDropsHerFromTheFollowList() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = her("Allow", 0, "Allow");
        // A follow row from the viewer to her is stored first, so she is on the follow list before
        // being blacklisted.
        synchronized (server.store) {
            Store.Follow follow = new Store.Follow();
            follow.fromId = me.id;
            follow.toId = her.id;
            server.store.follows.add(follow);
        }
        Activity person = home(me, her);
        // start() issues the intent from the main frame, and the started intent then builds the
        // relations screen.
        ContactsActivity.start(main);
        FragmentActivity relations = (FragmentActivity) Robolectric.buildActivity(ContactsActivity.class, StandIn.nextStarted(main)).setup().get();
        StandIn.waitFor(() -> contacts(relations).contains(her.id));

        person.findViewById(R.id.iv_home_more).performClick();
        // The latest dialog is the one the more button opened; its blacklist entry is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_complaint_black_list).performClick();
        StandIn.waitFor(() -> store(s -> s.blacklist.stream().anyMatch(b -> b[0].equals(me.id) && b[1].equals(her.id))));
        // The relations screen must drop her without being reopened.
        StandIn.waitFor(() -> !contacts(relations).contains(her.id));
    }

    @Test
    public void audioCallNeedsTheMicrophoneAndWithoutCoinsOpensTheFreeDialGuide() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = her("Forbid", 10, "Allow");
        Activity person = home(me, her);

        person.findViewById(R.id.ll_home_main_layout).performClick();
        // With video Forbid the tap is an audio call. Without RECORD_AUDIO it only toasts and
        // starts nothing, which peekNextStartedActivity checks without consuming anything.
        assertEquals("请允许使用麦克风", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(person).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        person.findViewById(R.id.ll_home_main_layout).performClick();
        // With the microphone granted and a price of 10 but no coins, the tap opens the free dial
        // guide and toasts about the balance.
        assertEquals(FreeLeadDialogActivity.class.getName(), StandIn.nextStarted(person).getComponent().getClassName());
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingOrBadMemberIdShowsTheFailureAndCloses() {
        Store.Member me = StandIn.member("Male");
        main = (FragmentActivity) StandIn.mainFrame(me);
        // A non-numeric id and a null id must both end in the failure toast and a finishing
        // activity.
        for (String id : new String[]{"abc", null}) {
            // Reset for each id, so showedToast sees only this iteration's toasts.
            ShadowToast.reset();
            PersonHomeActivity.start(main, id);
            Activity person = Robolectric.buildActivity(PersonHomeActivity.class, StandIn.nextStarted(main)).setup().get();
            assertTrue(ShadowToast.showedToast("查询失败"));
            assertTrue(person.isFinishing());
        }
    }
}
