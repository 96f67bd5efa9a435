/*
 * Click handler that stores a shown flag in preferences for one switch hint, chosen by media type
 * and direction.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.PrefKeys;

/**
 * 开关说明弹窗“我知道了”：记下该方向的说明已看过，之后只以短提示告知
 */
class PriceHintConfirmListener implements View.OnClickListener {

    private final MineFragment host;

    private final boolean isOpen;

    private final int type;

    PriceHintConfirmListener(MineFragment host, boolean isOpen, int type) {
        this.host = host;
        this.isOpen = isOpen;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Type 1 writes an audio key and type 2 a video key, with isOpen picking the open or close
        // variant; any other type writes nothing.
        if (type == 1) {
            PreferenceUtils.putBoolean(isOpen ? PrefKeys.AUDIO_OPEN_HINT_SHOWN : PrefKeys.AUDIO_CLOSE_HINT_SHOWN, true);
        } else if (type == 2) {
            PreferenceUtils.putBoolean(isOpen ? PrefKeys.VIDEO_OPEN_HINT_SHOWN : PrefKeys.VIDEO_CLOSE_HINT_SHOWN, true);
        }
    }
}
