/*
 * Dispatches taps on the child views of a dynamic row by view id. The dynamic is looked up by
 * adapter position, then the code opens the author's home page, toggles a praise, opens the
 * comment dialog, follows the author, checks a video call, expands the text or opens the detail
 * page. Praise, comment and text taps are skipped for rows whose dynamicID is empty. Praise
 * changes the entity locally before the request is sent.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicCache;
import com.ixdarix.knowchat.activity.discover.friendcircle.PersonDynamicActivity;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;
import com.ixdarix.knowchat.view.ExpandableTextView;

/**
 * 动态里的按钮：头像、点赞、评论、关注、视频通话、文字
 */
class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final DynamicBaseFragment fragment;

    ItemChildClickListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item ends the handling, so a tap on a stale position does nothing.
        Dynamic dynamic = fragment.mAdapter.getItem(position);
        if (dynamic == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ivIcon) {
            PersonHomeActivity.start(fragment.getActivity(), dynamic.memberID);
        } else if (id == R.id.ivPraise) {
            if (dynamic.dynamicID.isEmpty()) {
                return;
            }
            // Anything other than "Yes", including null, counts as not praised, so the tap adds a
            // praise.
            boolean praise = !"Yes".equals(dynamic.praised);
            dynamic.praised = praise ? "Yes" : "No";
            // Clamped at zero: removing a praise from 0 stays 0 instead of -1, while adding one to
            // 4 gives 5.
            dynamic.praiseCount = Math.max(0, dynamic.praiseCount + (praise ? 1 : -1));
            // Only a new praise plays the scale animation; removing one does not.
            if (praise) {
                fragment.praiseAnimator(view);
            }
            // The flag and count were already changed above, so the row shows the new state before
            // the server answers; the cache update follows.
            fragment.dynamicPraisePack(praise, dynamic.memberID, dynamic.dynamicID);
            DynamicCache.getInstance().update(dynamic);
        } else if (id == R.id.ivComment) {
            if (dynamic.dynamicID.isEmpty()) {
                return;
            }
            // The row position is stored on the fragment before the dialog opens.
            fragment.commentPosition = position;
            fragment.showCommentDialog(dynamic);
        } else if (id == R.id.tv_attention) {
            fragment.increaseAttention(dynamic.memberID);
        } else if (id == R.id.ivVideoChat) {
            fragment.chatCallVerify(dynamic);
        } else if (id == R.id.expand_collapse) {
            ((ExpandableTextView) view.getParent()).toggle();
        } else if (id == R.id.tvDynamicContent || id == R.id.expandable_text) {
            if (dynamic.dynamicID.isEmpty()) {
                return;
            }
            // Text taps open the detail page without the nick name extra that ItemClickListener
            // adds.
            Intent intent = new Intent(fragment.getActivity(), PersonDynamicActivity.class);
            intent.putExtra(PersonDynamicActivity.EXTRA_MEMBER_ID, dynamic.memberID);
            intent.putExtra(PersonDynamicActivity.EXTRA_DYNAMIC_ID, dynamic.dynamicID);
            fragment.startActivity(intent);
        }
    }
}
