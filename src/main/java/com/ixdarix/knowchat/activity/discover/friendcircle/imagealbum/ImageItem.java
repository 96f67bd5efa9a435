/*
 * Holds one picked image's local file path, empty by default.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum;

/**
 * 发布动态时选中的一张图片（本地路径）
 */
public class ImageItem {

    public String path = "";

    public String getPath() {
        return path;
    }
}
