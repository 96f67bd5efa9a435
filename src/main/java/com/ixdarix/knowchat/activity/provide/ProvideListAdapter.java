/*
 * Binds each member record to a fixed-size grid card showing a cover image, premium badge, cover
 * story, rating, city, and a per-minute price with a call icon. The card size is computed once in
 * the constructor and reused both for the layout and for the image request, so every card and its
 * bitmap share one size. convert passes each row to bindCardView.
 */
package com.ixdarix.knowchat.activity.provide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.common.manager.MemberInfoManager;
import com.ixdarix.knowchat.entity.MemberAlbum;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.bumptech.glide.RequestManager;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ProvideListAdapter extends BaseQuickAdapter<MemberAlbum, BaseViewHolder> {

    private Context context;
    private RequestManager imageLoader;

    private int itemWidth;
    private int itemHeight;

    @Override
    protected void convert(BaseViewHolder helper, MemberAlbum item) {
        bindCardView(helper, item);
    }

    public ProvideListAdapter(Context context, RequestManager imageLoader, List<MemberAlbum> data) {
        super(R.layout.new_provide_list_item_layout, data);
        this.context = context;
        this.imageLoader = imageLoader;
        // Two cards share the screen width minus 34 dp, and height is width times 4/3. Example:
        // 1080 px wide at density 3 gives 34 dp = 102 px, so width is (1080 - 102) / 2 = 489 and
        // height is 652.
        itemWidth = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(this.context, 34)) / 2;
        itemHeight = (int) (itemWidth / 3f * 4);
    }

    protected void bindCardView(BaseViewHolder helper, MemberAlbum item) {
        //固定卡片布局宽高
        FrameLayout flCardRoot = helper.getView(R.id.fl_provide_card_root);
        ViewGroup.LayoutParams cardParams = flCardRoot.getLayoutParams();
        cardParams.width = itemWidth;
        cardParams.height = itemHeight;
        flCardRoot.setLayoutParams(cardParams);

        //加载封面
        ImageView ivCardCover = helper.getView(R.id.iv_provide_card_cover);
        // override requests the image at exactly the card size.
        imageLoader.load(item.coverImage1)
                .placeholder(R.drawable.provide_def_bg)
                .error(R.drawable.provide_def_bg)
                .override(itemWidth, itemHeight)
                .into(ivCardCover);
        ImageView svipBgIv = helper.getView(R.id.iv_provide_base_iten_svip_bg);
        ImageView svipLogoIv = helper.getView(R.id.iv_provide_base_iten_svip_logo);
            // The badge shows only when isSVip is exactly "1". Every branch sets both views, so
            // recycled rows never keep an old badge.
            if (StringUtils.isNotEmpty(item.isSVip)) {
                if (item.isSVip.equals("1")) {
                    svipBgIv.setVisibility(View.VISIBLE);
                    svipLogoIv.setVisibility(View.VISIBLE);
                } else {
                    svipBgIv.setVisibility(View.GONE);
                    svipLogoIv.setVisibility(View.GONE);
                }
            } else {
                svipBgIv.setVisibility(View.GONE);
                svipLogoIv.setVisibility(View.GONE);
            }
        //加载封面故事
        String coverStoryName = item.coverStoryName;
        if (StringUtils.isNotEmpty(item.coverStoryName)) {
            // setGone's flag means visible: true shows the story text and false hides it.
            helper.setGone(R.id.tv_provide_card_cover_story,true);
            helper.setText(R.id.tv_provide_card_cover_story, coverStoryName);
        } else {
            helper.setGone(R.id.tv_provide_card_cover_story,false);
        }
        //加载评分
        RatingBar rbLevel = helper.getView(R.id.rb_provide_card_evaluate);
        if (StringUtils.isNotEmpty(item.pickerBeEvaluateMark)) {
            // Doubles the mark, rounds half up, then halves it, so the rating snaps to half stars.
            // Example: 3.7 becomes 7.4, rounds to 7, and shows 3.5; 3.8 becomes 7.6, rounds to 8,
            // and shows 4.0.
            float mark = new BigDecimal(NumberParser.toFloat(item.pickerBeEvaluateMark) * 2)
                    .setScale(0, RoundingMode.HALF_UP).floatValue();
            rbLevel.setRating(mark / 2);
        } else {
            rbLevel.setRating(0f);
        }

        //加载城市
        TextView tvCity = helper.getView(R.id.tv_provide_card_city);
        String city = CityUtils.getCityName(item.city);
        if (StringUtils.isNotEmpty(city)) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(city);
        } else {
            tvCity.setVisibility(View.GONE);
        }

        //加载费用
        LinearLayout llFee = helper.getView(R.id.ll_provide_card_info);
        ImageView ivCallType = helper.getView(R.id.iv_start_call);
        TextView tvFee = helper.getView(R.id.tv_provide_card_price);
        String specialFee;
        int videoFreePrice = NumberParser.toInt(item.videoPrice);
        int audioFeePrice = NumberParser.toInt(item.audioPrice);
        // Video settings win when video is allowed. Otherwise audio is used if allowed. If neither
        // is allowed, the video icon and video price are shown. A price of zero or less shows the
        // free label.
        if ("Allow".equals(item.videoEnabled)) {
            if (videoFreePrice > 0) {
                specialFee = videoFreePrice + "聊币/分钟";
            } else {
                specialFee = "免费";
            }
            ivCallType.setImageResource(R.drawable.icon_provide_video_calling);
        } else if (!"Allow".equals(item.videoEnabled)
                && "Allow".equals(item.audioEnabled)) {
            if (audioFeePrice > 0) {
                specialFee = audioFeePrice + "聊币/分钟";
            } else {
                specialFee = "免费";
            }
            ivCallType.setImageResource(R.drawable.icon_provide_audio_calling);
        } else {
            ivCallType.setImageResource(R.drawable.icon_provide_video_calling);
            if (videoFreePrice > 0) {
                specialFee = videoFreePrice + "聊币/分钟";
            } else {
                specialFee = "免费";
            }
            if (StringUtils.isEmpty(city)) {
                llFee.setVisibility(View.GONE);
            }
        }
        llFee.setVisibility(View.VISIBLE);
        tvFee.setText(specialFee);
        // The call icon and the click on the info row are set up only when calls are enabled for
        // the current member. The click arrives through the adapter's child-click listener.
        if (MemberInfoManager.isCallEnabled()) {
            ivCallType.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ll_provide_card_info);
        } else {
            ivCallType.setVisibility(View.GONE);
        }
    }

}
