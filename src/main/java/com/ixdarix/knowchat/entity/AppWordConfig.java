/*
 * Plain holder for one text configuration; every field starts as an empty string, so readers need
 * no null checks.
 */
package com.ixdarix.knowchat.entity;

/**
 * 文案配置：类型、展示方式与内容
 */
public class AppWordConfig {
    public String wordType = "";
    public String showType = "";
    public String title = "";
    public String content = "";
    public String linkUrl = "";
    /** 分享提示语 */
    public String cuewords = "";
    /** 分享图片 */
    public String imageUrl = "";
}
