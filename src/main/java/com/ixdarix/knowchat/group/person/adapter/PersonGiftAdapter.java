/*
 * Binds Gift items into cells. Each cell loads the gift icon at a square size fixed at
 * construction and shows the gift count as "x N".
 */
package com.ixdarix.knowchat.group.person.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideManager;

import java.util.List;

public class PersonGiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    private Context context;
    private GlideManager imageLoader;
    private int itemSize;

    public PersonGiftAdapter(Context context, GlideManager imageLoader, List<Gift> data) {
        super(R.layout.holder_person_gift, data);
        this.context = context;
        this.imageLoader = imageLoader;
        // Four cells share the screen width minus 60dp. For example, 1080px at density 3 gives
        // (1080 - 180) / 4 = 225px, which is used only as the icon's decode size.
        itemSize = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(context, 60.0F)) / 4;
    }

    @Override
    protected void convert(BaseViewHolder holder, Gift item) {
        bindGift(holder, item);
    }

    protected void bindGift(BaseViewHolder holder, Gift dynamic) {
        ImageView imgGiftIcon = (ImageView) holder.getView(R.id.iv_person_gift_icon);
        TextView imgGiftIconNum = (TextView) holder.getView(R.id.tv_person_gift_icon_nums);
        imageLoader.load(dynamic.iconUrl)
                .placeholder(R.drawable.gift_default)
                .error(R.drawable.gift_default)
                .override(itemSize, itemSize)
                .into(imgGiftIcon);
        // Concatenation turns the count into text, so a count of 3 shows as "x 3".
        imgGiftIconNum.setText("x " + dynamic.count);
    }
}
