/*
 * Builds each gift cell in code as a vertical pair of a square image and a caption, sized to the
 * column width the caller passes in. The caption is the gift name with its count, except for the
 * entry whose id is "0", which shows only its name. A cell is reused when the grid passes one
 * back, and only its image and text are rebound.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.entity.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人主页收到的礼物格：礼物图与件数（编号 "0" 的送礼占位显示其文字）
 */
public class GiftCountAdapter extends BaseAdapter {

    private final Context context;
    private final List<Gift> gifts;
    /**
     * Pixel width of one grid column, also used as the side of the square image.
     */
    private final int columnWidth;

    public GiftCountAdapter(Context context, List<Gift> gifts, int columnWidth) {
        this.context = context;
        this.gifts = gifts;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(columnWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            // The image must be child 0 and the text child 1, because getView looks them up by
            // index and casts them.
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(columnWidth, columnWidth));
            cell.addView(new TextView(context));
        }
        Gift gift = gifts.get(position);
        ImageLoader.getInstance().displayImage(gift.iconUrl, (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText("0".equals(gift.giftId) ? gift.name : gift.name + " x" + gift.count);
        return cell;
    }
}
