/*
 * Stand-in for the SensorsData analytics SDK's SensorsDataAPI (not served): remembers the web
 * views whose pages are tracked instead of sending anything.
 */
package com.sensorsdata.analytics.android.sdk;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final List<WebView> trackedWebViews = new ArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
        if (webView != null && !trackedWebViews.contains(webView)) {
            trackedWebViews.add(webView);
        }
    }
}
