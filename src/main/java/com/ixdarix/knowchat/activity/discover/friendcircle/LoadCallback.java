/*
 * Area-loading callback for the friend circle page. Both its constructor and onLoaded do nothing.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.data.DataRequestManager;
import com.ixdarix.knowchat.entity.CityEntity;

import java.util.List;

/**
 * 地区表载入完成：此后列表按城市编码显示城市名（载入结果已存入 AreaUtils，这里无需再处理）
 */
class LoadCallback implements DataRequestManager.Listener {

    LoadCallback(FriendCircleActivity activity) {
    }

    @Override
    public void onLoaded(List<CityEntity> areas) {
    }
}
