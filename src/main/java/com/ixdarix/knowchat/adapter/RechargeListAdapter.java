/*
 * Binds recharge records to rows inflated from a layout the caller chooses, filling in the name,
 * amount and time of each record. A row is reused when the list passes one back, and its three
 * texts are overwritten on every bind.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Recharge;

import java.util.List;

/**
 * 充值记录列表
 */
public class RechargeListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Recharge> list;
    /**
     * The layout must contain tvFirst_recharge, tvSecond_recharge and tvThird_recharge, or setText
     * is called on a null view.
     */
    private final int layoutId;

    public RechargeListAdapter(Context context, List<Recharge> list, int layoutId) {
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
            // Inflated without attaching, because the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // Amount and time are shown as stored on the record, without any formatting.
        Recharge item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvFirst_recharge)).setText(item.rechargeName);
        ((TextView) convertView.findViewById(R.id.tvSecond_recharge)).setText(item.rechargeAmount);
        ((TextView) convertView.findViewById(R.id.tvThird_recharge)).setText(item.rechargeTime);
        return convertView;
    }
}
