/*
 * Gives the member level icon a touch area 10dp larger on each side through a TouchDelegate on its
 * parent.
 */
package com.ixdarix.knowchat.group.mine;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.ixdarix.knowchat.utils.DensityUtils;

/**
 * 扩大会员等级图标的点击区域：四边各外扩 10dp
 */
class MemberLevelExpandRunnable implements Runnable {

    private final MineFragment host;

    MemberLevelExpandRunnable(MineFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        View icon = host.mIvMineMemberLevel;
        // Skips the work when the fragment is detached or the parent is not a View.
        if (host.getActivity() == null || !(icon.getParent() instanceof View)) {
            return;
        }
        Rect bounds = new Rect();
        // The hit rect is parent-relative and only meaningful after layout. A parent holds one
        // TouchDelegate, so setting it replaces any earlier one.
        icon.getHitRect(bounds);
        int extra = DensityUtils.dp2px(host.getActivity(), 10f);
        bounds.inset(-extra, -extra);
        ((View) icon.getParent()).setTouchDelegate(new TouchDelegate(bounds, icon));
    }
}
