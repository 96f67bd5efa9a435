/*
 * Error callback for the credit-score update request; it only logs a warning with the Volley
 * error.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话信用分修改失败：只记日志
 */
class ModifyError implements Response.ErrorListener {

    final VideoDialActivity activity;

    ModifyError(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoDial", "ModifyError: " + error);
    }
}
