/*
 * Handles the server's reply to a photo rating. It parses the XML reply into fields and either
 * closes the browse page or shows the server's explanation.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 照片评价已发出：成功时关闭浏览页，否则提示服务器给的原因
 */
class CommentSuccessListener implements Response.Listener<String> {

    private final BrowsePictureActivity activity;

    CommentSuccessListener(BrowsePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Map<String, String> reply = PackXml.fields(response);
        // This is a prefix match, so any flag beginning with #SUCCESS# counts. A missing
        // ReturnFlag reads as "" and takes the failure branch.
        if (reply.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.finish();
            // Runs right after finish so the browse page leaves with a scale-out animation instead
            // of the default transition.
            activity.overridePendingTransition(R.anim.no_anim, R.anim.activity_scale_out);
        } else {
            // If ReturnText is absent, the toast gets an empty string.
            ToastUtils.show(activity, reply.getOrDefault("ReturnText", ""));
        }
    }
}
