/*
 * Binds MemberVideo items into the same card layout the dynamic adapter uses. It shares that
 * adapter's two-column 3:4 sizing, cover loading and praise count, but has no multi-image badge.
 */
package com.ixdarix.knowchat.group.person.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideManager;

import java.util.List;

public class PersonMemberVideoAdapter extends BaseQuickAdapter<MemberVideo, BaseViewHolder> {

    private Context context;
    private GlideManager imageLoader;
    private int itemWidth;
    private int itemHeight;

    public PersonMemberVideoAdapter(Context context, GlideManager imageLoader, List<MemberVideo> data) {
        super(R.layout.holder_person_dynamic, data);
        this.context = context;
        this.imageLoader = imageLoader;
        // Same sizing as the dynamic grid: a 1080px screen at density 3 gives a card of 477 by 636
        // px.
        itemWidth = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(this.context, 42.0F)) / 2;
        itemHeight = (int) ((float) itemWidth / 3f * 4f);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberVideo item) {
        bindVideo(holder, item);
    }

    protected void bindVideo(BaseViewHolder holder, MemberVideo item) {
        FrameLayout rootLayout = (FrameLayout) holder.getView(R.id.fl_provide_card_root);
        // The size is written into the recycled root's params on every bind, so each card ends up
        // the same size whatever it showed before.
        final ViewGroup.LayoutParams stubLayoutParams = rootLayout.getLayoutParams();
        stubLayoutParams.width = itemWidth;
        stubLayoutParams.height= itemHeight;
        rootLayout.setLayoutParams(stubLayoutParams);

        ImageView coverView = (ImageView) holder.getView(R.id.iv_provide_card_cover);
        imageLoader.load(item.coverUrl)
                .placeholder(R.drawable.provide_def_bg)
                .error(R.drawable.provide_def_bg)
                .override(itemWidth, itemHeight)
                .into(coverView);
        TextView praisedNum = (TextView) holder.getView(R.id.tv_praised_num);
        // Appending an empty string converts praiseCount to its string form before it reaches
        // setText.
        praisedNum.setText(item.praiseCount + "");
    }
}
