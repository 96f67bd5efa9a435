/*
 * Process-wide singleton for in-call messages. It hands out candidates in turn from a string-array
 * resource, posts a chosen one to the server, and shows a received one on an ImageView for
 * SHOW_MS. show and dismissShow share the main-thread handler and the showing field, so at most
 * one view is shown at a time. release resets the rotation to the first entry.
 */
package com.zalravan.xyq;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 通话中的心意语：轮换候选、发给对方、展示对方发来的
 */
public class XyqManager {

    /**
     * Milliseconds a received message stays visible before dismissShow hides it.
     */
    static final long SHOW_MS = 3000;

    private static XyqManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] texts;
    /**
     * Count of candidates handed out so far. It is taken modulo the array length, so the rotation
     * wraps around.
     */
    private int next;
    private ImageView showing;

    public static synchronized XyqManager getInstance() {
        if (instance == null) {
            instance = new XyqManager();
        }
        return instance;
    }

    /** 下一条候选；没有候选时为 null */
    public XyqBean nextXyq() {
        if (texts == null) {
            // The array is loaded on first use and kept for the life of the process.
            texts = MyApplication.getContext().getResources().getStringArray(R.array.kc_xyq_texts);
        }
        if (texts.length == 0) {
            return null;
        }
        // For example, with 5 texts and next at 7 the index is 2, and the id is the string "2".
        int index = next % texts.length;
        next++;
        return new XyqBean(String.valueOf(index), texts[index]);
    }

    /** 发给对方 */
    public void send(String targetMemberId, XyqBean bean) {
        if (bean == null) {
            return;
        }
        // With no logged-in member, the member id is sent as an empty string.
        String memberId = MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
        // Both the reply and any error are ignored; nothing is reported back to the caller.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("XyqSend"), response -> {
        }, error -> {
        });
        request.setBody(PackXml.xml("XyqSendOnPack", "MemberID", memberId, "TargetMemberID", targetMemberId,
                "XyqID", bean.getId(), "Text", bean.getText()));
        RequestManager.getInstance().add(request);
    }

    /** 展示对方发来的心意语，几秒后收起 */
    public void show(ImageView view, XyqBean bean) {
        // Clears any earlier message and its timer first, so a new message restarts the full
        // display window on its own view.
        dismissShow();
        showing = view;
        // The text goes only into the content description; the image content is not changed here.
        view.setContentDescription(bean.getText());
        view.setVisibility(View.VISIBLE);
        handler.postDelayed(this::dismissShow, SHOW_MS);
    }

    public void dismissShow() {
        // Removing every callback and message also cancels a pending delayed hide.
        handler.removeCallbacksAndMessages(null);
        if (showing != null) {
            showing.setVisibility(View.GONE);
            showing = null;
        }
    }

    /** 通话结束：收起展示，候选从头开始 */
    public void release() {
        dismissShow();
        next = 0;
    }
}
