/*
 * Long-press handler for an intimacy row. It shows a one-item popup under the pressed view, and
 * choosing that item asks the host fragment to end the intimacy with the row's member.
 */
package com.ixdarix.knowchat.activity.notice;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.notice.popup.MenuPopup;
import com.ixdarix.knowchat.bean.IntimacyMembersBean;

/**
 * 亲密列表长按：弹出“解除亲密关系”菜单
 */
class IntimacyLongClickListener implements View.OnLongClickListener {

    private final NoticeIntimacyFragment host;
    private final IntimacyMembersBean membersBean;
    private final BaseViewHolder holder;

    IntimacyLongClickListener(NoticeIntimacyFragment host, IntimacyMembersBean membersBean, BaseViewHolder holder) {
        this.host = host;
        this.membersBean = membersBean;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The popup is stored on host.menuPopup so the fragment keeps the open menu. The row
        // position is read from the holder when the item is chosen, not when the menu opens, so it
        // reflects any shift in the list in between.
        host.menuPopup = new MenuPopup(host.mContext, host.getString(R.string.kc_empty_intimacy),
                item -> host.onEmptyIntimacy(membersBean.getBeMemberID(), holder.getAdapterPosition()));
        host.menuPopup.showAsDropDown(v);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
