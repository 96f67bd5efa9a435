/*
 * Called with the popup, the clicked item view and that item's label.
 */
package com.ixdarix.knowchat.activity.person;

import android.view.View;

/**
 * 更多菜单中一项被点击，menuTag 为该项的标记
 */
interface MoreMenuListener {

    void onMenuClick(MoreMenuPopup popupView, View v, String menuTag);
}
