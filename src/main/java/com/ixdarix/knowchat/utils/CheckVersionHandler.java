/*
 * Sends the CheckVersion request with the OS name and current version, then reports one of three
 * outcomes. Only a successful reply whose UpdateType is exactly "Force" asks for an update. A
 * failed flag, a missing flag or any other update type counts as the version being fine, and only
 * transport errors reach onError.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

import java.util.Map;

/**
 * 启动时的版本检查（CheckVersion 端口）：告诉回调本版本可用、必须强制升级，或请求失败
 */
public class CheckVersionHandler {

    /** 版本检查结果 */
    public interface Callback {
        /** 本版本可继续使用（无更新或可选更新） */
        void onVersionOk();

        /** 必须升级 */
        void onForceUpdate(String updateContent, String downloadUrl);

        /**
         * Called with the Volley error when the request itself fails; parsing the reply never
         * calls this.
         */
        void onError(VolleyError error);
    }

    public static void sendRequest(Context context, final Callback callback) {
        // The version name is "" if it cannot be read, and it is still sent.
        String xml = PackXml.xml("CheckVersionOnPack",
                "OSName", "android",
                "AppVersion", AppMarketUtil.getVersionName(context));
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("CheckVersion"),
                response -> {
                    Map<String, String> f = PackXml.fields(response);
                    if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")
                            && "Force".equals(f.get("UpdateType"))) {
                        // Missing content or URL fields become "" instead of null.
                        callback.onForceUpdate(f.getOrDefault("UpdateContent", ""), f.getOrDefault("DownloadUrl", ""));
                    } else {
                        callback.onVersionOk();
                    }
                },
                callback::onError);
        request.setXml(xml);
        RequestManager.getInstance(context).add(request);
    }
}
