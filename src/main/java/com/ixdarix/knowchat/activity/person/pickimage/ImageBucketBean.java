/*
 * Groups ImageBean items under a bucket id and name for parcelling between screens. equals and
 * hashCode both depend only on bucketId, so buckets with the same id match whatever their images.
 * The parcel order is bucketId, bucketName, then the image list.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** 以文件夹分类 */
public class ImageBucketBean implements Parcelable {
    /*文件夹ID*/
    public String bucketId = "";
    /*文件夹名称*/
    public String bucketName = "";
    /**
     * Written as a typed list and rebuilt with ImageBean.CREATOR when read back from a parcel.
     */
    public ArrayList<ImageBean> images = new ArrayList<>();

    public ImageBucketBean() {

    }

    protected ImageBucketBean(Parcel in) {
        bucketId = in.readString();
        bucketName = in.readString();
        // Replaces the default empty list with the one rebuilt from the parcel.
        images = in.createTypedArrayList(ImageBean.CREATOR);
    }

    public ImageBucketBean(String itemBucketId) {
        bucketId = itemBucketId;
    }

    @Override
    public boolean equals(Object o) {
        // Starts as true, so two buckets whose ids are both null compare equal.
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (!(o instanceof ImageBucketBean)) {
            result = false;
        } else {
            ImageBucketBean bucket = (ImageBucketBean) o;
            if (this.bucketId != null) {
                result = this.bucketId.equals(bucket.bucketId);
            } else if (bucket.bucketId != null) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        return bucketId != null ? bucketId.hashCode() : 0;
    }

    public static final Creator<ImageBucketBean> CREATOR = new ImageBucketBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        // Must keep the same order as the Parcel constructor reads.
        dest.writeTypedList(images);
    }
}
