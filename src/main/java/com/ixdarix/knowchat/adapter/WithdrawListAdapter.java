/*
 * Binds withdrawal records to rows inflated from a layout the caller chooses, writing each
 * record's three texts into three fixed TextViews.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Withdraw;

import java.util.List;

/**
 * 提现记录列表
 */
public class WithdrawListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Withdraw> list;
    /**
     * The row layout must contain tvFirst_withdraw, tvSecond_withdraw and tvThird_withdraw, or
     * binding fails when it calls setText on a missing view.
     */
    private final int layoutId;

    public WithdrawListAdapter(Context context, List<Withdraw> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the list attaches the row itself, while the parent still
            // supplies its layout params.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // Every bind rewrites all three texts, so a recycled row keeps nothing from its previous
        // record.
        Withdraw item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvFirst_withdraw)).setText(item.firstText);
        ((TextView) convertView.findViewById(R.id.tvSecond_withdraw)).setText(item.secondText);
        ((TextView) convertView.findViewById(R.id.tvThird_withdraw)).setText(item.thirdText);
        return convertView;
    }
}
