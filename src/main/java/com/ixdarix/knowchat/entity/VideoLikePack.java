/*
 * Sends a like or an unlike for one video as a JSON POST to the VideoLike port and ignores the
 * outcome. Both the response listener and the error listener do nothing.
 */
package com.ixdarix.knowchat.entity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频点赞或取消点赞（JSON），结果不回调
 */
public class VideoLikePack {

    private final String memberId;
    private final String videoId;
    private final String videoMemberId;

    public VideoLikePack(String memberId, String videoId, String videoMemberId) {
        this.memberId = memberId;
        this.videoId = videoId;
        this.videoMemberId = videoMemberId;
    }

    /** like 为 true 点赞，false 取消 */
    public void send(RequestQueue queue, boolean like) {
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl("VideoLike"), response -> {
        }, error -> {
        });
        try {
            // like maps to the string "1" or "0". For example, send(queue, false) sends Like "0".
            request.setRequestBody(new JSONObject().put("MemberID", memberId).put("VideoID", videoId)
                    .put("VideoMemberID", videoMemberId).put("Like", like ? "1" : "0").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The request is only queued. Nothing retries it, and nothing reports failure back to the
        // caller.
        queue.add(request);
    }
}
