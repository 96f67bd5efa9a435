/*
 * Share menu dialog built in code as a vertical column of text rows: share, delete, report, QR
 * code and cancel. Share and cancel are always shown; reset hides the other three, and setters
 * reveal them: a delete listener shows delete, a share target shows report, setHandler shows the
 * QR code row. share hands the title, description and link, plus an image when a bitmap was set,
 * to the system chooser and reports success to the callback. Many setters are aliases that forward
 * to a single core setter.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 分享面板：把标题、说明与链接交给系统分享；本人的视频另有删除项，他人的有举报项
 */
public class ShareDialog extends Dialog {

    public interface OnShareItemClickListener {
        void deleteVideo();
    }

    public interface ShareBackCallBack {
        void shareBack(boolean isSuccess);
    }

    /**
     * Rows whose visibility the setters toggle, so they are kept as fields.
     */
    private final TextView deleteView;
    private final TextView reportView;
    private final TextView qrCodeView;
    private OnShareItemClickListener onShareItemClickListener;
    private ShareBackCallBack shareBackCallBack;
    /**
     * Title of the system chooser.
     */
    private String cueWords = "";
    private String title = "";
    private String description = "";
    private String jumpUrl = "";
    private String imageUrl = "";
    /** 要分享的图片（如二维码截图），有则分享图片 */
    private Bitmap shareBitmap;
    /**
     * Used in the title of the saved share image; reset clears it.
     */
    private String targetMemberId;
    private String targetType;
    private String targetId;
    private String contentType;

    public ShareDialog(Context context) {
        super(context);
        // Rows are created in code rather than inflated, each given its resource id.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        item(root, R.id.tv_share_system, context.getString(R.string.person_share)).setOnClickListener(v -> share());
        deleteView = item(root, R.id.tv_share_delete, context.getString(R.string.person_share_delete));
        deleteView.setOnClickListener(v -> {
            dismiss();
            if (onShareItemClickListener != null) {
                onShareItemClickListener.deleteVideo();
            }
        });
        reportView = item(root, R.id.tv_share_report, context.getString(R.string.person_complaint_report));
        // By default report only closes the dialog; setReportInfo swaps in a handler that opens
        // the report page.
        reportView.setOnClickListener(v -> dismiss());
        qrCodeView = item(root, R.id.tv_share_qr_code, context.getString(R.string.share_qr_code));
        item(root, R.id.tv_share_cancel, context.getString(R.string.kc_cancel)).setOnClickListener(v -> dismiss());
        setContentView(root);
        // Hides the optional rows at construction, leaving share and cancel.
        reset();
    }

    /** 分享本人（memberId）的内容 */
    public ShareDialog(Context context, String memberId) {
        this(context);
        // Assigned after this(context) because the reset run there clears targetMemberId.
        targetMemberId = memberId;
    }

