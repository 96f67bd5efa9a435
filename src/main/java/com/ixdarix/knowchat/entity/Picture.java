/*
 * Describes one image or video item and implements Parcelable so it can be passed between Android
 * components. The Parcel constructor reads the nine fields in exactly the order writeToParcel
 * writes them: five strings, then four ints. type, source and status carry the codes listed in the
 * class comment.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张待上传或已上传的图片/视频资源
 * type: 0 图片, 1 视频, 3 封面; source: 0 本地文件, 1 服务器地址; status: 上传状态
 */
public class Picture implements Parcelable {

    private String path;
    private String thumbPath;
    private String localPath;
    private String location;
    private String itemLocation;
    private int type;
    private int source;
    private int status;
    private int index;

    public Picture() {
    }

    /**
     * The read order must mirror writeToParcel. A field added in only one of the two places shifts
     * every later value; for example, an extra string written after path would be read back into
     * thumbPath.
     */
    protected Picture(Parcel in) {
        path = in.readString();
        thumbPath = in.readString();
        localPath = in.readString();
        location = in.readString();
        itemLocation = in.readString();
        type = in.readInt();
        source = in.readInt();
        status = in.readInt();
        index = in.readInt();
    }

    /**
     * Parcelable requires this object: Android calls createFromParcel to rebuild a Picture and
     * newArray to allocate typed arrays of it.
     */
    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    /**
     * flags is not consulted, and every field is written unconditionally. Null strings are written
     * too, since Parcel.writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeString(localPath);
        dest.writeString(location);
        dest.writeString(itemLocation);
        dest.writeInt(type);
        dest.writeInt(source);
        dest.writeInt(status);
        dest.writeInt(index);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getThumbPath() { return thumbPath; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public String getLocalPath() { return localPath; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getItemLocation() { return itemLocation; }
    public void setItemLocation(String itemLocation) { this.itemLocation = itemLocation; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public void setIndex(int index) { this.index = index; }
}
