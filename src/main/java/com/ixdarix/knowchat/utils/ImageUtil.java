/*
 * Image helpers that work on local file paths. They decode with rotation or downsampling, compress
 * to JPEG bytes, read size and rotation, build cache and save paths, save bytes, and hash file
 * content. compressImage builds on the downsampling decodeBitmap. compressToBytes and saveImage
 * build on compressImage and turn failures into null or an empty string. init sets up Universal
 * Image Loader once, with its default configuration and the application context.
 */
package com.ixdarix.knowchat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片工具
 */
public class ImageUtil {

    /** 以默认配置初始化图片加载器（只初始化一次） */
    public static void init() {
        // The isInited check makes repeated calls harmless.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MyApplication.getContext()));
        }
    }

    /** 读出本地图片，并按照片的旋转角度摆正 */
    public static Bitmap loadBitmap(String path) throws java.io.IOException {
        // Decodes at full size first, then rotates by the degree read from the same file.
        return BitmapUtils.rotateBitmap(BitmapFactory.decodeFile(path), BitmapUtils.readPictureDegree(path));
    }

    /** 读出本地图片 */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 按边长上限缩小解码（封面 360、缩略图 150/75）；读不出时返回 null */
    public static Bitmap decodeBitmap(String path, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only the width and height into opts, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample until the longer side fits maxSide times the sample. For example,
        // 4000×3000 with maxSide 360 goes 1, 2, 4, 8, 16 and stops at 16, since 4000 ≤ 5760, which
        // decodes to about 250×188. An unreadable file leaves outWidth at -1, so the loop does not
        // run.
        while (Math.max(opts.outWidth, opts.outHeight) > maxSide * sample) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        // The sample is always a power of two, which the decoder uses as given.
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap compressBitmap(String path, int maxSide) {
        return decodeBitmap(path, maxSide);
    }

    /** 缩到 width×height 之内的 JPEG 字节；读不出图片时抛出异常 */
    public static byte[] compressImage(String path, int width, int height) throws java.io.IOException {
        // The longer of width and height limits both sides. A 300×100 target therefore allows up
        // to 300 on each side, and halving steps can make the result smaller than the limit.
        Bitmap bitmap = decodeBitmap(path, Math.max(width, height));
        if (bitmap == null) {
            throw new java.io.FileNotFoundException(path);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Quality is 80 of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** 照片的旋转角度；读不出时为 0 */
    public static int getRotation(String path) {
        try {
            return BitmapUtils.readPictureDegree(path);
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    /** 图片的宽高，附在图片地址 "?" 之后："width=W&height=H" */
    public static String getImageInfo(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // For example, a 1080×1920 photo gives "width=1080&height=1920". An unreadable file gives
        // -1 for both.
        return "width=" + opts.outWidth + "&height=" + opts.outHeight;
    }

    /** knowchat/cache 下以 name 和时间命名的新文件路径 */
    public static String createCachePath(String name) {
        return createPath("cache", name);
    }

    /** knowchat/save 下以 name 和时间命名的新文件路径 */
    public static String createSavePath(String name) {
        return createPath("save", name);
    }

    private static String createPath(String dir, String name) {
        java.io.File folder = new java.io.File(AppConfig.STORAGE_ROOT + "/knowchat/" + dir);
        folder.mkdirs();
        // The name gets a millisecond timestamp and no extension, for example
        // createSavePath("image") gives image_<millis> under knowchat/save. Two calls with the
        // same name in the same millisecond get the same path.
        return new java.io.File(folder, name + "_" + System.currentTimeMillis()).getAbsolutePath();
    }

    /** 缩到 width×height 之内的 JPEG 字节；读不出图片时为 null */
    public static byte[] compressToBytes(String path, int width, int height) {
        try {
            return compressImage(path, width, height);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** 把图片字节存到 knowchat/save 下，返回文件路径；没有字节或写不成时为空串 */
    public static String saveImage(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // ".jpg" goes after the timestamp.
        String path = createSavePath("image") + ".jpg";
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(bytes);
            return path;
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** 图片文件内容的 MD5（十六进制大写），作照片消息的键 */
    public static String getImageKey(String path) {
        try {
            // Reads the whole file into memory. Any exception, including a missing file, gives "".
            return net.sourceforge.simcpux.MD5.getMessageDigest(
                    java.nio.file.Files.readAllBytes(new java.io.File(path).toPath())).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
}