    private TextView item(LinearLayout root, int id, String text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 14 dp in pixels, e.g. density 3.0 gives 42 px on every side.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** 回到初始：只有分享与取消 */
    public void reset() {
        // Only listeners, target and optional rows are cleared; title, description, links, cue
        // words and bitmap carry over to the next use.
        onShareItemClickListener = null;
        shareBackCallBack = null;
        targetMemberId = null;
        deleteView.setVisibility(TextView.GONE);
        reportView.setVisibility(TextView.GONE);
        qrCodeView.setVisibility(TextView.GONE);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        onShareItemClickListener = listener;
        // Setting a listener is what reveals the delete row; with a null listener the row still
        // shows and a tap only closes the dialog.
        deleteView.setVisibility(TextView.VISIBLE);
    }

    /** 分享他人的内容：记下对象并显示举报项 */
    public void setShareTarget(String memberId, String type, String id, String contentType) {
        this.targetMemberId = memberId;
        this.targetType = type;
        this.targetId = id;
        this.contentType = contentType;
        // Shows report, whose tap still only closes the dialog unless setReportInfo set a handler.
        reportView.setVisibility(TextView.VISIBLE);
    }

    public void setReportVisible(boolean visible) {
        reportView.setVisibility(visible ? TextView.VISIBLE : TextView.GONE);
    }

    public void setShareBackCallBack(ShareBackCallBack callBack) {
        shareBackCallBack = callBack;
    }

    public void setCueWords(String cueWords) {
        this.cueWords = cueWords;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private void share() {
        // Dismissed first so the chooser is not opened behind the dialog.
        dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // insertImage saves the bitmap into the media store and returns its URI string, or null on
        // failure; null, or no bitmap, falls back to a plain-text share.
        String imagePath = shareBitmap == null ? null
                : MediaStore.Images.Media.insertImage(getContext().getContentResolver(), shareBitmap, "share_" + targetMemberId, "");
        if (imagePath != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Description and link are joined by a space in one text extra.
        intent.putExtra(Intent.EXTRA_TEXT, description + " " + jumpUrl);
        // NEW_TASK lets the chooser start from a context that is not an activity.
        getContext().startActivity(Intent.createChooser(intent, cueWords).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (shareBackCallBack != null) {
            // Reports true as soon as the chooser opens; it does not learn whether the user
            // finished sharing.
            shareBackCallBack.shareBack(true);
        }
    }

    /** 同 setTitle(String) */
    public void setShareTitle(String title) {
        setTitle(title);
    }

    /** 分享这张图片 */
    public void setShareImage(Bitmap bitmap) {
        shareBitmap = bitmap;
    }

    /** 同 setImageUrl */
    public void setShareImage(String imageUrl) {
        setImageUrl(imageUrl);
    }

    /** 同 setDescription */
    public void setShareContent(String content) {
        setDescription(content);
    }

    /** 同 setJumpUrl */
    public void setShareUrl(String url) {
        setJumpUrl(url);
    }

    /** 同 setOnShareItemClickListener：显示删除项 */
    public void setDeleteListener(OnShareItemClickListener listener) {
        setOnShareItemClickListener(listener);
    }

    /** 同 setShareBackCallBack */
    public void setShareListener(ShareBackCallBack callBack) {
        setShareBackCallBack(callBack);
    }

    /** 他人的内容：显示举报项，点后打开举报页（entrance 为 ReportIncreaseActivity.ReportEntrance 的名称） */
    public void setReportInfo(String memberId, String reportType, String reportId, String entrance) {
        // setShareTarget already shows the report row; this adds the action behind it.
        setShareTarget(memberId, reportType, reportId, entrance);
        reportView.setOnClickListener(v -> {
            dismiss();
            // valueOf runs at tap time and throws IllegalArgumentException if entrance is not a
            // ReportEntrance constant name.
            com.ixdarix.knowchat.activity.discover.friendcircle.ReportIncreaseActivity.start(getContext(), memberId, reportType, reportId,
                    com.ixdarix.knowchat.activity.discover.friendcircle.ReportIncreaseActivity.ReportEntrance.valueOf(entrance));
        });
    }

    /** 同 setShareContent */
    public void setContent(String content) {
        setShareContent(content);
    }

    /** 同 setShareBackCallBack */
    public void setShareCallback(ShareBackCallBack callBack) {
        setShareBackCallBack(callBack);
    }

    /** 同 setShareTarget */
    public void setShareInfo(String memberId, String type, String id, String contentType) {
        setShareTarget(memberId, type, id, contentType);
    }

    /** 同 setImageUrl */
    public void setShareImageUrl(String imageUrl) {
        setImageUrl(imageUrl);
    }

    /** 同 setDescription */
    public void setShareText(String text) {
        setDescription(text);
    }

    /** 分享他人（memberId）的某项内容（类型与编号）：同 setShareTarget，显示举报项 */
    public void setShareContent(String memberId, String type, String id) {
        // The content type is taken to be the same as type.
        setShareTarget(memberId, type, id, type);
    }

    /** 本人的内容：显示删除项，点后向 handler 发 what */
    public void setOwnerHandler(android.os.Handler handler, int what) {
        // The lambda serves as deleteVideo, so tapping delete sends an empty message with what.
        setOnShareItemClickListener(() -> handler.sendEmptyMessage(what));
    }

    /** 同 setReportInfo，入口即举报类型（如 Dynamic） */
    public void setReportInfo(String memberId, String reportType, String reportId) {
        // reportType doubles as the entrance, so it must also be a ReportEntrance constant name.
        setReportInfo(memberId, reportType, reportId, reportType);
    }

    /** 显示“二维码”项：点后关闭并把分享地址作为 what 消息交给 handler（由宿主显示二维码） */
    public void setHandler(android.os.Handler handler, int what) {
        qrCodeView.setVisibility(TextView.VISIBLE);
        qrCodeView.setOnClickListener(v -> {
            dismiss();
            // jumpUrl is read at tap time, so a link set after this call is the one sent.
            handler.obtainMessage(what, jumpUrl).sendToTarget();
        });
    }
}
