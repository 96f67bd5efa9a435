/*
 * Checks a story flag against exact, case-sensitive literals; null or any other value gives false.
 */
package com.ixdarix.knowchat.common.manager;

/**
 * 情感故事的状态标记：Auditing 审核中，Hidden 不公开
 */
public class EmotionStoryManager {

    public static boolean isAuditing(String storyFlag) {
        return "Auditing".equals(storyFlag);
    }

    public static boolean isHidden(String storyFlag) {
        return "Hidden".equals(storyFlag);
    }
}
