/*
 * Fetches the member's module display settings from the server and replaces the shared module map
 * in UserManager with them. load builds a ModuleShowBrowse POST with a fresh request id and queues
 * it on the RequestManager queue. On reply it hands the XML to parseModules. A non-null callback
 * is called once in each outcome: parsed reply, unparseable reply or request error.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Request;
import com.ixdarix.knowchat.bean.ModuleShowBean;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.XmlUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.UUID;

/**
 * 载入当前用户的页面数据：各模块的显示设置（存入 UserManager）
 */
public class UserDataLoader {

    /** 载入完成 */
    public interface Callback {
        void onLoaded();
    }

    /**
     * Single eagerly created instance. The class keeps no state of its own, so every caller shares
     * it.
     */
    private static final UserDataLoader instance = new UserDataLoader();

    public static UserDataLoader getInstance() {
        return instance;
    }

    public void load(Context context, String memberID, Callback callback) {
        // The request id is a random UUID with hyphens removed and letters upper-cased, giving 32
        // hex characters.
        String unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        String url = AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" + unid + "&Port=ModuleShowBrowse";
        XmlRequest request = new XmlRequest(Request.Method.POST, url, response -> {
            HashMap<String, ModuleShowBean> modules = parseModules(response);
            // The map is replaced only when parsing succeeded, so a null result keeps the previous
            // settings. Clearing before putAll drops modules that are missing from the new reply.
            if (modules != null) {
                UserManager.getModuleShowMap().clear();
                UserManager.getModuleShowMap().putAll(modules);
            }
            if (callback != null) {
                callback.onLoaded();
            }
        }, error -> {
            // On a network error the stored settings stay untouched, but the callback is still
            // called.
            if (callback != null) {
                callback.onLoaded();
            }
        });
        // The member id passes through XmlUtils.escape before it is placed between the MemberID
        // tags of the hand-written pack.
        request.setXml("<?xml version=\"1.0\" encoding=\"utf-8\" ?><ModuleShowBrowseOnPack><MemberID>"
                + XmlUtils.escape(memberID) + "</MemberID></ModuleShowBrowseOnPack>");
        RequestManager.getInstance(context).add(request);
    }

    /** 应答中的 Module 元素：ModuleCode、IsHide（1 隐藏）；解析失败时为 null */
    private static HashMap<String, ModuleShowBean> parseModules(String xml) {
        HashMap<String, ModuleShowBean> modules = new HashMap<>();
        // code holds the last ModuleCode seen and pairs it with the next IsHide. It is reset after
        // each pair, so an IsHide with no preceding code is skipped.
        String code = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("ModuleCode".equals(parser.getName())) {
                        // nextText reads the element's text. For example, ModuleCode 5 followed by
                        // IsHide 1 stores key "5" as hidden, and any IsHide text other than "1"
                        // means shown. A repeated code overwrites the earlier entry.
                        code = parser.nextText();
                    } else if ("IsHide".equals(parser.getName()) && code != null) {
                        modules.put(code, new ModuleShowBean("1".equals(parser.nextText())));
                        code = null;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse exception discards the partial map and returns null, which the caller
            // treats as "keep old settings".
            return null;
        }
        return modules;
    }
}
