/*
 * Volley error callback for praise requests from either the detail page or a list entry. It makes
 * the view that PraiseClickListener disabled clickable again and shows the timeout toast.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 点赞请求失败：可以再点
 */
class PraiseErrorListener implements Response.ErrorListener {

    private final PersonDynamicActivity activity;
    private final View praiseView;

    PraiseErrorListener(PersonDynamicActivity activity) {
        this.activity = activity;
        this.praiseView = null;
    }

    PraiseErrorListener(FriendCircleAdapter adapter, View praiseView) {
        this.activity = null;
        this.praiseView = praiseView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A non-null activity selects its praiseLayout; otherwise the list view given at
        // construction is used. The toast uses that view's context.
        View view = activity != null ? activity.praiseLayout : praiseView;
        view.setClickable(true);
        ToastUtils.show(view.getContext(), R.string.kc_response_http_timeout);
    }
}
