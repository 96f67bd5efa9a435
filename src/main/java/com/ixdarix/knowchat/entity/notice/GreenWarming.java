/*
 * Parses a call-content warning into a title and a message for display. The nested pack keeps both
 * fields private and exposes them only through getters.
 */
package com.ixdarix.knowchat.entity.notice;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 绿色警告（通话内容违规提醒）
 */
public class GreenWarming {

    /** 警告报文：标题与内容 */
    public static class GreenWarningToPack {
        private String title = "";
        private String msg = "";

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public static GreenWarningToPack parse(String xml) {
            Map<String, String> f = PackXml.fields(xml);
            GreenWarningToPack pack = new GreenWarningToPack();
            // A missing tag leaves the empty default, so getTitle and getMsg never return null.
            if (f.get("Title") != null) {
                pack.title = f.get("Title");
            }
            if (f.get("Msg") != null) {
                pack.msg = f.get("Msg");
            }
            return pack;
        }
    }
}
