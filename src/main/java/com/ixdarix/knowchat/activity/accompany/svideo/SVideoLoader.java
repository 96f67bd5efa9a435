/*
 * Builds POST requests for short-video lists and turns each answer into MemberVideo objects for a
 * listener. The type passed in is echoed back so one listener can tell feeds apart. The same
 * parsing is exposed as parseVideos.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.android.volley.Request;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 小视频列表的加载：建立请求，应答（JSON 的 Videos 数组）解析后交给监听器；同城频道的省份与城市为共用
 */
public class SVideoLoader {

    public interface SVideoLoadListener {
        void onLoadSuccess(int type, ArrayList<MemberVideo> videos);

        void onLoadError(int type);
    }

    /**
     * A single shared instance, created eagerly; getInstance always returns it.
     */
    private static final SVideoLoader INSTANCE = new SVideoLoader();

    /** 同城频道当前的城市代码与省份 */
    public static String sCityCode;
    /**
     * Static and mutable, so every caller sees the same values.
     */
    public static String sProvince;

    public static SVideoLoader getInstance() {
        return INSTANCE;
    }

    /** 读应答中的视频，应答失败时为 null */
    public static ArrayList<MemberVideo> parseVideos(JSONObject json) {
        // A null JSON and any ReturnFlag not starting with #SUCCESS# both return null; a success
        // without a Videos array returns an empty list.
        if (json == null || !json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            return null;
        }
        ArrayList<MemberVideo> videos = new ArrayList<>();
        JSONArray array = json.optJSONArray("Videos");
        for (int i = 0; array != null && i < array.length(); i++) {
            videos.add(MemberVideo.from(array.optJSONObject(i)));
        }
        return videos;
    }

    /**
     * Only builds the request and sets its parameters; the caller must add it to a request queue
     * for it to run.
     */
    public ApiRequest<JSONObject> createRequest(final int type, String url, Map<String, String> params, final SVideoLoadListener listener) {
        ApiRequest<JSONObject> request = new ApiRequest<JSONObject>(Request.Method.POST, url, (JSONObject json) -> {
            ArrayList<MemberVideo> videos = parseVideos(json);
            // A null parse result and a network error both lead to onLoadError with the same type.
            if (videos == null) {
                listener.onLoadError(type);
            } else {
                listener.onLoadSuccess(type, videos);
            }
        }, error -> listener.onLoadError(type));
        request.setParams(params);
        return request;
    }
}
