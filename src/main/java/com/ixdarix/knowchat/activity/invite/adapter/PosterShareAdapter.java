/*
 * Binds poster entries into cards sized from the screen width. Each card shows the item's image
 * with rounded corners. It also shows the same QR code image for every item, loaded from qrCodeUrl
 * as a bitmap and delivered through a PosterQrCodeTarget rather than straight into the view.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 *
 * 邀请好友分享适配器
 *
 */
public class PosterShareAdapter extends BaseQuickAdapter<AppWordConfig, BaseViewHolder> {

    String shareUrl;
    private String qrCodeUrl;
    private GlideManager imageLoader;
    private int itemWidth;
    private int itemHeight;
    int qrCodeSize;

    public PosterShareAdapter(GlideManager loader, String url, String codeUrl) {
        super(R.layout.poster_share_item_layout);
        imageLoader = loader;
        shareUrl = url;
        qrCodeUrl = codeUrl;
        // Computed once from the system metrics. At 1080 px width and density 3, itemWidth = 1080
        // - 420 = 660, qrCodeSize = 63 * 3 = 189, and itemHeight = (int)(660 / 50 * 69) = 910,
        // which gives a 50:69 card.
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        itemWidth = metrics.widthPixels - (int) (140.0f * metrics.density);
        qrCodeSize = (int) (63.0f * metrics.density);
        itemHeight = (int) ((itemWidth / 50f) * 69f);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppWordConfig item) {
        bindItem(holder,item);
    }


    protected void bindItem(BaseViewHolder holder, AppWordConfig item) {
        View root = holder.getView(R.id.flPosterShareRoot);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        root.setLayoutParams(params);

        ImageView ivShareIcon = (ImageView) holder.getView(R.id.ivPosterShareIconImage);
        final ImageView ivQrCodeImage = (ImageView) holder.getView(R.id.ivQrCodeImage);

        imageLoader.load(item.imageUrl)
                .placeholder(R.drawable.person_info_photo_bg)
                .error(R.drawable.person_info_photo_bg)
                .transform(new RoundedCorners(6)).into(ivShareIcon);

        // asBitmap makes Glide hand the target a Bitmap instead of a Drawable. The placeholder
        // covers the wait, and the error drawable covers a failed load.
        imageLoader.asBitmap().load(qrCodeUrl)
                .placeholder(R.drawable.news_bg_head)
                .error(R.drawable.news_bg_head)
                .centerCrop().into(new PosterQrCodeTarget(this, ivQrCodeImage, item, ivQrCodeImage));
    }

}
