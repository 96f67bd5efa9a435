/*
 * Opens AppConfig.honorQueryUrl in BaseBrowserH5Activity from the host, with false as the last
 * launch argument.
 */
package com.ixdarix.knowchat.activity.person;

import android.view.View;

import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.config.AppConfig;

/**
 * 无剩余拨打时间提示里的链接：打开免费拨打规则页
 */
class NoMoreTimeGotoListener implements View.OnClickListener {

    private final PersonHomeInfoActivity host;

    NoMoreTimeGotoListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BaseBrowserH5Activity.launch(host, AppConfig.honorQueryUrl, false);
    }
}
