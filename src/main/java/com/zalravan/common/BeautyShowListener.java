/*
 * Dialog show handler that fades the calling fragment's bottom menu out to alpha 0 when the beauty
 * panel opens.
 */
package com.zalravan.common;

import android.content.DialogInterface;

/**
 * 美颜框弹出时淡出底部按钮
 */
class BeautyShowListener implements DialogInterface.OnShowListener {

    private final NimVideoCallingFragment fragment;

    BeautyShowListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.alphaBottomMenu(0);
    }
}
