/*
 * Fetches, saves and serves the launch-screen advertisement. Each call to getStartAdvertisement
 * returns the ad saved by an earlier launch and at the same time queues a query for the next one.
 * When that query succeeds with at least one valid ad, a background thread downloads the first
 * ad's image to a temporary file and renames it into place, and only then writes the ad's fields
 * as JSON into preferences. When it succeeds with no valid ads, both the JSON and the image are
 * cleared. The saved JSON and the image file are the state carried from one launch to the next;
 * readStored turns the JSON back into a field map for Advertisement.from.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.constant.PreferenceKeys;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 启动广告：每次启动向服务器取下一次要显示的广告（AdvertisementQuery，广告位 StartAdvertise），
 * 广告信息存在偏好里，图片存成文件；本次启动显示的是上次取到的
 */
public class AdvertisementManager {

    /** 启动广告的广告位 */
    public static final String START_ADVERTISE_TYPE = "StartAdvertise";

    /** 已保存且在有效期内、图片已下载的启动广告，没有时为 null；同时去取下一次的广告 */
    public Advertisement getStartAdvertisement(Context context) {
        // The saved ad is read before the new query is queued, so this launch shows what an
        // earlier launch fetched.
        Advertisement stored = readStored(context);
        // The application context is passed because the response listener and the download thread
        // keep it after this call returns.
        requestStartAdvertisement(context.getApplicationContext());
        // The ad is returned only if all three checks pass: it parsed, isValid holds, and the
        // image file exists on disk.
        if (stored != null && stored.isValid() && getImageFile(context).isFile()) {
            return stored;
        }
        return null;
    }

    /** 本次启动的广告环节已走过 */
    public void setShown(Context context, boolean shown) {
        PreferenceUtils.putBoolean(context, PreferenceKeys.START_ADVERTISEMENT_SHOWN, shown);
    }

    /** 启动广告图片文件 */
    public static File getImageFile(Context context) {
        return new File(context.getFilesDir(), "start_advertisement_image");
    }

    private static Advertisement readStored(Context context) {
        String json = PreferenceUtils.getString(context, PreferenceKeys.START_ADVERTISEMENT);
        // An empty value, which clearStored writes, means no ad is saved.
        if (json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> fields = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value is read back as a string, matching the all-string map that store
                // writes.
                fields.put(key, object.getString(key));
            }
            return Advertisement.from(fields);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void requestStartAdvertisement(final Context context) {
        // Without a logged-in member the query is sent with an empty member id.
        String memberId = MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
        AdvertisementQueryPack pack = new AdvertisementQueryPack(memberId, START_ADVERTISE_TYPE);
        XmlRequest request = new XmlRequest(Request.Method.POST, pack.getUrl(),
                response -> {
                    // A reply whose ReturnFlag is missing or does not start with #SUCCESS# leaves
                    // the saved ad and image as they are.
                    if (!PackXml.fields(response).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
                        return;
                    }
                    List<Advertisement> list = AdvertisementQueryPack.parse(response);
                    if (list.isEmpty()) {
                        // A successful reply with no valid ads clears the saved ad, so the next
                        // launch shows none.
                        clearStored(context);
                    } else {
                        // Only the first valid ad is kept. It is stored on its own thread because
                        // store does blocking network and file I/O.
                        new Thread(() -> store(context, list.get(0))).start();
                    }
                }, null);
        request.setXml(pack.getXml());
        RequestManager.getInstance(context).add(request);
    }

    /** 下载图片成功后才保存广告信息，两者一致 */
    private static void store(Context context, Advertisement adv) {
        File file = getImageFile(context);
        // The download goes to a ".part" file first, so the real path never holds a half-written
        // image.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = new URL(adv.imageUrl).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            // Reading stops when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed download removes the partial file and returns before the JSON is touched,
            // so the previous ad stays.
            part.delete();
            return;
        }
        // If the rename fails, the partial file is dropped and the previous JSON is kept.
        if (!part.renameTo(file)) {
            part.delete();
            return;
        }
        // These keys are the ones readStored passes back to Advertisement.from; the JSON is
        // written only after the image is in place.
        Map<String, String> fields = new HashMap<>();
        fields.put("AdvertiseID", adv.advertiseID);
        fields.put("Title", adv.title);
        fields.put("ImageUrl", adv.imageUrl);
        fields.put("LinkUrl", adv.linkUrl);
        fields.put("JumpType", adv.jumpType);
        fields.put("StartTime", adv.startTime);
        fields.put("EndTime", adv.endTime);
        PreferenceUtils.putString(context, PreferenceKeys.START_ADVERTISEMENT, new JSONObject(fields).toString());
    }

    private static void clearStored(Context context) {
        // Clears the JSON and the image together, so getStartAdvertisement returns null
        // afterwards.
        PreferenceUtils.putString(context, PreferenceKeys.START_ADVERTISEMENT, "");
        getImageFile(context).delete();
    }
}
