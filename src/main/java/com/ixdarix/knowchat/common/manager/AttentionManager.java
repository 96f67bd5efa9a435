/*
 * Stores follow relations in preferences, one entry for each pair of current member and target,
 * under the key AttentionRelation_<own id>_<memberId>.
 */
package com.ixdarix.knowchat.common.manager;

import com.ixdarix.knowchat.utils.PreferenceUtils;

/**
 * 关注关系的本地记录
 */
public class AttentionManager {

    /** 记下本人与 memberId 的关注关系（服务器返回的值） */
    public static void updateRelation(String memberId, String relation) {
        PreferenceUtils.put("AttentionRelation_" + UserManager.getMemberId() + "_" + memberId, relation);
    }
}
