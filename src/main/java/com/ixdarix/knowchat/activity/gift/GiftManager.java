/*
 * A singleton that warms Glide's cache with gift images. init posts a GiftBrowse request and
 * preloads the ImageUrl of each listed item.
 */
package com.ixdarix.knowchat.activity.gift;

import android.content.Context;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

import java.util.Map;

/**
 * 礼物：进入主界面时取礼物列表并预先载入礼物图片，送礼时不必再等图片
 */
public class GiftManager {

    private static final GiftManager instance = new GiftManager();

    public static GiftManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context keeps the request and the Glide loads from holding on to the
        // calling activity.
        final Context appContext = context.getApplicationContext();
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("GiftBrowse"), response -> {
            for (Map<String, String> gift : PackXml.items(response, "Item")) {
                String imageUrl = gift.get("ImageUrl");
                // Items without an image URL are skipped. Request errors are ignored, so
                // preloading is best effort.
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    Glide.with(appContext).load(imageUrl).preload();
                }
            }
        }, error -> {
        });
        request.setXml(PackXml.xml("GiftBrowseOnPack", "MemberID", UserManager.getMemberId()));
        RequestManager.getInstance(appContext).add(request);
    }
}
