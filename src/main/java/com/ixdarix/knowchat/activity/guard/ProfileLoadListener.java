/*
 * Runs once the profile screen's area list has loaded, and resets the remembered province and city
 * positions to zero when the province position no longer fits the list.
 */
package com.ixdarix.knowchat.activity.guard;

import com.ixdarix.knowchat.data.DataRequestManager;
import com.ixdarix.knowchat.entity.CityEntity;

import java.util.List;

/**
 * 完善资料页的地区表载入完成：城市选择从 AreaUtils 取用；所选城市尚未定时，按已记的位置夹在表的范围内
 */
class ProfileLoadListener implements DataRequestManager.Listener {

    private final PerfectProfileActivity activity;

    ProfileLoadListener(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<CityEntity> areas) {
        // Example: with 5 areas, a saved province index of 7 resets both indexes to 0, while 4 is
        // kept; the city index is only reset together with the province index.
        if (activity.selectedProvinceIndex >= areas.size()) {
            activity.selectedProvinceIndex = 0;
            activity.selectedCityIndex = 0;
        }
    }
}
