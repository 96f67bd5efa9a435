/*
 * Process-wide singleton that holds the last loaded image list and folder list; set replaces both
 * references together, and the getters return those same list objects, so every caller shares
 * them.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页读到的图片：全部图片与按文件夹分组，选图页与预览页共用（每组第一项是拍照入口）
 */
class ImageStore {

    private static final ImageStore instance = new ImageStore();

    private List<ImageBean> images = new ArrayList<>();
    private List<ImageBucketBean> buckets = new ArrayList<>();

    static ImageStore getInstance() {
        return instance;
    }

    List<ImageBean> getImages() {
        return images;
    }

    List<ImageBucketBean> getBuckets() {
        return buckets;
    }

    void set(List<ImageBean> images, List<ImageBucketBean> buckets) {
        this.images = images;
        this.buckets = buckets;
    }
}
