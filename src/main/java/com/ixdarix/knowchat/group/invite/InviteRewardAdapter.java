/*
 * Binds invitation list rows of three kinds to two layouts. Own and invited-user rows share the
 * reward layout: convert loads the avatar with Glide at 45dp and picks a tag icon. Waiting rows
 * use a separate layout, and convert leaves them unbound. An invited user's activity status
 * decides between the active and rest tags.
 */
package com.ixdarix.knowchat.group.invite;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.bean.InviteUserBean;
import com.ixdarix.knowchat.common.manager.AvatarTransform;
import com.ixdarix.knowchat.utils.DensityUtils;

public class InviteRewardAdapter extends BaseMultiItemQuickAdapter<InviteUserBean, BaseViewHolder> {

    /**
     * Compared against InviteUserBean.getIsActive here and in
     * InviteRewardFragment.getIncreaseScale.
     */
    public static final String STATUS_ACTIVE = "1";
    public static final String STATUS_INACTIVE = "0";

    public InviteRewardAdapter() {
        super(null);
        // 1：自己，2：被邀请用户，0：等待邀请
        addItemType(1, R.layout.holder_invite_reward);
        // Invited-user rows reuse the own-row layout, and only the tag icon set in convert tells
        // them apart.
        addItemType(2, R.layout.holder_invite_reward);
        // Waiting rows fall through to the default branch in convert, so their layout is shown as
        // inflated.
        addItemType(0, R.layout.holder_invite_wait);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserBean item) {
        switch (item.getItemType()) {
            case 1:
            case 2:
                // The avatar size is converted from 45dp to pixels for the current screen density
                // before the transform is built.
                int size = DensityUtils.dip2px(mContext, 45.0F); //头像大小
                RoundedImageView headIcon = helper.getView(R.id.holder_invite_user_icon);
                Glide.with(mContext)
                        .load(item.getIconImage3())
                        .apply(AvatarTransform.create(size))
                        .into(headIcon);
                ImageView inviteTag = helper.getView(R.id.iv_invite_tag);
                if (item.getItemType() == 1) {
                    //自己
                    inviteTag.setImageResource(R.drawable.ic_invite_self_tag);
                } else if (item.getItemType() == 2) {
                    // The constant is the receiver of equals, so a null status is safe here. Any
                    // value other than "1" gets the rest tag.
                    if (STATUS_ACTIVE.equals(item.getIsActive())) {
                        //邀请
                        inviteTag.setImageResource(R.drawable.ic_invite_active_tag);
                    } else {
                        inviteTag.setImageResource(R.drawable.ic_invite_rest_tag);
                    }
                }
                break;
            default:
                break;
        }
    }

}
