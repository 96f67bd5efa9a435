/*
 * Builds the VideoCommentBrowse request for one video's comments as a JSON body carrying the video
 * id, page number and cursor.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频评论列表（JSON）：第 pageNo 页，cursor 为上一页应答给出的位置
 */
public class VideoCommentListRequest {

    private final String sourceId;
    private final int pageNo;
    private final String cursor;

    public VideoCommentListRequest(String sourceId, int pageNo, String cursor) {
        this.sourceId = sourceId;
        this.pageNo = pageNo;
        this.cursor = cursor;
    }

    public String getUrl() {
        return PackXml.portUrl("VideoCommentBrowse");
    }

    public String getBody() {
        try {
            // JSONObject.put with a null value removes the key, so a null cursor leaves the Cursor
            // field out entirely.
            return new JSONObject().put("VideoID", sourceId).put("PageNo", pageNo).put("Cursor", cursor).toString();
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here,
            // so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
