/*
 * Feeds an auto-scrolling list with withdrawal records. It reports a huge item count so scrolling
 * seems endless, and maps each position back onto the real list.
 */
package com.ixdarix.knowchat.view.autopoll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.bean.WithdrawalsRecordBean;

import java.util.List;

/**
 * 提现播报：每条“某某 提现了 N 元”，循环播放（条数按很大的数给出，按余数取记录）
 */
public class InviteLanternAdapter extends RecyclerView.Adapter<InviteLanternAdapter.Holder> {

    private final Context context;
    private final List<WithdrawalsRecordBean> records;

    public InviteLanternAdapter(Context context, List<WithdrawalsRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.holder_invite_lantern, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // E.g. with 3 records, position 7 shows record 1, since 7 % 3 is 1.
        WithdrawalsRecordBean record = records.get(position % records.size());
        // Fills the kc_invite_lantern string with the nickname and the amount as its two format
        // arguments.
        holder.text.setText(context.getString(R.string.kc_invite_lantern, record.getNickname(), record.getAmount()));
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0 items, so onBindViewHolder never runs with a list size of 0 and
        // never divides by zero.
        return records.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder and reused on every bind.
            text = itemView.findViewById(R.id.tv_invite_lantern);
        }
    }
}
