/*
 * ListView adapter for a dynamic's comments. Each row is a plain TextView built in code with 6 dp
 * of padding. The text joins the commenter, an optional reply target and the content. getComment
 * gives callers the typed comment at a position.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarix.knowchat.entity.DynamicComment;
import com.ixdarix.knowchat.utils.DensityUtils;

import java.util.List;

/**
 * 动态详情的评论：“昵称 回复 被回复人: 内容”。
 */
public class DynamicCommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<DynamicComment> comments;

    public DynamicCommentAdapter(Context context, List<DynamicComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public DynamicComment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise it makes a new one, with
        // no layout inflation.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtils.dp2px(context, 6);
        // Padding is converted from dp on each bind and applied evenly on all four sides.
        view.setPadding(padding, padding, padding, padding);
        DynamicComment c = comments.get(position);
        // Example: nickname A, beNickname B and content hi give "A 回复 B: hi"; when beNickname is
        // null or empty the text is "A: hi".
        String target = c.beNickname == null || c.beNickname.isEmpty() ? "" : " 回复 " + c.beNickname;
        view.setText(c.nickname + target + ": " + c.content);
        return view;
    }
}
