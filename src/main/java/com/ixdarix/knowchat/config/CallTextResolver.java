/*
 * Resolves call-screen prompt text. Text stored in preferences under "CallText_" plus the enum
 * constant name takes priority; otherwise the bundled string resource is used.
 */
package com.ixdarix.knowchat.config;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.utils.PreferenceUtils;

/**
 * 通话中的提示文字：服务端下发过的用下发的，否则用内置文字
 */
public class CallTextResolver {

    /** 提示文字的键 */
    public enum CallKey {
        /** 人脸检测提示 */
        CALL_FACE(R.string.kc_call_face_hint),
        /** 未检测到人脸的提示（多条以 ## 分隔） */
        CALL_NOFACE(R.string.kc_call_noface_hints);

        final int defaultRes;

        CallKey(int defaultRes) {
            this.defaultRes = defaultRes;
        }
    }

    public static String getText(CallKey key) {
        // For example, CALL_FACE reads the key "CallText_CALL_FACE", so renaming an enum constant
        // changes its key and stored text is no longer found.
        String text = PreferenceUtils.get("CallText_" + key.name());
        if (text == null || text.isEmpty()) {
            // Null and empty values both fall back to the resource, so stored text can never blank
            // out a prompt.
            text = MyApplication.getContext().getString(key.defaultRes);
        }
        return text;
    }
}
