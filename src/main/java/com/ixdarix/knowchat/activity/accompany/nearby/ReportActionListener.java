/*
 * Carries out the two actions of the long press menu for one dynamic: copying the anchor view's
 * text to the clipboard, and opening the report page for a member and this dynamic id.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;
import android.widget.TextView;

import com.ixdarix.knowchat.activity.discover.friendcircle.ReportIncreaseActivity;
import com.ixdarix.knowchat.utils.ClipboardUtils;
import com.ixdarix.knowchat.view.ExpandableTextView;

/**
 * 长按菜单：复制动态文字，或举报这条动态
 */
class ReportActionListener implements ActionPopupWindow.OnActionListener {

    private final String dynamicId;
    private final View anchor;

    ReportActionListener(DynamicBaseAdapter adapter, String dynamicId, View anchor) {
        this.dynamicId = dynamicId;
        this.anchor = anchor;
    }

    @Override
    public void onCopy() {
        // ExpandableTextView is checked before TextView so its own getText is used; any other view
        // copies an empty string.
        CharSequence text = anchor instanceof ExpandableTextView ? ((ExpandableTextView) anchor).getText()
                : anchor instanceof TextView ? ((TextView) anchor).getText() : "";
        ClipboardUtils.copy(anchor.getContext(), String.valueOf(text));
    }

    @Override
    public void onReport(String beMemberID) {
        // The member comes from the popup, while the dynamic id comes from the constructor.
        ReportIncreaseActivity.start(anchor.getContext(), beMemberID, "Dynamic", dynamicId,
                ReportIncreaseActivity.ReportEntrance.Dynamic);
    }
}
