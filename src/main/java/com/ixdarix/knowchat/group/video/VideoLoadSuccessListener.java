/*
 * Handles the JSON reply for the first video page. It always stops the refresh spinner. If the
 * fragment is still added, it parses the videos and shows the error, empty or data state.
 */
package com.ixdarix.knowchat.group.video;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoLoader;
import com.ixdarix.knowchat.entity.MemberVideo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 第一页视频的应答：无视频显示空页，有视频则显示并记下下一页的起点；应答失败显示重试
 */
class VideoLoadSuccessListener implements Response.Listener<JSONObject> {

    private final CommonVideoFragment fragment;

    VideoLoadSuccessListener(CommonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject json) {
        if (fragment.srlCommonVideo != null) {
            fragment.srlCommonVideo.setRefreshing(false);
        }
        if (!fragment.isAdded()) {
            return;
        }
        ArrayList<MemberVideo> videos = SVideoLoader.parseVideos(json);
        // A null list shows the load error, an empty list shows the empty page, and any other list
        // shows the videos.
        if (videos == null) {
            fragment.onLoadError();
        } else if (videos.isEmpty()) {
            fragment.onLoadEmpty();
        } else {
            // mStartIndex grows by the count before the data is shown; for example, from 0 with 10
            // videos the next page starts at 10.
            fragment.mStartIndex += videos.size();
            fragment.onFirstLoadData(videos);
        }
    }
}
