/*
 * On a tap, toggles the bars of the browse screen, reached through the view's context, which must
 * be a PickImageBrowseActivity for the cast to hold.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

/**
 * 点预览中的图片：显示或隐藏上下操作栏
 */
class PreviewClickListener implements View.OnClickListener {

    PreviewClickListener(PickImageBrowseActivity.PreviewAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        ((PickImageBrowseActivity) v.getContext()).toggleBars();
    }
}
