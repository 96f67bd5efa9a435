/*
 * Feeds a grid with the avatars of people who liked a post, capped at one row of column icons. The
 * host can push a new like count and liked flag through updatePraise, which redraws the grid. The
 * host can also register a listener for like events.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.entity.DynamicPraisePeople;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 动态详情里赞过的人：一行最多 column 个头像（最新的在前）。
 */
public class LikeAdapter extends BaseAdapter {

    /** 宿主：本人点了赞；点赞请求进行中与否 */
    public interface LikeAdapterListener {
        void like();

        void isCallingLikeInterface(boolean isCallingLike);
    }

    private final Context context;
    private final List<DynamicPraisePeople> people;
    private final int column;
    private String praiseNum;
    private boolean isLike;
    private LikeAdapterListener listener;

    public LikeAdapter(RequestQueue queue, Context context, String memberId, List<DynamicPraisePeople> people,
                       String dynamicID, int column, String praiseNum, boolean isLike) {
        this.context = context;
        this.people = people;
        // Clamped to at least 1, so a zero or negative value still shows one avatar when anyone
        // has liked the post.
        this.column = Math.max(1, column);
        this.praiseNum = praiseNum;
        this.isLike = isLike;
    }

    public void setLikeAdapterListener(LikeAdapterListener listener) {
        this.listener = listener;
    }

    /** 本地点赞后：新的赞数，本人已赞 */
    public void updatePraise(String praiseNum, boolean isLike) {
        this.praiseNum = praiseNum;
        this.isLike = isLike;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the first column people are shown. For example, 7 likers with column 5 give 5
        // icons, and an empty list gives none.
        return Math.min(people.size(), column);
    }

    @Override
    public Object getItem(int position) {
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed view is reused only when it is an ImageView; otherwise a new one is created.
        ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Every avatar is a 24 dp square, converted to pixels for the current screen density.
        int size = DensityUtils.dp2px(context, 24);
        icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageLoader.getInstance().displayImage(people.get(position).iconImage, icon);
        return icon;
    }
}
