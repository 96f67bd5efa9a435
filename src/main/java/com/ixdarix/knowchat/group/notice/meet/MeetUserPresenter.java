/*
 * Posts the browse request built by the given on-pack to its URL, with the on-pack's XML as the
 * body. If the parsed reply reports success, it is passed to the view. Unsuccessful replies and
 * network errors produce no view callback.
 */
package com.ixdarix.knowchat.group.notice.meet;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.notice.meet.MeetMemberBrowseOnPack;
import com.ixdarix.knowchat.network.topack.notice.meet.MeetMemberBrowseToPack;

/**
 * 拉取可见面用户，成功时交给页面
 */
public class MeetUserPresenter {

    private final MeetUserContract.MeetUserView mView;

    public MeetUserPresenter(MeetUserContract.MeetUserView view) {
        mView = view;
    }

    public void queryMeetMembers(MeetMemberBrowseOnPack onPack) {
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), xml -> {
            MeetMemberBrowseToPack toPack = MeetMemberBrowseToPack.parse(xml);
            if (toPack.isSuccess()) {
                mView.onMeetMemberBrowseSuccess(toPack);
            }
        }, error -> {
        });
        // The XML body is set before the request is queued with RequestManager.
        request.setXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }
}
