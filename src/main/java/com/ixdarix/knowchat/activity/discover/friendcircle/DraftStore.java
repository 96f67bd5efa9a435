/*
 * Saves and clears the release page's draft in preferences under three keys defined on
 * ReleaseDynamicActivity. Only static methods are used, and the private constructor prevents
 * instances.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.utils.PreferenceUtils;

/**
 * 发布页的草稿：文字、价格与图片路径（逗号分隔）存在偏好设置里
 */
final class DraftStore {

    private DraftStore() {
    }

    static void save(ReleaseDynamicActivity activity) {
        // The input text is read from the EditText at save time, and the price is stored as the
        // activity's current string.
        PreferenceUtils.putString(activity, ReleaseDynamicActivity.KEY_INPUT, activity.inputEdit.getText().toString());
        PreferenceUtils.putString(activity, ReleaseDynamicActivity.KEY_PRICE, activity.price);
        // Paths are joined with commas and no trailing comma, e.g. paths a.jpg and b.jpg give
        // "a.jpg,b.jpg". An empty selection stores an empty string.
        StringBuilder pics = new StringBuilder();
        for (ImageItem item : DynamicCache.imageItems) {
            if (pics.length() > 0) {
                pics.append(',');
            }
            pics.append(item.getPath());
        }
        PreferenceUtils.putString(activity, ReleaseDynamicActivity.KEY_PICS_LIST, pics.toString());
    }

    /**
     * Removes exactly the three keys that save writes.
     */
    static void clear(ReleaseDynamicActivity activity) {
        PreferenceUtils.remove(activity, ReleaseDynamicActivity.KEY_INPUT);
        PreferenceUtils.remove(activity, ReleaseDynamicActivity.KEY_PRICE);
        PreferenceUtils.remove(activity, ReleaseDynamicActivity.KEY_PICS_LIST);
    }
}
