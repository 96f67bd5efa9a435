/*
 * Gift panel shown as a four-column grid over a list of gifts. Each show() marks the static
 * showing flag and starts a background task that refreshes GiftRepository and then replaces the
 * list. A tap posts a send request for that gift with the target person and source type and ID.
 * The reply becomes a Message to the handler set by setHandler, carrying the gift as obj. The
 * panel closes only after a successful send, and any dismissal clears showing.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.gift.GiftRepository;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftSendParams;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼面板：列出在售礼物，点一件即送给对方（来源类型与编号随礼物发出）；
 * 送出成功或失败时向 handler 发对应的 what，并关闭面板
 */
public class GiftPagerDialog extends Dialog {

    /** 来源页不另作区分时的模式 */
    public static final int DEFAULT_MODE = 0;
    /** 从动态打开时的模式 */
    public static int sourceType = 1;
    /** 有送礼面板正显示着 */
    public static boolean showing;

    private final String personId;
    private final String giftSourceType;
    private final String giftSourceId;
    /**
     * ArrayAdapter keeps this very list, not a copy. So refilling it and calling
     * notifyDataSetChanged updates the grid, and a tapped position indexes the same list.
     */
    private final List<Gift> gifts = new ArrayList<>();
    private final ArrayAdapter<Gift> adapter;
    /**
     * Stays null until setHandler is called. Results that arrive earlier send no message.
     */
    private Handler handler;
    private int successWhat;
    private int failWhat;

    public GiftPagerDialog(Context context, String personId, String giftSourceType, String giftSourceId, int mode) {
        super(context);
        this.personId = personId;
        this.giftSourceType = giftSourceType;
        this.giftSourceId = giftSourceId;
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        // Each cell shows the name and price on two lines. simple_list_item_1 inflates a single
        // TextView, which is why the cast holds.
        adapter = new ArrayAdapter<Gift>(context, android.R.layout.simple_list_item_1, gifts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Gift gift = getItem(position);
                view.setText(gift.name + "\n" + gift.price);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> send(gifts.get(position)));
        setContentView(grid);
        // Back, an outside tap or a successful send all clear the flag that show() sets.
        setOnDismissListener(d -> showing = false);
    }

    /** 送出结果发给 handler：成功 success，失败 fail（obj 为礼物） */
    public void setHandler(Handler handler, int success, int fail) {
        this.handler = handler;
        this.successWhat = success;
        this.failWhat = fail;
    }

    /** 同 setHandler */
    public void setResultHandler(Handler handler, int success, int fail) {
        setHandler(handler, success, fail);
    }

    @Override
    public void show() {
        showing = true;
        super.show();
        // The list is fetched on every show, after the dialog is already visible, so the grid can
        // appear empty until the task finishes.
        new GiftLoadTask().execute();
    }

    private void send(Gift gift) {
        GiftSendParams params = new GiftSendParams(UserManager.getMemberId(), personId, gift, giftSourceType, giftSourceId);
        // A ReturnFlag that starts with #SUCCESS# counts as sent. Any other flag, a missing one
        // (read as ""), or a network error counts as failed.
        ApiRequest<String> request = new ApiRequest<>(Request.Method.POST, params.getUrl(),
                response -> result(PackXml.fields(response).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#"), gift),
                error -> result(false, gift));
        request.setParams(params.getParams());
        RequestManager.getInstance(getContext()).add(request);
    }

    /** 结果消息的 obj 为送出的礼物 */
    private void result(boolean success, Gift gift) {
        if (handler != null) {
            handler.obtainMessage(success ? successWhat : failWhat, gift).sendToTarget();
        }
        // A failure leaves the panel open so the user can pick another gift or try again.
        if (success) {
            dismiss();
        }
    }

    /** 在后台取最新的礼物列表，取回后显示 */
    private class GiftLoadTask extends AsyncTask<Void, Void, List<Gift>> {
        @Override
        protected List<Gift> doInBackground(Void... params) {
            // Runs off the main thread. The repository is refreshed first so getGifts returns the
            // latest list.
            GiftRepository.getInstance().update(getContext());
            return GiftRepository.getInstance().getGifts();
        }

        @Override
        protected void onPostExecute(List<Gift> latest) {
            // Runs on the main thread, so the shared list only changes where the adapter reads it.
            gifts.clear();
            gifts.addAll(latest);
            adapter.notifyDataSetChanged();
        }
    }
}
