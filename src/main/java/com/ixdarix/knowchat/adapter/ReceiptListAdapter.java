/*
 * Binds receipt records to rows inflated from a layout the caller chooses, filling in the name,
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
import com.ixdarix.knowchat.entity.Receipt;

import java.util.List;

/**
 * 收款记录列表
 */
public class ReceiptListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Receipt> list;
    /**
     * The layout must contain tvFirst_receipt, tvSecond_receipt and tvThird_receipt, or setText is
     * called on a null view.
     */
    private final int layoutId;

    public ReceiptListAdapter(Context context, List<Receipt> list, int layoutId) {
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
        Receipt item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvFirst_receipt)).setText(item.receiptName);
        ((TextView) convertView.findViewById(R.id.tvSecond_receipt)).setText(item.receiptAmount);
        ((TextView) convertView.findViewById(R.id.tvThird_receipt)).setText(item.receiptTime);
        return convertView;
    }
}
