/*
 * A short-video list page backed by CommonVideoFragment. The two factories choose the recommended
 * feed or the same-city feed through arguments, and setActiveRefreshing reloads using the stored
 * province and city.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.os.Bundle;

import com.ixdarix.knowchat.group.video.CommonVideoFragment;

/**
 * 小视频列表页（推荐或同城）：即 CommonVideoFragment，另可主动刷新
 */
public class SVideoListFragment extends CommonVideoFragment {

    /** 推荐 */
    public static SVideoListFragment getInstance() {
        Bundle args = new Bundle();
        // Type 1 is the recommended feed; the same-city factory stores type 2 and adds province
        // and city code.
        args.putInt(TYPE_VIDEO, 1);
        SVideoListFragment fragment = new SVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** 同城：省份与城市代码 */
    public static SVideoListFragment getInstance(String province, String cityCode) {
        Bundle args = new Bundle();
        args.putInt(TYPE_VIDEO, 2);
        args.putString(KEY_PROVINCE_NAME, province);
        args.putString(KEY_CITY_CODE, cityCode);
        SVideoListFragment fragment = new SVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** 从第一页重新载入 */
    public void setActiveRefreshing() {
        // Does nothing before the view is created or after it is destroyed.
        if (getView() == null) {
            return;
        }
        Bundle args = requireArguments();
        // For the recommended feed these keys were never set, so both values passed are null.
        onUpdateVideos(args.getString(KEY_PROVINCE_NAME), args.getString(KEY_CITY_CODE));
    }
}
