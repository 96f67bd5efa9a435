/*
 * A Parcelable image record holding a display name, a path and a checked flag. It is written and
 * read in the fixed order name, path, checked, and equality depends on the path alone.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 图像对象
 */
public class ImageBean implements Parcelable {
    /* 显示名称 */
    public String name = "";
    /* 图像路径 */
    public String path = "";   // ABC/DEF.jpg
    /*是否选中*/
    public boolean checked;

    public ImageBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misreads the parcel.
     */
    protected ImageBean(Parcel in) {
        name = in.readString();
        path = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<ImageBean> CREATOR = new ImageBeanCreator();

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o == null) {
            result = false;
        } else if (getClass() != o.getClass()) {
            result = false;
        } else {
            ImageBean mImage = (ImageBean) o;
            // A bean with an empty path equals only itself, through the first branch. For example,
            // two separate beans with path "" are not equal.
            if (StringUtils.isEmpty(path)) {
                result = false;
            } else {
                result = path.equals(mImage.path);
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        // The boolean travels as a byte: 1 for checked, 0 otherwise.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
