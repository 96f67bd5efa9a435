/*
 * A fragment placed over the player that hosts a VideoCommentLayout built in code. The arguments
 * supply the video code and starting count. The layout's count changes are forwarded to the
 * listener set through setOnCommentNumChangeListener, and the layout is shown once the view is
 * ready.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 小视频的评论区：放在播放页之上，展开 VideoCommentLayout 并载入评论
 */
public class VideoCommentDialogFragment extends Fragment {

    private static final String KEY_LIKE_MEMBER_ID = "LikeMemberID";
    private static final String KEY_VIDEO_CODE = "VideoCode";
    private static final String KEY_COMMENT_NUM = "CommentNum";

    /**
     * May be null; changes are then dropped. It must be set before counts change to catch them.
     */
    private CommentDialogContract.CommentNumChangeListener changeListener;
    /**
     * Null until onCreateView, so getCommentLayout returns null before the view exists.
     */
    private VideoCommentLayout commentLayout;

    /** likeMemberId 为视频发布者，videoCode 为视频编号 */
    public static VideoCommentDialogFragment getInstance(String likeMemberId, String videoCode, long commentNum) {
        VideoCommentDialogFragment fragment = new VideoCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_LIKE_MEMBER_ID, likeMemberId);
        args.putString(KEY_VIDEO_CODE, videoCode);
        args.putLong(KEY_COMMENT_NUM, commentNum);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCommentNumChangeListener(CommentDialogContract.CommentNumChangeListener listener) {
        changeListener = listener;
    }

    public VideoCommentLayout getCommentLayout() {
        return commentLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code and sized to fill the container the fragment is added to.
        commentLayout = new VideoCommentLayout(requireContext());
        commentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return commentLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        // The video code becomes the layout's source, with "Video" as the source type.
        commentLayout.setSource(args.getString(KEY_VIDEO_CODE), "Video");
        commentLayout.setCommentNum(args.getLong(KEY_COMMENT_NUM));
        // The check reads changeListener at each change, so a listener set after this point is
        // still used.
        commentLayout.setOnCommentNumChangeListener(num -> {
            if (changeListener != null) {
                changeListener.onCommentNumChanged(num);
            }
        });
        // Posting delays show until after the current UI pass, when the layout is attached.
        view.post(() -> commentLayout.show());
    }
}
