/*
 * Builds a plain vertical dialog in code with three text rows: report, blacklist add/remove and
 * cancel. The constructor creates all the rows. The report row shows only when showReport is true,
 * and the blacklist row stays hidden until setBlackList supplies a listener. Callers pass report
 * data through setReportInfo before show, and every row dismisses the dialog before it does
 * anything else.
 */
package com.ixdarix.knowchat.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.discover.friendcircle.ReportIncreaseActivity;

/**
 * 个人主页“更多”：举报、加入或移出黑名单、取消
 */
public class ComplaintDialog {

    /**
     * The caller implements this to toggle the blacklist; the dialog only reports the tap and is
     * relabeled through refreshBlackListState.
     */
    public interface OnComplaintActionListener {
        /** 点了加入或移出黑名单 */
        void onBlackListAction();
    }

    private final Activity activity;
    private final Dialog dialog;
    private final TextView reportView;
    private final TextView blackListView;
    private OnComplaintActionListener listener;
    private String beInformer;
    private String reportType;
    private String reportId;
    private String entrance;

    /** showReport 为是否显示举报，showShare 为是否显示分享（此处无分享项） */
    public ComplaintDialog(Activity activity, boolean showReport, boolean showShare) {
        this.activity = activity;
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        reportView = item(root, R.id.tv_complaint_report, activity.getString(R.string.person_complaint_report));
        reportView.setVisibility(showReport ? TextView.VISIBLE : TextView.GONE);
        reportView.setOnClickListener(v -> {
            dialog.dismiss();
            // If setReportInfo was never called, no report screen opens. Otherwise entrance must
            // exactly name a ReportEntrance constant, since valueOf throws on an unknown or null
            // name.
            if (beInformer != null) {
                ReportIncreaseActivity.start(activity, beInformer, reportType, reportId,
                        ReportIncreaseActivity.ReportEntrance.valueOf(entrance));
            }
        });
        blackListView = item(root, R.id.tv_complaint_black_list, activity.getString(R.string.person_black_list_add));
        blackListView.setVisibility(TextView.GONE);
        blackListView.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onBlackListAction();
            }
        });
        // Cancel only dismisses the dialog and has no callback.
        item(root, R.id.tv_complaint_cancel, activity.getString(R.string.kc_cancel)).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
    }

    private TextView item(LinearLayout root, int id, String text) {
        TextView view = new TextView(activity);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 14dp converted to pixels; at density 2.0 that is 28 px on each side.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** 显示黑名单项：isBlackList 为对方是否已在黑名单 */
    public void setBlackList(boolean isBlackList, OnComplaintActionListener listener) {
        // Showing the row is one-way, because nothing here hides it again.
        this.listener = listener;
        blackListView.setVisibility(TextView.VISIBLE);
        refreshBlackListState(isBlackList);
    }

    public void refreshBlackListState(boolean isBlackList) {
        // true labels the row for removal and false for adding; the listener and visibility stay
        // unchanged.
        blackListView.setText(isBlackList ? R.string.person_black_list_remove : R.string.person_black_list_add);
    }

    /** 举报对象、种类、编号与入口（ReportIncreaseActivity.ReportEntrance 的名称） */
    public void setReportInfo(String beInformer, String reportType, String reportId, String entrance) {
        this.beInformer = beInformer;
        this.reportType = reportType;
        this.reportId = reportId;
        this.entrance = entrance;
    }

    public void show() {
        dialog.show();
    }
}
