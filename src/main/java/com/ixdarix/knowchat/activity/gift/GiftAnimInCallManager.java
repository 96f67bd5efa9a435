/*
 * Polls the server every five seconds during a call for gifts sent in that call and toasts each
 * one not yet shown. start begins the loop on the main thread, and release stops it and clears
 * pending posts. seen counts the gifts already announced, so each poll toasts only items past that
 * index.
 */
package com.ixdarix.knowchat.activity.gift;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 通话中的礼物提示：定时查询本次通话里对方送来的新礼物并提示
 */
public class GiftAnimInCallManager {

    static final long POLL_INTERVAL_MS = 5000;

    private final Activity activity;
    private final String personId;
    private final String callId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of list items already toasted; it never decreases.
     */
    private int seen;
    private boolean running;

    public GiftAnimInCallManager(Activity activity, String personId, String callId) {
        this.activity = activity;
        this.personId = personId;
        this.callId = callId;
    }

    public void start() {
        running = true;
        handler.post(poll);
    }

    public void release() {
        running = false;
        // Both steps are needed. A reply already in flight still arrives, and the running check
        // inside it drops that reply.
        handler.removeCallbacksAndMessages(null);
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            String memberId = MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
            XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("CallGiftQuery"), response -> {
                if (!running) {
                    return;
                }
                java.util.List<Map<String, String>> items = PackXml.items(response, "Gift");
                // Each reply is treated as the full list in a fixed order. If seen is 2 and the
                // reply holds 4 gifts, items 2 and 3 are toasted and seen becomes 4. Error replies
                // are ignored.
                for (int i = seen; i < items.size(); i++) {
                    ToastUtils.show(activity, activity.getString(R.string.kc_gift_received, items.get(i).get("GiftName")));
                }
                seen = Math.max(seen, items.size());
            }, error -> {
            });
            request.setBody(PackXml.xml("CallGiftQueryOnPack", "CallID", callId, "MemberID", memberId, "PersonID", personId));
            RequestManager.getInstance(activity).add(request);
            // The next poll is scheduled right after sending, not after the reply, so a slow
            // request can overlap the next one.
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };
}
