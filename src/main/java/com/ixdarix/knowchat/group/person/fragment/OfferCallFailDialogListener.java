/*
 * Buttons of the dialog shown after a failed call check. The left button opens the free dial guide
 * with the member's first show clip; the right button does nothing here.
 */
package com.ixdarix.knowchat.group.person.fragment;

import com.ixdarix.knowchat.activity.guard.FreeLeadDialogActivity;
import com.ixdarix.knowchat.common.manager.ConfirmDialogHelper;

/**
 * 通话校验失败的提示框：左按钮（了解免费拨打规则、获取免费拨打时间）进入免费拨打引导，右按钮只关闭
 */
class OfferCallFailDialogListener implements ConfirmDialogHelper.ConfirmListener {

    private final PersonHomeFragment fragment;
    private final String channelName;
    private final String platform;

    OfferCallFailDialogListener(PersonHomeFragment fragment, String channelName, String platform) {
        this.fragment = fragment;
        this.channelName = channelName;
        this.platform = platform;
    }

    @Override
    public void onLeftClick() {
        if (fragment.getActivity() == null) {
            return;
        }
        // An empty string is used when the profile is missing or has no clips, so the guide still
        // opens.
        String clip = fragment.mPeronInfoPack != null && !fragment.mPeronInfoPack.getShowClips().isEmpty()
                ? fragment.mPeronInfoPack.getShowClips().get(0) : "";
        FreeLeadDialogActivity.launchActivity(fragment.getActivity(), clip);
    }

    @Override
    public void onRightClick() {
    }
}
