/*
 * Callback that receives the banner advertisement list once a banner query has finished.
 */
package com.ixdarix.knowchat.utils;

import com.ixdarix.knowchat.entity.Advertisement;

import java.util.List;

/**
 * 轮播广告查询完成（失败时为空列表）
 */
public interface RequestBannerAdvertResult {
    void onRequestFinish(List<Advertisement> list);
}
