/*
 * Opens the gift shop for a dynamic's author. It passes the author's id, nick name and icon, the
 * source type "Dynamic" and the dynamic's id, so the gift is recorded against this dynamic.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.gift.GiftShopActivity;
import com.ixdarix.knowchat.entity.Dynamic;

/**
 * 打赏：打开礼物商店，礼物记在这条动态上
 */
class GiftClickListener implements View.OnClickListener {

    private final Dynamic item;

    GiftClickListener(FriendCircleAdapter adapter, Dynamic item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context starts the activity. Extras are read from item at click time.
        Intent intent = new Intent(v.getContext(), GiftShopActivity.class);
        intent.putExtra("PersonID", item.memberID);
        intent.putExtra("PersonNickName", item.nickName);
        intent.putExtra("PersonIconImage", item.iconImage);
        intent.putExtra("GiftSourceType", "Dynamic");
        intent.putExtra("GiftSourceID", item.dynamicID);
        v.getContext().startActivity(intent);
    }
}
