/*
 * Implements a bottom-sheet comment panel for a video. It starts pushed off-screen, slides up on
 * show() and down on hide(), and lists comments in a RecyclerView backed by VideoCommentAdapter.
 * setSource must be called first, because loadComments, postComment and queryReplies return early
 * without a source id, and the last two also need a source type. Typing goes through one reused
 * CommentInputDialog; sending builds a VideoComment from the cached profile strings and the
 * current replyTarget, then POSTs it through the app-wide Volley queue. Responses, list clicks and
 * retries go to separate listener objects that each receive this layout.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.constant.PrefKeys;
import com.ixdarix.knowchat.entity.AddVideoCommentRequest;
import com.ixdarix.knowchat.entity.VideoComment;
import com.ixdarix.knowchat.entity.VideoCommentListRequest;
import com.ixdarix.knowchat.entity.VideoCommentReplyRequest;
import com.ixdarix.knowchat.entity.notice.EmojiTextParser;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class VideoCommentLayout extends LinearLayout implements View.OnClickListener {

    Context context;
    private RequestQueue requestQueue;

    RecyclerView commentList;
    private TextView commentNumView;
    TextView commentInput;

    private CommentOptionsPopup optionsPopup;
    private CommentInputDialog inputDialog;

    private int state;

    private String sourceId; // 评论源id
    private String sourceType; // 评论类型

    /**
     * Paging cursor sent with every list request together with pageNo. It starts empty.
     */
    public String commentCursor = "";
    /**
     * These three strings are read in initView from the MEMBER_ID, NICKNAME and ICON_IMAGE keys in
     * that order. submitComment copies them into memberId, nickName and iconImage in the same
     * order, so each field carries the value of its preference key, not of its own name.
     */
    String nickName = "";
    private String avatarUrl = "";
    private String userTag = "";

    /**
     * Page index sent by loadComments. showLoadError shows the full error view only while it is 0.
     */
    public int pageNo;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * show() and hide() set this as soon as their animation starts, not when it ends.
     */
    public boolean visible;
    long commentNum;

    VideoCommentAdapter adapter;

    /**
     * Comment being answered. submitComment copies its nickName, memberId, commentId and content
     * into the new comment. showInputDialog clears it when it is opened without a hint.
     */
    VideoComment replyTarget; // 回复目标

    View errorView;

    public interface OnCommentNumChangeListener {
        void onChanged(long commentNum);
    }

    OnCommentNumChangeListener commentNumListener;


    public VideoCommentLayout(Context context) {
        super(context);
        initView(context);
    }

    public VideoCommentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoCommentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this. The profile strings are read once here, so preference
     * changes made after construction are not seen by this view.
     */
    private void initView(Context context) {
        this.context = context;
        this.requestQueue = RequestManager.getInstance(this.context).getRequestQueue();

        this.nickName = PreferenceUtils.getString(PrefKeys.MEMBER_ID);
        this.avatarUrl = PreferenceUtils.getString(PrefKeys.NICKNAME);
        this.userTag = PreferenceUtils.getString(PrefKeys.ICON_IMAGE);

        LayoutInflater.from(context).inflate(R.layout.video_comment_layout, this, true);

        DensityUtils.init(this.context);

        // A top padding of a third of the screen height leaves the upper area as background; a
        // 1920 px screen gives 640 px. The translation by the full screen height then keeps the
        // whole panel below view until show() animates it.
        setPadding(0, (int) (DensityUtils.getScreenHeight(this.context) / 3f), 0, 0);
        // 设置初始不可见
        setTranslationY(DensityUtils.getScreenHeight(this.context));

        setOnClickListener(new BackgroundClickListener(this));

        findViewById(R.id.ivClose).setOnClickListener(this);
        commentNumView = (TextView) findViewById(R.id.tvCommentNum);

        commentInput = (TextView) findViewById(R.id.tvComment);
        commentInput.setOnClickListener(this);

        errorView = findViewById(R.id.vLoadingError);

        findViewById(R.id.ivSend).setOnClickListener(this);
        findViewById(R.id.ivEmojiModel).setOnClickListener(this);

        commentList = (RecyclerView) findViewById(R.id.rvVideoComment);
        commentList.setLayoutManager(new LinearLayoutManager(this.context, OrientationHelper.VERTICAL, false));

        adapter = new VideoCommentAdapter();

        commentList.setAdapter(adapter);

        // Moves the placeholder out of the inflated layout before handing it to the adapter, since
        // a view may have only one parent. isUseEmpty(false) keeps it hidden for now. If this
        // fails, the exception is only printed and the list has no empty view.
        try {
            View emptyView = findViewById(R.id.flEmptyView);
            ViewGroup parent = (ViewGroup) emptyView.getParent();
            parent.removeView(emptyView);
            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.setOnItemClickListener(new CommentItemClickListener(this));

        adapter.setOnItemLongClickListener(new CommentItemLongClickListener(this));

        adapter.setOnItemChildClickListener(new CommentItemChildClickListener(this));
    }

    /**
     * The full-panel error and its retry button apply only to the first page, so a failure on a
     * later page leaves the items already shown in place.
     */
    final void showLoadError() {
        if (pageNo == 0) {
            errorView.setVisibility(View.VISIBLE);
            findViewById(R.id.tvErrorTryAgain).setOnClickListener(new RetryClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                hide();
                break;
            case R.id.tvComment:
                showInputDialog("Text", "");
                break;
            case R.id.ivEmojiModel:
                showInputDialog("Emoji", "");
                break;
            // Empty text only shows a toast. Otherwise the text is read, the field is cleared, and
            // then the comment is built and posted.
            case R.id.ivSend:
                if (StringUtils.isEmpty(commentInput.getText().toString())) {
                    ToastUtils.show(context, "请输入评论内容");
                } else {
                    String content = commentInput.getText().toString();
                    commentInput.setText("");
                    submitComment(content);
                }
                break;
        }
    }

    public void setSource(String sourceId, String sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    /**
     * Stores the count even when the header view is absent. For display, the number is followed by
     * the label, so 12 shows as 12条评论. commentNumListener is not notified here.
     */
    public void setCommentNum(long num) {
        {
            this.commentNum = num;
            if (commentNumView != null)
                commentNumView.setText(num + "条评论");
        }
    }

    /**
     * A non-empty defaultText means reply mode: it becomes the hint and replyTarget stays as it
     * was. An empty one clears replyTarget, uses the generic hint and pre-fills the dialog with
     * commentInput's current text. The dialog is created once, but its input listener is replaced
     * on every call.
     */
    final void showInputDialog(String type, String defaultText) {
        if (inputDialog == null) {
            inputDialog = new CommentInputDialog(getContext());
        }

        inputDialog.setOnInputListener(new CommentInputListener(this));

        String text = "";
        if (StringUtils.isNotEmpty(defaultText)) {
            inputDialog.setHint(defaultText);
        } else {
            replyTarget = null;
            inputDialog.setHint("请输入内容");
            text = commentInput.getText().toString();
        }
        inputDialog.show(this, type, text);
    }

    /**
     * Reply fields stay unset when replyTarget is null. createTime is the local time down to
     * milliseconds, in the pattern shown.
     */
    private void submitComment(String content) {
        VideoComment comment = new VideoComment();
        comment.content = content;
        comment.memberId = this.nickName;
        comment.nickName = this.avatarUrl;
        comment.iconImage = this.userTag;
        if (replyTarget != null) {
            comment.replyNickName = replyTarget.nickName;
            comment.replyMemberId = replyTarget.memberId;

            comment.replyCommentId = replyTarget.commentId;
            comment.replyContent = replyTarget.content;
        }

        comment.createTime = TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss.SSS");
        postComment(comment);
    }

    /**
     * Fetches comments only when the adapter holds none, so reopening keeps the list already
     * loaded. The animator is built on first use from the height at that moment and is then
     * reused, sliding from that height to 0 in 250 ms.
     */
    public synchronized void show() {
        if (adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) loadComments();
        if (showAnimator == null) {
            this.showAnimator = ObjectAnimator.ofFloat(this, "TranslationY", getHeight(), 0);
            showAnimator.setDuration(250);
        }
        showAnimator.start();
        this.visible = true;
    }

    /**
     * Mirrors show(): the animator is built once from the height at first call and moves the panel
     * from 0 down to that offset in 250 ms. No data is cleared.
     */
    public synchronized void hide() {
        if (hideAnimator == null) {
            this.hideAnimator = ObjectAnimator.ofFloat(this, "TranslationY", 0, getHeight());
            hideAnimator.setDuration(250);
        }
        hideAnimator.start();
        this.visible = false;
    }

    /**
     * Uses the emoji-parsed text when the parser returns one; otherwise it sets the raw string.
     */
    private void bindText(String text, TextView target) {
        WeakReference<CharSequence> spannable = new WeakReference<>(EmojiTextParser.parse(context, text, target));
        if (spannable.get() == null)
            target.setText(text);
        else
            target.setText(spannable.get());
    }

    /**
     * Creates a new popup on each call, with an option listener bound to the tapped comment.
     */
    private void showPopup(View anchor, VideoComment data) {
        optionsPopup = new CommentOptionsPopup(context, new CommentOptionListener(this, data));
        optionsPopup.showAt(anchor);
    }

    /**
     * Does nothing without a source id. The listeners get this layout to handle the list result or
     * the failure.
     */
    final void loadComments() {
        if (StringUtils.isEmpty(this.sourceId)) return;
        VideoCommentListRequest request = new VideoCommentListRequest(this.sourceId, pageNo, this.commentCursor);
        ApiRequest r = new ApiRequest(Request.Method.POST, request.getUrl(), new CommentListResponseListener(this), new CommentListErrorListener(this), null);
        r.setBody(request.getBody());

        requestQueue.add(r);
    }

    /**
     * Needs both source id and source type. The comment itself goes to the success listener so
     * that listener can use it once the server answers. The body is logged before sending.
     */
    private void postComment(VideoComment comment) {
        if (StringUtils.isAnyEmpty(new String[]{this.sourceId, this.sourceType})) return;
        AddVideoCommentRequest addCommentRequest = new AddVideoCommentRequest(this.sourceId, this.sourceType, comment);
        ApiRequest request = new ApiRequest(Request.Method.POST, addCommentRequest.getUrl(), new AddCommentResponseListener(this, comment), new AddCommentErrorListener(this), null);
        request.setBody(addCommentRequest.getBody());
        LogUtil.log(addCommentRequest.getBody());
        requestQueue.add(request);
    }

    /**
     * Same source checks as postComment. The reply list is requested by the parent's commentId and
     * memberId, and the parent comment goes to the response listener.
     */
    final void queryReplies(VideoComment comment) {
        if (StringUtils.isAnyEmpty(new String[]{this.sourceId, this.sourceType})) return;
        VideoCommentReplyRequest replyListRequest = new VideoCommentReplyRequest(this.sourceId, this.sourceType, comment.commentId, comment.memberId);
        ApiRequest replyRequest = new ApiRequest(Request.Method.POST, replyListRequest.getUrl(), new ReplyListResponseListener(this, comment), new ReplyListErrorListener(this), null);
        replyRequest.setBody(replyListRequest.getBody());
        requestQueue.add(replyRequest);
    }

    public void setOnCommentNumChangeListener(OnCommentNumChangeListener l) {
        commentNumListener = l;
    }
}
