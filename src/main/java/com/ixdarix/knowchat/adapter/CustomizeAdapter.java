/*
 * RecyclerView adapter for the private-customisation modules. Each Moudle gets one row with its
 * name, a people count, the first member's cover as a large picture, then the other members'
 * covers as small pictures and a closing "more" label. The small pictures and label are rebuilt in
 * code on every bind. Taps go through the optional itemListener with the module position and, for
 * pictures, an inner index; while the listener is null, taps do nothing.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.activity.dynamic.entity.Moudle;

import java.util.List;

/**
 * 私人订制模块列表：每个模块一行，模块名与人数、第一位会员大图、其后会员小图与“更多”
 */
public class CustomizeAdapter extends RecyclerView.Adapter<CustomizeAdapter.MoudleHolder> {

    /** 点击回调：外层为模块位置，内层为该模块中的位置 */
    public interface CustomizeItemListener {
        /** 小图或“更多”：内层位置为小图序号（第二位会员起），“更多”为最后一位会员的序号 */
        void onGetOutSelectLayoutPosition(int outPosition, int innerPosition);

        void onClickFirstShowPic(int outPosition, int innerPosition);

        void onClickPeopleNum(int outPosition);
    }

    /**
     * Public and nullable; each click reads it when the click happens, so it may be set after
     * binding.
     */
    public CustomizeItemListener itemListener;

    private final Context context;
    private final List<Moudle> moudles;

    public CustomizeAdapter(Context context, List<Moudle> moudles) {
        this.context = context;
        this.moudles = moudles;
    }

    @NonNull
    @Override
    public MoudleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoudleHolder(LayoutInflater.from(context).inflate(R.layout.item_customize_moudle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MoudleHolder holder, int position) {
        // The adapter position is captured once per bind and reused by every click listener of
        // this row.
        final int out = holder.getAdapterPosition();
        Moudle moudle = moudles.get(position);
        List<MemberAlbum> albums = moudle.getMemberAlbums();
        holder.name.setText(moudle.getSubMoudleName());
        // The people count is formatted into a string resource; tapping it reports only the module
        // position.
        holder.peopleNum.setText(context.getString(R.string.provide_customize_people_num, moudle.getPeopleNum()));
        holder.peopleNum.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onClickPeopleNum(out);
            }
        });
        if (!albums.isEmpty()) {
            Glide.with(context).load(albums.get(0).getCoverImage1()).into(holder.firstPic);
        } else {
            // Clearing makes sure a recycled holder does not keep the previous module's first
            // cover when this module has no members.
            Glide.with(context).clear(holder.firstPic);
        }
        // Set even when albums is empty; it always reports inner position 0.
        holder.firstPic.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onClickFirstShowPic(out, 0);
            }
        });
        // Old children must be removed first because holders are recycled; without this, pictures
        // from earlier modules would pile up in the strip.
        holder.pics.removeAllViews();
        // Side length in pixels, from a dimension resource, shared by every small picture and by
        // the "more" label.
        int size = context.getResources().getDimensionPixelSize(R.dimen.provide_customize_pic_size);
        for (int i = 1; i < albums.size(); i++) {
            // The inner index is shifted so the second member is 0: with 4 albums, the pictures
            // for albums 1, 2 and 3 report 0, 1 and 2.
            final int inner = i - 1;
            ImageView pic = new ImageView(context);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(albums.get(i).getCoverImage1()).into(pic);
            pic.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onGetOutSelectLayoutPosition(out, inner);
                }
            });
            holder.pics.addView(pic, new LinearLayout.LayoutParams(size, size));
        }
        TextView more = new TextView(context);
        more.setText(R.string.provide_customize_more);
        // With 4 albums this gives 3; with an empty album list it gives -1.
        final int moreInner = albums.size() - 1;
        more.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onGetOutSelectLayoutPosition(out, moreInner);
            }
        });
        // The "more" label is always added last, even when there are no small pictures, at the
        // same square size.
        holder.pics.addView(more, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    public int getItemCount() {
        return moudles.size();
    }

    /**
     * Caches the four views of a module row so binding does no repeated lookups.
     */
    static class MoudleHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView peopleNum;
        final ImageView firstPic;
        final LinearLayout pics;

        MoudleHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_customize_moudle_name);
            peopleNum = itemView.findViewById(R.id.tv_customize_people_num);
            firstPic = itemView.findViewById(R.id.iv_customize_first_pic);
            pics = itemView.findViewById(R.id.ll_customize_pics);
        }
    }
}
