/*
 * Binds each Dynamic item into a card of a two-column grid. The constructor computes one card size
 * from the screen width. Every bind applies that size to the card root, loads the cover at that
 * size, shows the praise count and toggles the multi-image badge.
 */
package com.ixdarix.knowchat.group.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.group.person.Dynamic;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.List;

public class PersonDynamicAdapter extends BaseQuickAdapter<Dynamic, BaseViewHolder> {

    private Context context;
    private GlideManager imageLoader;
    private int itemWidth;
    private int itemHeight;

    public PersonDynamicAdapter(Context context, GlideManager imageLoader, List<Dynamic> data) {
        super(R.layout.holder_person_dynamic, data);
        this.context = context;
        this.imageLoader = imageLoader;
        // Two columns share the screen width minus 42dp. For example, a 1080px screen at density 3
        // loses 126px, giving (1080 - 126) / 2 = 477px per card.
        itemWidth = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(this.context, 42.0F)) / 2;
        // Height keeps a 3:4 width-to-height ratio, truncated to int: 477 / 3 * 4 = 636px.
        itemHeight = (int) ((float) itemWidth / 3f * 4f);
    }

    @Override
    protected void convert(BaseViewHolder holder, Dynamic item) {
        bindDynamic(holder, item);
    }

    protected void bindDynamic(BaseViewHolder holder, Dynamic dynamic) {
        FrameLayout rootLayout = (FrameLayout) holder.getView(R.id.fl_provide_card_root);
        // The params are changed and set back on each bind, so a recycled card always takes the
        // computed size.
        final ViewGroup.LayoutParams stubLayoutParams = rootLayout.getLayoutParams();
        stubLayoutParams.width = itemWidth;
        stubLayoutParams.height= itemHeight;
        rootLayout.setLayoutParams(stubLayoutParams);

        ImageView coverView = (ImageView) holder.getView(R.id.iv_provide_card_cover);
        // override decodes the cover at the card's pixel size. The same default drawable serves
        // while loading and on failure.
        imageLoader.load(dynamic.coverUrl)
                .placeholder(R.drawable.provide_def_bg)
                .error(R.drawable.provide_def_bg)
                .override(itemWidth, itemHeight)
                .into(coverView);

        TextView praisedNum = (TextView) holder.getView(R.id.tv_praised_num);
        praisedNum.setText(dynamic.praiseCount);

        ImageView ivMulImg = (ImageView) holder.getView(R.id.iv_whether_mul_img);
        // 1 表示多图动态
        if (NumberParser.toInt(dynamic.imageType) == 1) {
            ivMulImg.setVisibility(View.VISIBLE);
        } else {
            ivMulImg.setVisibility(View.GONE);
        }
    }
}
