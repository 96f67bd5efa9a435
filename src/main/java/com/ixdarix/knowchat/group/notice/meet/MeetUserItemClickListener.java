/*
 * Opens the home page of the meet user in the tapped row, using the fragment's activity as the
 * launch context.
 */
package com.ixdarix.knowchat.group.notice.meet;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.bean.MeetMemberBean;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点见面用户一行：打开其个人主页
 */
class MeetUserItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final MeetUserFragment fragment;

    MeetUserItemClickListener(MeetUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MeetMemberBean bean = (MeetMemberBean) adapter.getItem(position);
        // A null item, for a position with no data, opens nothing.
        if (bean != null) {
            PersonHomeActivity.start(fragment.getActivity(), bean.getMemberID());
        }
    }
}
