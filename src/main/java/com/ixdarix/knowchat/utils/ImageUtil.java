package com.ixdarix.knowchat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdarix.knowchat.activity.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片工具
 */
public class ImageUtil {

    /** 以默认配置初始化图片加载器（只初始化一次） */
    public static void init() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MyApplication.getContext()));
        }
    }

    /** 读出本地图片，并按照片的旋转角度摆正 */
    public static Bitmap loadBitmap(String path) throws java.io.IOException {
        return BitmapUtils.rotateBitmap(BitmapFactory.decodeFile(path), BitmapUtils.readPictureDegree(path));
    }

    /** 读出本地图片 */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
