/*
 * Parcelable creator that rebuilds an ImageBean through its Parcel constructor and allocates
 * ImageBean arrays of the requested size.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ImageBean 的 Parcelable 创建器
 */
class ImageBeanCreator implements Parcelable.Creator<ImageBean> {

    @Override
    public ImageBean createFromParcel(Parcel in) {
        return new ImageBean(in);
    }

    @Override
    public ImageBean[] newArray(int size) {
        return new ImageBean[size];
    }
}
