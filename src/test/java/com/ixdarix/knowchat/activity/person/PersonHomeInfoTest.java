/*
 * Drives PersonHomeInfoActivity under Robolectric against the StandIn server, seeding its Store
 * and then checking what the profile shows and which screens its buttons start. setUp takes the
 * server, creates a male member me and opens the main frame for him. Each test then opens a
 * profile through open with a memberID extra and waits until the nickname text matches the seeded
 * member before asserting. The Store is only read or changed while holding its monitor. Clicks are
 * checked through the next started Intent, the latest toast, the result Intent set on back, or
 * records the Store keeps, such as follows and call authorisations.
 */
package com.ixdarix.knowchat.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.provide.HonorQueryWebviewActivity;
import com.ixdarix.knowchat.entity.PersonInfo;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.zalravan.provide.video.NimVideoDialerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;
import standin.server.Store;

/** The older member profile, opened with the member id the Mine lists hand it. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeInfoTest {

    /**
     * Set fresh in setUp before each test; its store is locked with synchronized around every read
     * or write in these tests.
     */
    private StandInServer server;
    /**
     * The viewing member; opening a profile with this id takes the own-profile paths below: the
     * edit label, the editor and the honour apply page.
     */
    private Store.Member me;

    /**
     * mainFrame runs for me before any profile opens, and the follow and call checks below expect
     * me.id as the acting member.
     */
    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.member("Male");
        StandIn.mainFrame(me);
    }

    /**
     * Builds the profile with only the memberID extra and runs it through setup (create, start,
     * resume). The data may still be loading on return, so callers wait on a view before
     * asserting.
     */
    private static Activity open(String memberId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeInfoActivity.class).putExtra("memberID", memberId);
        return Robolectric.buildActivity(PersonHomeInfoActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no such
     * view exists.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Runs the check under the same Store monitor the seeding blocks use, so it sees their writes
     * complete.
     */
    private boolean store(java.util.function.Predicate<Store> test) {
        synchronized (server.store) {
            return test.test(server.store);
        }
    }

    @Test
    public void othersProfileShowsGiftsAndDynamicThenFollows() throws IOException {
        Store.Member her = StandIn.member("Female");
        // All seeding sits in one synchronized block, so the profile opened afterwards sees her
        // price, dynamic, gifts and video together.
        synchronized (server.store) {
            her.videoPrice = 30;
            Store.Dynamic d = new Store.Dynamic();
            d.id = "d" + her.id;
            d.memberId = her.id;
            d.content = "Hello there";
            // The dynamic's photo is a key in store.files; later the test fetches
            // personInfo.dynamicImage and expects this single byte back.
            server.store.files.put("hello.jpg", new byte[]{7});
            d.photos.add("hello.jpg");
            server.store.dynamics.put(d.id, d);
            // Two sends of the same gift g1 from me to her. The count text totals both sends as
            // (2), while the gift strip holds one view for the repeated gift.
            server.store.calls.gifts.add(new String[]{"s1", me.id, her.id, "g1", "Rose"});
            server.store.calls.gifts.add(new String[]{"s2", me.id, her.id, "g1", "Rose"});
            Store.Video v = new Store.Video();
            v.id = "v" + her.id;
            v.memberId = her.id;
            server.store.videos.put(v.id, v);
        }
        Activity profile = open(her.id);
        // A matching nickname shows the profile data has arrived; settle then lets the other loads
        // finish before the assertions.
        StandIn.waitFor(() -> her.nickname.equals(text(profile, R.id.tvInfoNickName)));
        StandIn.settle();
        // The id label parses her.id as a long, so leading zeros are dropped; an id of 00042 would
        // show as 42.
        assertEquals("知聊号：" + Long.parseLong(her.id), text(profile, R.id.tvInfoMemberID));
        assertEquals("视频：30聊币/分钟", text(profile, R.id.tvInfoVAPrice));
        assertEquals("(2)", text(profile, R.id.tvInfoGiftCount));
        assertEquals(1, ((LinearLayout) profile.findViewById(R.id.llInfoGifts)).getChildCount());
        assertEquals("Hello there", text(profile, R.id.tvInfoDynamicContent));
        assertTrue(java.util.Arrays.equals(new byte[]{7}, StandIn.fetch(((PersonHomeInfoActivity) profile).personInfo.dynamicImage)));
        assertEquals("关注", text(profile, R.id.tvInfoAttention));
        assertEquals("(1)", text(profile, R.id.tvSVideoCount));
        assertEquals(1, ((LinearLayout) profile.findViewById(R.id.llInfoSVideoContent)).getChildCount());
        // The video row starts PersonVideoListActivity with her id under MemberID. That Intent is
        // then built into an activity to inspect the fragment it creates.
        profile.findViewById(R.id.rlInfoSvideos).performClick();
        Intent videos = StandIn.nextStarted(profile);
        assertEquals(com.ixdarix.knowchat.activity.accompany.svideo.PersonVideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(her.id, videos.getStringExtra("MemberID"));
        androidx.fragment.app.FragmentActivity list = (androidx.fragment.app.FragmentActivity) Robolectric.buildActivity(
                com.ixdarix.knowchat.activity.accompany.svideo.PersonVideoListActivity.class, videos).setup().get();
        // Waits for a PersonVideoFragment to be attached, then checks that its MemberVideo
        // argument holds the one seeded video.
        StandIn.waitFor(() -> list.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.ixdarix.knowchat.group.person.fragment.PersonVideoFragment));
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ixdarix.knowchat.group.person.fragment.PersonVideoFragment).findFirst().get()
                .requireArguments().getParcelableArrayList("MemberVideo").size());

        // Following changes the button label and adds a follow record from me to her in the Store.
        profile.findViewById(R.id.tvInfoAttention).performClick();
        StandIn.waitFor(() -> "已关注".equals(text(profile, R.id.tvInfoAttention)));
        assertTrue(store(s -> s.follows.stream().anyMatch(f -> f.fromId.equals(me.id) && f.toId.equals(her.id))));
        // Back sets a result Intent that carries her id and RelationType Attention after the
        // follow.
        profile.onBackPressed();
        Intent result = shadowOf(profile).getResultIntent();
        assertEquals(her.id, result.getStringExtra("MemberID"));
        assertEquals("Attention", result.getStringExtra("RelationType"));
    }

    @Test
    public void callButtonChecksTheCallThenOpensTheVideoDialer() {
        Store.Member her = StandIn.member("Female");
        // Camera and microphone are granted first, so the call click is not stopped at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity profile = open(her.id);
        StandIn.waitFor(() -> her.nickname.equals(text(profile, R.id.tvInfoNickName)));
        profile.findViewById(R.id.ivInfoVACall).performClick();
        Intent dial = StandIn.nextStarted(profile);
        assertEquals(NimVideoDialerActivity.class.getName(), dial.getComponent().getClassName());
        // Each callAuths value is an array of caller id, callee id and call type; PV is the type
        // expected from this button.
        assertTrue(store(s -> s.callAuths.values().stream().anyMatch(a -> a[0].equals(me.id) && a[1].equals(her.id) && "PV".equals(a[2]))));
    }

    @Test
    public void callRefusedByTheServerShowsWhyAndDialsNothing() {
        Store.Member her = StandIn.member("Female");
        synchronized (server.store) {
            // Video is forbidden and audio allowed, so the price line and the call fall to audio
            // at 500 per minute.
            her.videoEnabled = "Forbid";
            her.audioEnabled = "Allow";
            her.audioPrice = 500;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity profile = open(her.id);
        // The audio price text is what this test waits on, because it only appears when video is
        // off.
        StandIn.waitFor(() -> "语音：500聊币/分钟".equals(text(profile, R.id.tvInfoVAPrice)));
        profile.findViewById(R.id.ivInfoVACall).performClick();
        StandIn.settle();
        // The server refuses the call check and its reason is shown as a toast; no activity is
        // started.
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void profileEditorRefusesAnEmptyNickname() {
        Activity profile = open(me.id);
        StandIn.waitFor(() -> me.nickname.equals(text(profile, R.id.tvInfoNickName)));
        // On one's own profile the attention button opens the editor instead of following.
        profile.findViewById(R.id.tvInfoAttention).performClick();
        Activity editor = Robolectric.buildActivity(PersonInfoEditActivity.class, StandIn.nextStarted(profile)).setup().get();
        // Two spaces are rejected like an empty name, so the nickname is trimmed before the check.
        StandIn.type(editor, R.id.etPersonInfoNickname, "  ");
        StandIn.click(editor, R.id.tvPersonInfoSave);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // The editor stays open and the stored nickname is unchanged.
        assertTrue(!editor.isFinishing());
        assertTrue(store(s -> me.nickname.equals(s.members.get(me.id).nickname)));
    }

    @Test
    public void ownProfileEditButtonOpensTheProfileEditor() {
        Activity profile = open(me.id);
        StandIn.waitFor(() -> me.nickname.equals(text(profile, R.id.tvInfoNickName)));
        // On one's own profile the attention button carries the edit label.
        assertEquals("编辑", text(profile, R.id.tvInfoAttention));
        profile.findViewById(R.id.tvInfoAttention).performClick();
        Intent edit = StandIn.nextStarted(profile);
        assertEquals(PersonInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the loaded PersonInfo as a Serializable extra named PersonInfo.
        assertEquals(me.id, ((PersonInfo) edit.getSerializableExtra("PersonInfo")).memberId);
    }

    @Test
    public void ownProfileShowsTheFirstDynamicAfterComingBack() {
        // Kept as a controller so the test can drive the same activity through stop and restart
        // later.
        org.robolectric.android.controller.ActivityController<PersonHomeInfoActivity> controller = Robolectric.buildActivity(
                PersonHomeInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonHomeInfoActivity.class)
                        .putExtra("memberID", me.id)).setup();
        Activity profile = controller.get();
        StandIn.waitFor(() -> me.nickname.equals(text(profile, R.id.tvInfoNickName)));
        StandIn.settle();
        // With no dynamics the count label is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.tvDynamicCount).getVisibility());
        synchronized (server.store) {
            Store.Dynamic d = new Store.Dynamic();
            d.id = "d" + me.id;
            d.memberId = me.id;
            d.content = "First post";
            // Only the picture view's visibility is checked, not what the photo address loads.
            d.photos.add("file:///dev/null?p");
            server.store.dynamics.put(d.id, d);
        }
        // Pause, stop, restart, start and resume act like returning from another screen. On this
        // path the profile reloads its dynamic, showing the new post with count (1) and the
        // picture view.
        controller.pause().stop().restart().start().resume();
        StandIn.waitFor(() -> "First post".equals(text(profile, R.id.tvInfoDynamicContent)));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvDynamicCount).getVisibility());
        assertEquals("(1)", text(profile, R.id.tvDynamicCount));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ivInfoDynamicPic).getVisibility());
    }

    /** What the stand-in serves at the address the started web page loaded. */
    private static String served(Class<? extends BaseBrowserH5Activity> type, Intent started) throws IOException {
        // Builds the web activity from the started Intent, reads the last URL its WebView loaded,
        // and fetches that URL over HTTP. Any response other than 200 fails the test before the
        // body is read.
        Activity page = Robolectric.buildActivity(type, started).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.wvBaseBrowserH5)).getLastLoadedUrl();
        HttpURLConnection http = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            // The body is decoded as UTF-8 so the Chinese page text compares as expected.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void guardPageAndOwnHonorApplyPageAreServed() throws IOException {
        Store.Member her = StandIn.member("Female");
        Activity profile = open(her.id);
        StandIn.waitFor(() -> her.nickname.equals(text(profile, R.id.tvInfoNickName)));
        // On another member's profile the guard row opens the plain H5 page, and the served page
        // contains her nickname.
        profile.findViewById(R.id.rlInfoGuarder).performClick();
        assertTrue(served(BaseBrowserH5Activity.class, StandIn.nextStarted(profile)).contains(her.nickname));

        Activity own = open(me.id);
        StandIn.waitFor(() -> me.nickname.equals(text(own, R.id.tvInfoNickName)));
        // On one's own profile the call button opens the honour apply page instead of dialing.
        own.findViewById(R.id.ivInfoVACall).performClick();
        assertTrue(served(HonorQueryWebviewActivity.class, StandIn.nextStarted(own)).contains("男神申请"));
    }

    @Test
    public void emptyOrNonNumericMemberIdShowsQueryFailedAndCloses() {
        // Each pass opens a new profile, so the latest toast checked is the one from that pass.
        for (String id : new String[]{"", "abc"}) {
            Activity profile = open(id);
            assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
            assertTrue(profile.isFinishing());
        }
    }
}
