/*
 * Binds share-link entries into list rows sized from the screen width. The constructor computes
 * the row and icon sizes once. bindItem applies those sizes, fills in the title and content text,
 * loads the icon with a fallback drawable, and chooses the row background from its position.
 */
package com.ixdarix.knowchat.activity.invite.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AppWordConfig;
import com.ixdarix.knowchat.utils.GlideManager;

/**
 *
 * 邀请好友分享适配器
 *
 */
public class LinkShareAdapter extends BaseQuickAdapter<AppWordConfig, BaseViewHolder> {

    private String shareUrl;
    private GlideManager imageLoader;
    private int itemWidth;
    private int itemHeight;
    private int iconSize;

    public LinkShareAdapter(GlideManager loader, String url) {
        super(R.layout.link_share_item_layout);
        imageLoader = loader;
        shareUrl = url;
        // Sizes use the system display metrics and are computed once. At 1080 px width and density
        // 3, itemWidth = 1080 - 180 = 900, itemHeight = (int)(900 / 323 * 109) = 303, and iconSize
        // = 303 - 60 = 243. This keeps a 323:109 row ratio.
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        itemWidth = metrics.widthPixels - (int) (60.0f * metrics.density);
        itemHeight = (int) ((itemWidth / 323f) * 109f);
        iconSize = itemHeight - (int) (20f * metrics.density);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppWordConfig item) {
        bindItem(holder,item);
    }


    protected void bindItem(BaseViewHolder holder, AppWordConfig item) {

        View root = holder.getView(R.id.llLinkShareRoot);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        root.setLayoutParams(params);

        holder.setText(R.id.tvShareTitle, item.title);
        holder.setText(R.id.tvShareDescription, item.content);

        ImageView ivShareIcon = (ImageView) holder.getView(R.id.ivShareIcon);

        imageLoader.load(item.imageUrl)
                .placeholder(R.drawable.common_def_square_70)
                .error(R.drawable.common_def_square_70)
                .centerCrop().into(ivShareIcon);

        ViewGroup.LayoutParams iconParams = ivShareIcon.getLayoutParams();
        iconParams.height = iconSize;
        iconParams.width = iconSize;
        ivShareIcon.setLayoutParams(iconParams);

        // The row left without the dashed background is position 1 when there are more than two
        // items, and position 0 otherwise. For example, with three items row 1 is plain; with two
        // items row 0 is plain.
        if (holder.getAdapterPosition() == ((getData().size()>2)?1:0)){
            root.setBackground(null);
        } else {
            root.setBackgroundResource(R.drawable.dash_line_shape);
        }

    }

}
