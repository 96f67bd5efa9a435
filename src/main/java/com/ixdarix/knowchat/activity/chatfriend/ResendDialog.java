/*
 * Dialog that lists people by nickname and age, one line each. The list is filled from a POST that
 * is built from the two IDs and sent as soon as the dialog is constructed. Lines are appended when
 * the reply arrives, and a failed request closes the dialog.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.ixdarix.knowchat.entity.VisitorOnPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.Map;

/**
 * 个人主页的来访者列表：打开时向服务器取来访者，列出昵称与年龄
 */
class ResendDialog extends Dialog {

    private final ArrayAdapter<String> adapter;

    ResendDialog(Context context, String personID, String memberID) {
        super(context);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        VisitorOnPack pack = new VisitorOnPack(personID, memberID);
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, pack.getUrl(), response -> {
            for (Map<String, String> item : PackXml.items(String.valueOf(response), "People")) {
                // Each People item becomes "nickname  age", joined by two spaces. Missing fields
                // show as empty text, so an item with neither field gives a line of only spaces.
                adapter.add(item.getOrDefault("NickName", "") + "  " + item.getOrDefault("Age", ""));
            }
        }, error -> dismiss());
        request.setBody(pack.getBody());
        RequestManager.getInstance(context).getRequestQueue().add(request);
    }
}
