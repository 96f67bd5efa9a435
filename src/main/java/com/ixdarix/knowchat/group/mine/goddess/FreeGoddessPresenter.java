/*
 * Posts one FreeMshonorBrowse request for a member id and reports back to the view once per
 * delivered reply or error.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.topack.mine.FreeMshonorBrowseToPack;

/**
 * 拉取可免费通话的女神列表，结果（成功或失败）交给页面
 */
public class FreeGoddessPresenter {

    private final FreeGoddessContract.View mView;

    public FreeGoddessPresenter(FreeGoddessContract.View view) {
        mView = view;
    }

    public void browse(String memberID) {
        // A reply that parses but is not a success and a network error both end in
        // onFreeMshonorBrowseFailure, so the view has a single failure path.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("FreeMshonorBrowse"), xml -> {
            FreeMshonorBrowseToPack toPack = FreeMshonorBrowseToPack.parse(xml);
            if (toPack.isSuccess()) {
                mView.onFreeMshonorBrowseSuccess(toPack);
            } else {
                mView.onFreeMshonorBrowseFailure();
            }
        }, error -> mView.onFreeMshonorBrowseFailure());
        // The body is built from the request name plus one MemberID field holding the given id.
        request.setXml(PackXml.xml("FreeMshonorBrowseOnPack", "MemberID", memberID));
        RequestManager.getInstance().addRequest(request);
    }
}
