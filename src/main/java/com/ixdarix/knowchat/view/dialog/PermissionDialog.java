/*
 * Explanation dialog built in code with a title, a message, and cancel and confirm buttons.
 * builder must run before the setters or show, because it creates the Dialog and every view. Both
 * setOnConfirmListener and setPermissionListener install the confirm handler, and the later call
 * wins; only setPermissionListener also reports cancel.
 */
package com.ixdarix.knowchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 权限说明对话框：说明为何需要权限，确定后由回调去申请
 */
public class PermissionDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    /** 创建对话框的视图 */
    public PermissionDialog builder() {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = text(R.id.tv_dialog_title, "");
        messageView = text(R.id.tv_dialog_message, "");
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Cancel is kept only as a local; setPermissionListener finds it again by its ID inside
        // the button row.
        TextView cancelButton = text(R.id.btn_dialog_negative, context.getString(R.string.kc_cancel));
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        confirmButton = text(R.id.btn_dialog_positive, context.getString(R.string.kc_confirm));
        // The default handlers only dismiss until a listener replaces them.
        confirmButton.setOnClickListener(v -> dialog.dismiss());
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        return this;
    }

    private TextView text(int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        return view;
    }

    public PermissionDialog setTitle(int resId) {
        // The title is visible from creation, so an unset title leaves an empty row.
        titleView.setText(resId);
        return this;
    }

    public PermissionDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public PermissionDialog setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            // listener must be non-null; it runs after the dialog is dismissed.
            listener.onClick(v);
        });
        return this;
    }

    /**
     * Dismissing with the back key or an outside touch calls neither callback; only the buttons
     * do.
     */
    public void show() {
        dialog.show();
    }

    /** 底部按钮回调：确定、取消 */
    public interface DialogBottomListener {
        void confirm();

        void cancel();
    }

    /** 确定与取消按钮都先关闭对话框，再回调 listener */
    public PermissionDialog setPermissionListener(DialogBottomListener listener) {
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            listener.confirm();
        });
        ((android.view.ViewGroup) confirmButton.getParent()).findViewById(R.id.btn_dialog_negative).setOnClickListener(v -> {
            dialog.dismiss();
            listener.cancel();
        });
        return this;
    }
}
