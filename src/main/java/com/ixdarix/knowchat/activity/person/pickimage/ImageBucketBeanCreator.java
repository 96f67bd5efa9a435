/*
 * Rebuilds ImageBucketBean objects through their Parcel constructor and makes typed arrays of the
 * requested size whose entries all start as null.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ImageBucketBean 的 Parcelable 创建器
 */
class ImageBucketBeanCreator implements Parcelable.Creator<ImageBucketBean> {

    @Override
    public ImageBucketBean createFromParcel(Parcel in) {
        return new ImageBucketBean(in);
    }

    @Override
    public ImageBucketBean[] newArray(int size) {
        return new ImageBucketBean[size];
    }
}
