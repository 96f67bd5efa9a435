/*
 * Binds payment records to rows inflated from a layout the caller chooses, filling in the name,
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
import com.ixdarix.knowchat.entity.Payment;

import java.util.List;

/**
 * 付款记录列表
 */
public class PaymentListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Payment> list;
    /**
     * The layout must contain tvFirst_payment, tvSecond_payment and tvThird_payment, or setText is
     * called on a null view.
     */
    private final int layoutId;

    public PaymentListAdapter(Context context, List<Payment> list, int layoutId) {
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
        Payment item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvFirst_payment)).setText(item.paymentName);
        ((TextView) convertView.findViewById(R.id.tvSecond_payment)).setText(item.paymentAmount);
        ((TextView) convertView.findViewById(R.id.tvThird_payment)).setText(item.paymentTime);
        return convertView;
    }
}
