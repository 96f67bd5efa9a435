/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), not served:
 * records each tracked view click (view id) in memory instead of sending it.
 */
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAutoTrackHelper {

    private static final List<Integer> clickedViewIds = new ArrayList<>();

    public static synchronized void trackViewOnClick(View view) {
        if (view != null) {
            clickedViewIds.add(view.getId());
        }
    }
}
