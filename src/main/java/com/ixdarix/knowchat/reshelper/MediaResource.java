/*
 * Holds one local media file. The path and thumbnail path start empty, and type can only be set
 * through the constructor, so the no-argument form leaves it at 0. MediaGridAdapter draws the
 * checked flag as each cell's mark.
 */
package com.ixdarix.knowchat.reshelper;

import java.io.Serializable;

/**
 * 本地的一个媒体文件（视频，或作为 ImageResItem 的图片）：路径、缩略图路径、类型与是否选中
 */
public class MediaResource implements Serializable {

    private String path = "";
    private String thumbPath = "";
    private int type;
    private boolean checked;

    public MediaResource() {
    }

    public MediaResource(int type) {
        this.type = type;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getThumbPath() { return thumbPath; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public int getType() { return type; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
