/*
 * Reads a photo's EXIF rotation and rotates a bitmap by an angle, so a caller can get the degree
 * first and then turn the picture upright.
 */
package com.ixdarix.knowchat.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片方向：读出拍摄时的旋转角度，按角度转正
 */
public class BitmapUtils {

    /** 照片 EXIF 中记录的旋转角度：0、90、180 或 270 */
    public static int readPictureDegree(String path) throws IOException {
        // A missing tag defaults to normal, and an unreadable file makes the constructor throw
        // IOException to the caller.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Mirrored and transposed orientations also fall here and count as 0.
            default:
                return 0;
        }
    }

    /** 顺时针旋转 degree 度后的新图 */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the rotated pixels; at 90 or 270 degrees the result's width and
        // height are swapped, and the source bitmap is left as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
