/*
 * Stores the subject status from a successful subject query reply in preferences; an unsuccessful
 * reply keeps the previously stored value.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.SubjectBrowsePack;

/**
 * 题目查询：记下题目状态（"0" 待作答），下次进入服务页按它决定是否再查
 */
class SubjectBrowseSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;

    SubjectBrowseSuccessListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        SubjectBrowsePack.Result result = SubjectBrowsePack.parse(response);
        if (result.isSuccess()) {
            PreferenceUtils.put(AppConstants.KEY_SUBJECT_STATUS, result.subjectStatus);
        }
    }
}
