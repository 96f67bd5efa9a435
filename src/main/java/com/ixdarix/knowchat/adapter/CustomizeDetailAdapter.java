/*
 * BaseQuickAdapter that binds each MemberAlbum to the detail item layout. Glide loads the first
 * cover image, and the nickname and a city name are set as text. CityUtils turns the album's city
 * value into the displayed name.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.utils.CityUtils;

import java.util.List;

/**
 * 私人订制模块详情的两列网格：封面、昵称与城市
 */
public class CustomizeDetailAdapter extends BaseQuickAdapter<MemberAlbum, BaseViewHolder> {

    private final Context context;

    public CustomizeDetailAdapter(Context context, List<MemberAlbum> data) {
        super(R.layout.item_customize_detail, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberAlbum item) {
        ImageView cover = helper.getView(R.id.iv_customize_detail_cover);
        // The default background shows while the cover loads, so a recycled cell never flashes its
        // previous image.
        Glide.with(context).load(item.getCoverImage1()).placeholder(R.drawable.provide_def_bg).into(cover);
        helper.setText(R.id.tv_customize_detail_nickname, item.getNickname());
        helper.setText(R.id.tv_customize_detail_city, CityUtils.getCityName(item.getCity()));
    }
}
