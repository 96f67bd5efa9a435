/*
 * Dialog that lists the gifts a person has received, one line per gift with its name and count,
 * fetched by a POST sent while the dialog is being built. When the two IDs differ, it adds a
 * send-gift button that closes the dialog and then posts the host's action code to the given
 * Handler. A failed request closes the dialog, and lines are appended as the reply arrives.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.GiftOnPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.Map;

/**
 * 个人主页收到的礼物记录：打开时向服务器取各礼物与件数；看别人的主页时“送礼”把动作码交给宿主的 Handler
 */
class ReceivedGiftsRecordsDialog extends Dialog {

    ReceivedGiftsRecordsDialog(Context context, final Handler handler, String personID, String memberID, final int sendGiftCode) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list);
        // When the two IDs are equal the send-gift button is left out. personID must not be null
        // here.
        if (!personID.equals(memberID)) {
            TextView send = new TextView(context);
            send.setText(R.string.send_gift);
            send.setPadding(40, 30, 40, 30);
            send.setOnClickListener(v -> {
                dismiss();
                handler.sendEmptyMessage(sendGiftCode);
            });
            root.addView(send);
        }
        setContentView(root);
        GiftOnPack pack = new GiftOnPack(personID, memberID);
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, pack.getUrl(), response -> {
            for (Map<String, String> item : PackXml.items(String.valueOf(response), "Gift")) {
                // Each Gift item becomes a line such as "Rose x3". A missing name shows as empty
                // text and a missing count shows as x0.
                adapter.add(item.getOrDefault("GiftName", "") + " x" + item.getOrDefault("Count", "0"));
            }
        }, error -> dismiss());
        request.setBody(pack.getBody());
        RequestManager.getInstance(context).getRequestQueue().add(request);
    }
}
