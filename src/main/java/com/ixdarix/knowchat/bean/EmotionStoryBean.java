/*
 * Holds a story name and a flag string. Both are set only in the constructor and read through
 * getters.
 */
package com.ixdarix.knowchat.bean;

/**
 * 情感故事：名称与状态标记（审核中、隐藏等）
 */
public class EmotionStoryBean {

    private String storyName;
    private String storyFlag;

    public EmotionStoryBean(String storyName, String storyFlag) {
        this.storyName = storyName;
        this.storyFlag = storyFlag;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getStoryFlag() {
        return storyFlag;
    }
}
