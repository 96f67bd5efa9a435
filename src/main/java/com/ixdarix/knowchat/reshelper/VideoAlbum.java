/*
 * Holds one video folder: its name, a mutable list of videos that VideoHelper fills, and a checked
 * flag that the album list adapter reads when type is 1.
 */
package com.ixdarix.knowchat.reshelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个视频相册（文件夹）：名称、其中的视频、是否为当前选中的相册
 */
public class VideoAlbum {

    private final String name;
    private final List<MediaResource> videos = new ArrayList<MediaResource>();
    private boolean checked;

    public VideoAlbum(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public List<MediaResource> getVideos() { return videos; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
