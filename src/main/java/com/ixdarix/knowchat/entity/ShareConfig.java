/*
 * A plain holder for one share entry, with every field defaulting to empty.
 */
package com.ixdarix.knowchat.entity;

/**
 * 一种分享的文案：标题、内容、图片与链接
 */
public class ShareConfig {

    public String title = "";
    public String content = "";
    public String imageUrl = "";
    public String url = "";
}
