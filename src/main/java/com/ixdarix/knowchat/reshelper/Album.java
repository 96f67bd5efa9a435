/*
 * Holds one image folder: its name, a mutable list of photos that AlbumHelper fills, and a checked
 * flag that the album list adapter reads to mark the selected row.
 */
package com.ixdarix.knowchat.reshelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片相册（文件夹）：名称、其中的图片、是否为当前选中的相册
 */
public class Album {

    private final String name;
    private final List<ImageResItem> photos = new ArrayList<ImageResItem>();
    private boolean checked;

    public Album(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public List<ImageResItem> getPhotos() { return photos; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
