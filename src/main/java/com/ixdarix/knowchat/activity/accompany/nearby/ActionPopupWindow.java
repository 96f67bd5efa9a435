/*
 * Long-press popup that rebuilds its menu on each show. Copy is always offered; report appears
 * only when the stored member ID differs from the logged-in member. Callers set the member ID
 * first and then call show. Each item dismisses the popup before calling the listener.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.common.manager.UserManager;

/**
 * 长按菜单：复制；不是本人发布的动态还可举报
 */
public class ActionPopupWindow extends PopupWindow {

    /** 菜单项 */
    public interface OnActionListener {
        void onCopy();

        void onReport(String beMemberID);
    }

    private final Context context;
    private final OnActionListener listener;
    private String memberID = "";

    public ActionPopupWindow(Context context, OnActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being both focusable and outside-touchable lets a tap outside the popup or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    /** 在 anchor 上方弹出；source 为弹出位置的说明 */
    public void show(View anchor, String source) {
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(0xff333333);
        root.addView(item(R.id.tvActionCopy, R.string.kc_copy, v -> {
            dismiss();
            listener.onCopy();
        }));
        // If memberID was set to null, equals returns false and report is shown.
        if (!UserManager.getMemberID().equals(memberID)) {
            root.addView(item(R.id.tvActionReport, R.string.kc_report, v -> {
                dismiss();
                listener.onReport(memberID);
            }));
        }
        setContentView(root);
        // Zero offsets; the gravity aligns the popup against the anchor.
        showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
    }

    private TextView item(int id, int textRes, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(textRes);
        view.setTextColor(0xffffffff);
        // Ten dp converted to pixels; example: density 2.0 gives 20 px of padding on every side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(click);
        return view;
    }
}
