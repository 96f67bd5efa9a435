/*
 * A standalone short-video player. The video list and start position arrive through the Intent; a
 * vertical pager shows one SVideoPlayFragment per video. As the host, it closes when a video is
 * deleted or the player asks to finish, and it opens comments as a fragment over the pager.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.view.VerticalViewPager;

import java.util.ArrayList;

/**
 * 单独的小视频播放页：上下翻看给出的一组视频，从 position 开始；评论区盖在播放页之上
 */
public class SVideoPlayActivity extends FragmentActivity implements CommentDialogContract.CommentDialogHost {

    private static final String KEY_VIDEOS = "Videos";
    private static final String KEY_POSITION = "Position";

    /**
     * Read once in onCreate and never null afterwards; the pager adapter reads it for its count
     * and pages.
     */
    private ArrayList<MemberVideo> videos;

    public static void start(Context context, ArrayList<MemberVideo> videos, int position) {
        Intent intent = new Intent(context, SVideoPlayActivity.class);
        intent.putParcelableArrayListExtra(KEY_VIDEOS, videos);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svideo_play);
        videos = getIntent().getParcelableArrayListExtra(KEY_VIDEOS);
        // A missing extra becomes an empty list, so the pager reports 0 pages instead of failing.
        if (videos == null) {
            videos = new ArrayList<>();
        }
        final int start = getIntent().getIntExtra(KEY_POSITION, 0);
        VerticalViewPager pager = findViewById(R.id.vpSVideoPlay);
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, pages receive setUserVisibleHint as they come into
        // and leave view.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public androidx.fragment.app.Fragment getItem(int position) {
                // Each page receives the start index alongside its own index and video.
                return SVideoPlayFragment.getInstance(start, position, videos.get(position), false);
            }

            @Override
            public int getCount() {
                return videos.size();
            }
        });
        // Jumps to the start page after the adapter is set; a missing position extra defaults to
        // 0.
        pager.setCurrentItem(start);
    }

    @Override
    public void onDelete(MemberVideo video) {
        finish();
    }

    @Override
    public void showCommentDialog(String likeMemberId, String videoCode, long commentNum, CommentDialogContract.CommentNumChangeListener changeListener) {
        VideoCommentDialogFragment fragment = VideoCommentDialogFragment.getInstance(likeMemberId, videoCode, commentNum);
        fragment.setOnCommentNumChangeListener(changeListener);
        // Each call adds a new comment fragment into flCommentContainer above the pager, carrying
        // the count listener.
        getSupportFragmentManager().beginTransaction().add(R.id.flCommentContainer, fragment).commit();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
