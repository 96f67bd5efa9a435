/*
 * Error half of the avatar download in AddPersonalInfoActivity. It ignores the error, so no view
 * changes.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 上一页传来的头像下载失败：头像按钮保持默认图
 */
class IconImageErrorListener implements Response.ErrorListener {

    IconImageErrorListener(AddPersonalInfoActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
