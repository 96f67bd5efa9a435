/*
 * Binds free-member cards in a two-column grid. Each card is sized to half the screen width minus
 * margins at a 3:4 ratio, the cover image is loaded at that size, and cover and video-button
 * clicks are wired up.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideUtils;

import java.util.List;

/**
 * 免费女神列表Adapter
 */
public class FreeGoddessAdapter extends BaseQuickAdapter {

    Context context;
    private int itemWidth;
    private int itemHeight;

    public FreeGoddessAdapter(Context context, List<FreeGoddessMembers> goddessMembers) {
        super(R.layout.holder_free_goddess_list_item, goddessMembers);
        this.context = context;
        int screenWidth = DensityUtils.getScreenWidth(context);
        int itemMarginHorizontal = DensityUtils.dp2px(context, 42.0F);
        // Example: a 1080 px wide screen at density 3 turns 42 dp into 126 px, so each card is
        // (1080 - 126) / 2 = 477 px wide and (int)(477 / 3 * 4) = 636 px tall.
        itemWidth = (screenWidth - itemMarginHorizontal) / 2;
        // 宽高比 3:4
        itemHeight = (int) (itemWidth / 3.0F * 4.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper, (FreeGoddessMembers) item);
    }

    protected void bindMember(BaseViewHolder helper, FreeGoddessMembers member) {
        FrameLayout flRootLayout = helper.getView(R.id.fl_free_goddess_card_root);
        // Layout params are reset on every bind so recycled views always take the computed card
        // size.
        ViewGroup.LayoutParams layoutParams = flRootLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        flRootLayout.setLayoutParams(layoutParams);

        //封面
        ImageView imageView = helper.getView(R.id.iv_free_goddess_card_cover);
        // Decoding at the card's exact pixel size keeps loaded bitmaps no larger than the card,
        // and the same drawable is used for both the loading and failure states.
        GlideUtils.with(context).load(member.getCoverImage1())
                .placeholder(R.drawable.provide_def_bg).error(R.drawable.provide_def_bg)
                .override(itemWidth,itemHeight)
                .into(imageView);
        // 封面点击事件
        imageView.setOnClickListener(new CardClickListener(this, member));

        //视频按钮
        helper.addOnClickListener(R.id.iv_call_video);
    }

}
