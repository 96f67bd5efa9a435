/*
 * Publishes a new dynamic in two stages. First its photos are uploaded one at a time, each upload
 * starting from the previous one's success callback. Then a single DynamicIncrease request carries
 * the text, price, payment fields and the uploaded file names. On any outcome, finish records Yes
 * or No as auditResult and reports the dynamic to DynamicCache.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.UploadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提交动态：逐张上传图片，再把文字、价格与图片文件名交给 DynamicIncrease；
 * 结果（编号与审核结果）告知各动态列表
 */
class PublishDynamicTask {

    private final Dynamic dynamic;
    /**
     * Holds the server file names in upload order. Its size is also the index of the next photo to
     * upload.
     */
    private final List<String> uploaded = new ArrayList<>();

    PublishDynamicTask(Context context, Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    void execute() {
        // Set before uploading, because every upload request carries the member id.
        dynamic.memberID = UserManager.getMemberID();
        dynamic.releaseTime = System.currentTimeMillis();
        uploadNext();
    }

    private void uploadNext() {
        // With 3 photos, after two uploads the size is 2, so photo 2 goes next; at 3 the list is
        // complete. With no photos submit runs at once and Photos is sent empty.
        if (uploaded.size() == dynamic.photos.size()) {
            submit();
            return;
        }
        UploadRequest request = new UploadRequest(dynamic.photos.get(uploaded.size()), dynamic.memberID, "DynamicImage");
        UploadUtil.upload(request, new UploadUtil.UploadCallback<String>() {
            @Override
            public void onSuccess(String fileName) {
                uploaded.add(fileName);
                uploadNext();
            }

            @Override
            public void onFailure(String message) {
                // A failed upload ends the whole publish. No further photos are tried and nothing
                // is submitted.
                finish("No");
            }
        });
    }

    private void submit() {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("DynamicIncrease"), response -> {
            Map<String, String> f = PackXml.fields(response);
            if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
                // A missing DynamicID leaves an empty string.
                dynamic.dynamicID = f.getOrDefault("DynamicID", "");
                finish("Yes");
            } else {
                finish("No");
            }
        }, error -> finish("No"));
        request.setXml(PackXml.xml("DynamicIncreaseOnPack", "MemberID", dynamic.memberID, "UserID", dynamic.userId,
                "Token", dynamic.token, "Content", dynamic.content, "Price", dynamic.price, "PayType", dynamic.payType,
                "Photos", String.join(",", uploaded), "Location", dynamic.location, "Sign", dynamic.sign,
                "Amount", dynamic.amount, "RequestID", dynamic.requestId));
        RequestManager.getInstance().add(request);
    }

    private void finish(String auditResult) {
        dynamic.auditResult = auditResult;
        DynamicCache.getInstance().releaseResult(dynamic);
    }
}
