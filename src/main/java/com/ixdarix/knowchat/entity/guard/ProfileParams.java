/*
 * Caches the channel configuration tips that are sent during registration. parse reads them from
 * the ChannelConfigBrowse reply and save writes them to preferences. load later returns them
 * without a new request.
 */
package com.ixdarix.knowchat.entity.guard;

import android.content.Context;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道配置：注册时带给服务器的渠道提示。取到后保存在偏好里，下次直接读取
 */
public class ProfileParams {

    private static final String PREF_CONFIGURATION_TIPS = "ConfigurationTips";

    public String configurationTips = "";

    /** 已保存的配置，没有时为 null */
    public static ProfileParams load(Context context) {
        String tips = PreferenceUtils.getString(context, PREF_CONFIGURATION_TIPS);
        // An empty stored value counts as absent. Saving an empty configurationTips therefore
        // makes the next load return null.
        if (StringUtils.isEmpty(tips)) {
            return null;
        }
        ProfileParams params = new ProfileParams();
        params.configurationTips = tips;
        return params;
    }

    /** 从接口应答读出配置 */
    public static ProfileParams parse(JSONObject reply) {
        ProfileParams params = new ProfileParams();
        // reply must be non-null, because optString is called on it directly. A missing key gives
        // an empty string.
        params.configurationTips = reply.optString("ConfigurationTips");
        return params;
    }

    public void save(Context context) {
        PreferenceUtils.putString(context, PREF_CONFIGURATION_TIPS, configurationTips);
    }

    public String getUrl() {
        return GuardPortUrl.of("ChannelConfigBrowse");
    }

    public Map<String, String> toParams(String deviceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("DeviceInfo", deviceInfo);
        return params;
    }
}
