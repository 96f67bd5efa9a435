/*
 * Handles the two buttons inside a contact row. The remark button reads the stored remark name for
 * the contact and shows a dialog filled with it, and the dialog passes the new name to
 * fragment.onMemoNameModify. The action button either asks the fragment to confirm an unfollow or
 * sends a follow request through the presenter. The row position is written to
 * fragment.mClickPosition before either branch runs.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.group.remarkname.RemarkNameDialog;
import com.ixdarix.knowchat.network.onpack.MemberAttentionIncreaseOnPack;

/**
 * 联系人一行里的按钮：备注名按钮改备注名；操作按钮在已关注时取关（先确认），未关注时关注
 */
class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final ContactsBaseFragment fragment;

    ItemChildClickListener(ContactsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ContactPerson contact = (ContactPerson) adapter.getItem(position);
        // A null item has nothing to act on, and in that case mClickPosition is left unchanged.
        if (contact == null) {
            return;
        }
        fragment.mClickPosition = position;
        if (view.getId() == R.id.iv_remark_name) {
            fragment.oldRemarkName = fragment.remarkNameDao.getRemarkName(contact.memberId);
            fragment.remarkNameDialog = new RemarkNameDialog(fragment.getActivity(), fragment.oldRemarkName,
                    name -> fragment.onMemoNameModify(contact, name));
            fragment.remarkNameDialog.show();
        } else if (view.getId() == R.id.tv_contacts_action) {
            // For any list type other than 2, every row counts as followed, so the button
            // unfollows. Only type 2 checks the relation: "Friend" or "Attention" means followed,
            // and any other value, including null, leads to a follow request.
            boolean following = fragment.mType != 2 || "Friend".equals(contact.relation) || "Attention".equals(contact.relation);
            if (following) {
                fragment.cancelAttentionDialog(contact);
            } else {
                // The follow request carries the current user as the follower and the row's member
                // as the target.
                MemberAttentionIncreaseOnPack onPack = new MemberAttentionIncreaseOnPack();
                onPack.setMemberID(UserManager.getMemberId());
                onPack.setBeMemberID(contact.memberId);
                fragment.getPresenter().increaseAttention(onPack);
            }
        }
    }
}
