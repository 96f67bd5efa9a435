/*
 * Parses the home-info reply into a PersonInfo. On success it becomes host.personInfo and the page
 * refreshes; otherwise the server text, or a default when that text is empty, is shown and the
 * activity finishes.
 */
package com.ixdarix.knowchat.activity.person;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.PersonInfo;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 主页资料的应答：成功时显示资料，会员不存在等失败时提示并关闭页面
 */
class HomeInfoResponseListener implements Response.Listener<String> {

    private final PersonHomeInfoActivity host;

    HomeInfoResponseListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        PersonInfo info = PersonInfo.parse(response);
        if (!info.isSuccess()) {
            ToastUtils.show(host, info.returnText.isEmpty() ? "查询失败" : info.returnText);
            host.finish();
            return;
        }
        host.personInfo = info;
        host.refreshOnUiThread();
    }
}
