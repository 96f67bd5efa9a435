/*
 * Checks whether posting is allowed before publishing. The port is the type name plus "Verify", so
 * DynamicPublish gives "DynamicPublishVerify". The parameters send UserID, with null as "", and
 * the MemberID from UserManager read when getParams runs, not at construction.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布前的检查：本人今天是否还能发布（类型决定端口）
 */
public class DynamicPublishRequest {

    /** 检查的种类 */
    public enum PublishRequestType {
        /**
         * This is the only constant. Its name becomes the port prefix, so renaming it changes the
         * URL.
         */
        DynamicPublish
    }

    private final String userId;
    private final PublishRequestType type;

    public DynamicPublishRequest(String userId, PublishRequestType type) {
        this.userId = userId;
        this.type = type;
    }

    public String getUrl() {
        return PackXml.portUrl(type.name() + "Verify");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId == null ? "" : userId);
        params.put("MemberID", com.ixdarix.knowchat.common.manager.UserManager.getMemberID());
        return params;
    }
}
