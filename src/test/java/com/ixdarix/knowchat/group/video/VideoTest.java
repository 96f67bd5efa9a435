/*
 * Drives the short-video screens under Robolectric and checks both what they show and what reaches
 * the server store. Each test seeds members and one video into the store through video(), then
 * videoTab() opens the main frame, turns its pager to the video tab and waits until playing()
 * finds the page playing that video. playing() walks the whole fragment tree through collect() and
 * reads each page's private player through player(). Every read and write of the store happens
 * while synchronized on the store object, so checks see a consistent state while the app's
 * requests change it.
 */
package com.ixdarix.knowchat.group.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoPlayActivity;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoPlayFragment;
import com.ixdarix.knowchat.activity.accompany.svideo.VideoCommentLayout;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

/** The short-video pages (main frame video tab and the player opened from a member home) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Lets playback start on a mobile connection, which matters because videoTab() and the
        // member-home test wait until the player reports playing.
        AppConfig.mobileNetworkPlayAllowed = true;
    }

    private Store.Video video(Store.Member owner) {
        synchronized (server.store) {
            Store.Video v = new Store.Video();
            // The id is derived from the owner, so owner id 7 gives v7, and a second call for the
            // same member replaces the earlier entry in the videos map.
            v.id = "v" + owner.id;
            v.memberId = owner.id;
            server.store.videos.put(v.id, v);
            return v;
        }
    }

    /**
     * Runs a check against the store while holding its lock, so the waitFor() conditions and
     * assertions below read it consistently.
     */
    private boolean store(java.util.function.Predicate<Store> test) {
        synchronized (server.store) {
            return test.test(server.store);
        }
    }

    /**
     * Depth-first: each fragment is added, then its children are walked only when it is added,
     * because an unattached fragment's child manager is not visited.
     */
    private static void collect(List<Fragment> out, List<Fragment> fragments) {
        for (Fragment f : fragments) {
            out.add(f);
            if (f.isAdded()) {
                collect(out, f.getChildFragmentManager().getFragments());
            }
        }
    }

    /** The shown page of the video, once its player plays. */
    private static SVideoPlayFragment playing(FragmentActivity activity, String videoId) {
        List<Fragment> all = new ArrayList<>();
        collect(all, activity.getSupportFragmentManager().getFragments());
        // A page counts only when its view exists, it is the user-visible page, its MemberVideo
        // argument carries the wanted videoId and its player is playing, so preloaded neighbour
        // pages fail the visibility check.
        for (Fragment f : all) {
            if (f instanceof SVideoPlayFragment && f.getView() != null && f.getUserVisibleHint()
                    && videoId.equals(((MemberVideo) f.requireArguments().getParcelable("MemberVideo")).videoId)
                    && player(f).isPlaying()) {
                return (SVideoPlayFragment) f;
            }
        }
        // Null means no page plays the video yet; callers poll this through waitFor().
        return null;
    }

    /**
     * The player sits in a private field, so it is read reflectively; a missing field or failed
     * access becomes an AssertionError that fails the test.
     */
    private static AliyunVodPlayer player(Fragment page) {
        try {
            java.lang.reflect.Field field = SVideoPlayFragment.class.getDeclaredField("aliyunVodPlayer");
            field.setAccessible(true);
            return (AliyunVodPlayer) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and opens the main frame's video tab until the video plays. */
    private SVideoPlayFragment videoTab(FragmentActivity[] main, Store.Member me, Store.Video video) {
        // The single-element array acts as an out parameter, so the caller keeps the activity and
        // the lambda below can read it although the slot is assigned here.
        main[0] = (FragmentActivity) StandIn.mainFrame(me);
        ((ViewPager) main[0].findViewById(R.id.vp_homepage)).setCurrentItem(2);
        // Page index 2 of the home pager is the video tab; the wait ends only when its visible
        // page plays this video, and settle() then lets pending work finish.
        StandIn.waitFor(() -> playing(main[0], video.id) != null);
        StandIn.settle();
        // The page is looked up again rather than kept from the wait, returning the one that is
        // playing now.
        return playing(main[0], video.id);
    }

    @Test
    public void videoTabPlaysTheNewestVideoAndLikeUnlikeAndFollowReachTheServer() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        Store.Video video = video(her);
        View page = videoTab(new FragmentActivity[1], me, video).requireView();

        // Like toggles: the first click adds me.id to likedBy and the count reads 1, the second
        // empties likedBy and it reads 0.
        page.findViewById(R.id.likeView).performClick();
        StandIn.waitFor(() -> store(s -> video.likedBy.contains(me.id)));
        StandIn.settle();
        assertEquals("1", ((TextView) page.findViewById(R.id.tvPraiseNum)).getText().toString());
        page.findViewById(R.id.likeView).performClick();
        StandIn.waitFor(() -> store(s -> video.likedBy.isEmpty()));
        StandIn.settle();
        assertEquals("0", ((TextView) page.findViewById(R.id.tvPraiseNum)).getText().toString());

        // Follow is checked only in the store, as a follows entry from me to her.
        page.findViewById(R.id.ivAttention).performClick();
        StandIn.waitFor(() -> store(s -> s.follows.stream().anyMatch(f -> f.fromId.equals(me.id) && f.toId.equals(her.id))));
    }

    @Test
    public void commentPanelIgnoresAnEmptyCommentAndPostsText() {
        Store.Member me = StandIn.member("Male");
        Store.Video video = video(StandIn.member("Female"));
        FragmentActivity[] main = new FragmentActivity[1];
        SVideoPlayFragment page = videoTab(main, me, video);
        // -1 marks that the callback has not run yet; the callback stores the comment count it
        // reports.
        long[] count = {-1};
        ((CommonVideoFragment) page.requireParentFragment()).showCommentDialog(video.memberId, video.id, 0, n -> count[0] = n);
        // The panel appears asynchronously, so the wait is for its send button before the
        // container's first child is taken as the panel.
        StandIn.waitFor(() -> main[0].findViewById(R.id.ivSend) != null);
        VideoCommentLayout panel = (VideoCommentLayout) ((android.view.ViewGroup) main[0].findViewById(R.id.flCommentContainer)).getChildAt(0);
        StandIn.settle();

        // Sending with an empty field must show the toast and post nothing; the store check below
        // still expects exactly one comment.
        panel.findViewById(R.id.ivSend).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) panel.findViewById(R.id.tvComment)).setText("Nice one");
        panel.findViewById(R.id.ivSend).performClick();
        // The callback reports 1 once the text comment is posted; the panel's count label and list
        // then must show that single comment.
        StandIn.waitFor(() -> count[0] == 1);
        StandIn.settle();
        assertTrue(store(s -> video.comments.size() == 1 && me.id.equals(video.comments.get(0).get("CommenterID"))
                && "Nice one".equals(video.comments.get(0).get("Content"))));
        assertEquals("1条评论", ((TextView) panel.findViewById(R.id.tvCommentNum)).getText().toString());
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.rvVideoComment)).getAdapter().getItemCount());
    }

    @Test
    public void memberHomeVideoOpensThePlayerAtThatVideoAndBackCloses() {
        Store.Member me = StandIn.member("Male");
        Store.Member her = StandIn.member("Female");
        Store.Video video = video(her);
        FragmentActivity[] main = new FragmentActivity[1];
        // Tapping the avatar on the playing page starts PersonHomeActivity; its intent is taken
        // from the main activity and the activity built from it.
        videoTab(main, me, video).requireView().findViewById(R.id.ivIConImage).performClick();
        Activity person = Robolectric.buildActivity(PersonHomeActivity.class, StandIn.nextStarted(main[0])).setup().get();
        // Waits until the member video list is laid out with a holder at position 0, the only
        // video seeded for her.
        StandIn.waitFor(() -> person.findViewById(R.id.recycler_view_member_video) != null
                && ((RecyclerView) person.findViewById(R.id.recycler_view_member_video)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) person.findViewById(R.id.recycler_view_member_video)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The item click must start SVideoPlayActivity, which is then built from that same intent.
        Intent play = StandIn.nextStarted(person);
        assertEquals(SVideoPlayActivity.class.getName(), play.getComponent().getClassName());

        FragmentActivity player = Robolectric.buildActivity(SVideoPlayActivity.class, play).setup().get();
        StandIn.waitFor(() -> playing(player, video.id) != null);
        // Back on the playing page must finish the player activity.
        playing(player, video.id).requireView().findViewById(R.id.ivBack).performClick();
        assertTrue(player.isFinishing());
    }
}
