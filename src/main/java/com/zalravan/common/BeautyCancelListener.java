/*
 * Dialog cancel handler that fades the calling fragment's bottom menu back to full opacity when
 * the beauty panel closes.
 */
package com.zalravan.common;

import android.content.DialogInterface;

/**
 * 美颜框关闭时淡入底部按钮
 */
class BeautyCancelListener implements DialogInterface.OnCancelListener {

    private final NimVideoCallingFragment fragment;

    BeautyCancelListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.alphaBottomMenu(1);
    }
}
