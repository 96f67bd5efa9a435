/*
 * Shows one member's single feed post (a dynamic) with its author header, photo grid, praise and
 * gift sections, and lets the viewer praise, pay to unlock photos, send gifts, share, report or
 * delete it. onCreate reads the member and post ids from the launching Intent, binds views and
 * posts a detail request. Once the dynamic field is filled, showDynamic renders it, and later
 * actions read and update that same object. Every request goes through one shared Volley
 * RequestQueue tagged with this context's tag, so onDestroy can cancel all pending calls together.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshHeaderGridView;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.activity.gift.GiftShopActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamicDeleteParams;
import com.ixdarix.knowchat.entity.DynamicDetailParams;
import com.ixdarix.knowchat.entity.DynamicPayParams;
import com.ixdarix.knowchat.entity.DynamicPraiseParams;
import com.ixdarix.knowchat.entity.DynamicPraisePeople;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.PraiseListParams;
import com.ixdarix.knowchat.entity.ReceivedGift;
import com.ixdarix.knowchat.entity.ReceivedGiftParams;
import com.ixdarix.knowchat.entity.ShareConfig;
import com.ixdarix.knowchat.entity.ShareConfigManager;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.AreaUtils;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ViewHolderUtil;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.DialogBuilder;
import com.ixdarix.knowchat.view.ExpandGridView;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

/*
 * Description：个人动态
 */
public class PersonDynamicActivity extends BaseActivity {

    /**
     * Intent keys: the caller supplies MemberID, BeNickName and DynamicID, while DynamicIsExist is
     * written into the result Intent by onBackPressed.
     */
    public static final String EXTRA_MEMBER_ID = "MemberID";
    public static final String EXTRA_BE_NICK_NAME = "BeNickName";
    public static final String EXTRA_DYNAMIC_ID = "DynamicID";
    public static final String EXTRA_DYNAMIC_IS_EXIST = "DynamicIsExist";

    /**
     * Shared queue from RequestManager; every request added here carries
     * RequestManager.getTag(context) so they can be cancelled as a group.
     */
    private RequestQueue requestQueue;
    private LayoutInflater layoutInflater;
    PraisePeopleAdapter praiseAdapter;

    Context context;
    /**
     * Holds the screen width converted to dp, not pixels; it is read only to compute
     * praiseColumnCount.
     */
    private int screenWidth;

    /**
     * Read from preferences and compared with memberId to choose between the owner's view (delete,
     * no gift button) and a visitor's view (report, send gifts).
     */
    String myMemberId;// 我的会员ID
    private String memberId;// 会员ID
    private String beNickName;// 被打赏的昵称
    String dynamicId;// 动态ID

    LoadingFishFrameLayout loadingLayout;// 载入中布局
    private LinearLayout contentLayout;// 主体布局
    private ImageView backButton;// 返回
    ImageView shareButton;// 分享
    private ShareDialog shareDialog;// 分享对话框

    private ImageView iconImage;// 头像
    private ImageView genderImage;// 性别
    private TextView nickNameText;// 昵称
    private TextView ageText;// 年龄
    private TextView cityText;// 城市
    private TextView issueDateTimeText;// 发表动态时间
    private TextView feedbackRateText;// 反馈率
    private TextView introductionText;// 介绍
    private ExpandGridView coverImageGrid;// 封面图片
    PhotoGridAdapter photoAdapter;// 图片适配器
    LinearLayout praiseLayout;// 赞布局（被点赞）
    TextView praiseClickCountText;// 赞的人数
    ImageView praiseIcon;// 赞图标
    private LinearLayout receiveGiftLayout;// 收到礼物布局
    private TextView receiveGiftCountText;// 礼物数量
    private TextViewFixTouchConsume receiveGiftNickNameText;// 收到礼物人客名称
    private ImageView receiveGiftTypeImage;// 收到礼物类型
    TextView praiseCountText;// 赞的人数
    private GridView praiseGrid;// 赞列表
    /**
     * Number of avatars that fit in one praise row; it sets both the grid's column count and the
     * cap in PraisePeopleAdapter.getCount.
     */
    int praiseColumnCount;// 赞列显示个数

    /**
     * Null until the detail response fills it; onBackPressed checks for null because the user can
     * leave before loading finishes.
     */
    Dynamic dynamic;// 动态
    Dialog receiveGiftDialog;// 收到的礼物框
    KcPullToRefreshListView receiveGiftListView;// 收到礼物列表
    /**
     * Request code for GiftShopActivity; onActivityResult only reads the gift list when the result
     * comes back with this code.
     */
    private final int giftRequestCode = 1;// 礼物跳转代码
    Dialog praiseListDialog;// 收到的赞列表框
    PullToRefreshHeaderGridView praiseListView;// 收到的赞列表
    List<DynamicPraisePeople> praisePeople = null;// 收到的赞
    /**
     * Returned to the caller under EXTRA_DYNAMIC_IS_EXIST; starts true, so leaving without any
     * change reports that the post still exists.
     */
    boolean dynamicExists = true;// 动态是否存在
    /**
     * Paging cursors for the gift and praise dialogs, kept as strings because they go straight
     * into request parameters.
     */
    String giftLastId = "";// 最后礼物id
    String giftPage = "";// 礼物页数
    String praiseLastId = "";// 最后赞id
    String praisePage = "";// 点赞页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because every later helper and request in this class reads context.
        context = this;
        // Converted to dp so the fixed dp offsets in the column formula in bindViews match the
        // unit of the width.
        screenWidth = DensityUtils.pxToDp(context, DensityUtils.getScreenWidth(context));
        setContentView(R.layout.discover_person_dynamic_activity);
        layoutInflater = getLayoutInflater();
        // All network calls below share this queue.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        myMemberId = PreferenceUtils.getString(context, ConfigKeys.MEMBER_ID);
        // May finish the activity before any view is bound, so the status bar call after it still
        // runs on a finishing activity.
        loadIntentExtras();
        StatusBarUtils.setStatusBarStyle(PersonDynamicActivity.this, findView(R.id.statusbar), "black", "#ffffff");
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        memberId = intent.getStringExtra(EXTRA_MEMBER_ID);
        beNickName = intent.getStringExtra(EXTRA_BE_NICK_NAME);
        dynamicId = intent.getStringExtra(EXTRA_DYNAMIC_ID);

        // If either the post id or the member id is empty, the activity closes without binding
        // views or sending any request; the nickname extra is not checked.
        if (StringUtils.isAnyEmpty(new String[]{dynamicId, memberId})) {
            finish();
        } else {
            bindViews();
        }
    }

    private void bindViews() {
        loadingLayout = (LoadingFishFrameLayout) findViewById(R.id.flPersonDynamicProgressLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        // Integer division in dp: a 360 dp wide screen gives (360 - 69) / 39 = 291 / 39 = 7
        // columns, and a 411 dp screen gives 342 / 39 = 8.
        praiseColumnCount = (screenWidth - 69) / 39;
        backButton = (ImageView) findViewById(R.id.ivPersonDynamicBack);
        shareButton = (ImageView) findViewById(R.id.ivPersonDynamicShare);
        iconImage = (ImageView) findViewById(R.id.civPersonDynamicIconImage3);
        genderImage = (ImageView) findViewById(R.id.ivPersonDynamicGender);
        nickNameText = (TextView) findViewById(R.id.tvPersonDynamicNickName);
        issueDateTimeText = (TextView) findViewById(R.id.tvPersonDynamicIssueDateTime);
        ageText = (TextView) findViewById(R.id.tvPersonDynamicAge);
        cityText = (TextView) findViewById(R.id.tvPersonDynamicCity);
        feedbackRateText = (TextView) findViewById(R.id.tvPersonDynamicFeedbackRate);
        introductionText = (TextView) findViewById(R.id.tvPersonDynamicIntroduction);
        coverImageGrid = (ExpandGridView) findViewById(R.id.gvPersonDynamicCoverImage);
        praiseLayout = (LinearLayout) findViewById(R.id.llPersonDynamicClickPraise);
        praiseClickCountText = (TextView) findViewById(R.id.tvPersonDynamicPraiseClickCount);
        LinearLayout giftLayout = (LinearLayout) findViewById(R.id.llPersonDynamicClickGift);
        // The activity itself handles these clicks through its onClick switch.
        giftLayout.setOnClickListener(this);
        // The send-gift entry is hidden when viewers look at their own post.
        if(myMemberId.equals(memberId)){
            giftLayout.setVisibility(View.GONE);
        }else{
            giftLayout.setVisibility(View.VISIBLE);
        }
        receiveGiftLayout = (LinearLayout) findViewById(R.id.llPersonDynamicReceiveGift);
        receiveGiftCountText = (TextView) findViewById(R.id.tvPersonDynamicGiftCount);
        receiveGiftNickNameText = (TextViewFixTouchConsume) findViewById(R.id.tvPersonDynamicGetGiftNickName);
        receiveGiftTypeImage = (ImageView) findViewById(R.id.ivPersonDynamicGetGiftType);
        receiveGiftLayout.setOnClickListener(this);
        praiseCountText = (TextView) findViewById(R.id.tvPersonDynamicPraiseCount);
        praiseIcon = (ImageView) findViewById(R.id.ivPersonDynamicPraiseList);
        praiseGrid = (GridView) findViewById(R.id.gvPersonDynamicPraise);
        praiseGrid.setNumColumns(praiseColumnCount);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Has to come after setOnClickListener, because setting a listener makes a view clickable
        // again; the share button starts out unclickable.
        shareButton.setClickable(false);

        // Sent last, after every view reference is assigned, since rendering the response needs
        // them.
        requestDynamicDetail();
    }

    /**
     * 请求动态详情
     */
    private void requestDynamicDetail() {
        // The last two parameters are sent as empty strings.
        DynamicDetailParams detailParams = new DynamicDetailParams(memberId, myMemberId, dynamicId, "", "");
        // The success and error callbacks both receive this activity, and the success path is what
        // supplies the data that showDynamic reads.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, detailParams.getUrl(), new DynamicDetailListener(this), new DynamicDetailErrorListener(this), new RetryPolicy(10000, 1, 0));
        apiRequest.setParams(detailParams.getParams());
        // The tag links the request to this context so onDestroy can cancel it with cancelAll.
        apiRequest.setTag(RequestManager.getTag(context));
        requestQueue.add(apiRequest);
    }

    /**
     * 显示动态详情
     */
    final void showDynamic() {
        contentLayout.setVisibility(View.VISIBLE);// 显示主布局
        // 头像
        int dimension = DensityUtils.dpToPx(context, 45);
        // 45 dp converted to pixels so the avatar is decoded at its on-screen size, cropped to a
        // circle, with the default head drawable used as placeholder and on error.
        mGlideManager.load(dynamic.iconImage).override(dimension, dimension).placeholder(R.drawable.news_bg_head).error(com.ixdarix.knowchat.R.drawable.news_bg_head).circleCrop().into(iconImage);
        iconImage.setOnClickListener(new IconClickListener(PersonDynamicActivity.this));
        // 性别
        if ("Male".equals(dynamic.gender)) {
            genderImage.setImageResource(R.drawable.common_sex_m);
        } else {
            genderImage.setImageResource(R.drawable.common_sex_f);
        }
        // 昵称
        nickNameText.setText(dynamic.nickName);
        // 年龄
        ageText.setText(dynamic.age);
        // 城市
        cityText.setVisibility(View.VISIBLE);
        // The stored city value is turned into a display name by AreaUtils before it is shown.
        cityText.setText(AreaUtils.getCityName(dynamic.city));

        // 日期和时间
        issueDateTimeText.setText(DateUtil.format(dynamic.releaseTime, DateUtil.PATTERN_DATE_TIME));

        // 介绍
        if (StringUtils.isNotEmpty(dynamic.content)) {
            introductionText.setVisibility(View.VISIBLE);
            introductionText.setText(dynamic.content);
        }
        // 图片
        ArrayList<String> photoUrls = dynamic.photos;
        // 显示反馈率
        if (photoUrls.size() > 0) {
            // The rate appears only when there are photos and more than 4 feedbacks, and either
            // the viewer owns a post that is not "Free" or the viewer has status "YesPaid".
            // Example: feedbackCount 5, status "NoPaid", viewer is the author, so it is shown; the
            // same post seen by someone else stays hidden.
            if ((dynamic.feedbackCount > 4L && !"Free".equals(dynamic.payStatus) && myMemberId.equals(dynamic.memberID)) || ("YesPaid".equals(dynamic.payStatus) && dynamic.feedbackCount > 4L)) {
                feedbackRateText.setVisibility(View.VISIBLE);
                feedbackRateText.setText(String.format(context.getString(R.string.kc_feedback_rate), dynamic.feedbackRate));
            }
        }
        // The adapter gets the dynamic too, because lock and payment decisions per cell depend on
        // its price and pay status.
        photoAdapter = new PhotoGridAdapter(dynamic, photoUrls);
        coverImageGrid.setAdapter(photoAdapter);

        // 赞相关显示
        if ("Yes".equals(dynamic.praised)) {
            // 已赞过此动态
            praiseLayout.setSelected(true);
            // Both the layout and the icon are marked selected so the pressed-praise look matches
            // the server's "Yes" state.
            praiseIcon.setSelected(true);
        } else {
            // 没有赞过此动态
            praiseLayout.setSelected(false);
            praiseIcon.setSelected(false);
        }
        // 赞的人数
        praiseClickCountText.setText(dynamic.praiseCount > 0 ? NumberParser.formatCount(dynamic.praiseCount) : "赞");
        // 赞按钮事件
        praiseLayout.setOnClickListener(new PraiseClickListener(this));

        // 礼物列表
        if (dynamic.gifts != null && dynamic.gifts.size() > 0) {
            // Only the first gift in the list is summarised, and the total comes from giftCount,
            // not from the list size.
            showReceivedGift(dynamic.giftCount, dynamic.gifts.get(0).nickName, dynamic.gifts.get(0).senderId, dynamic.gifts.get(0).giftImage);
        }
        // 赞过的人
        praisePeople = dynamic.praisePeople;
        // Uses the server total, which can be larger than the number of avatars the grid shows.
        praiseCountText.setText(dynamic.praiseCount + "人赞过");
        praiseAdapter = new PraisePeopleAdapter(praisePeople);
        praiseGrid.setAdapter(praiseAdapter);
        praiseGrid.setOnItemClickListener(new PraiseItemClickListener(this));
    }

    /**
     * 收到的礼物显示
     */
    private void showReceivedGift(final long giftCount, String nickName, final String senderId, String typeImage) {
        // The total is written back into the dynamic so the next sum in onActivityResult starts
        // from the latest count and DynamicCache gets it on back.
        dynamic.giftCount = giftCount;
        receiveGiftLayout.setVisibility(View.VISIBLE);
        // 礼物量
        receiveGiftCountText.setText("(" + giftCount + ")");

        // 客户昵称
        receiveGiftNickNameText.setText("");
        SpannableString senderNickName = new SpannableString(nickName);
        // The span covers the whole nickname and carries senderId, so only the name part of the
        // sentence gets the sender behaviour.
        senderNickName.setSpan(new SenderNickNameSpan(this, senderId), 0, senderNickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        receiveGiftNickNameText.append("收到了");
        receiveGiftNickNameText.append(senderNickName);
        receiveGiftNickNameText.append("打赏的");
        receiveGiftNickNameText.setFocusable(false);
        // 礼物类型图片
        receiveGiftTypeImage.setVisibility(View.VISIBLE);
        // 28 dp in pixels, used to size the gift image load.
        int imageSize = DensityUtils.dpToPx(context, 28);
        mGlideManager.load(typeImage).placeholder(R.drawable.common_def_square_70).error(com.ixdarix.knowchat.R.drawable.common_def_square_70).override(imageSize, imageSize).into(receiveGiftTypeImage);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivPersonDynamicBack:
                // Routed through onBackPressed so the cache update and the existence result are
                // also done for the on-screen back button.
                onBackPressed();
                break;
            case R.id.ivPersonDynamicShare:
                // Disabled until showShareDialog finishes, so a quick second tap cannot open the
                // dialog twice.
                shareButton.setEnabled(false);
                showShareDialog();
                break;
            case R.id.llPersonDynamicClickGift:// 发送礼物
                intent = new Intent(this, GiftShopActivity.class);
                // GiftShopActivity is told the receiver and that the source is this dynamic; its
                // result comes back under giftRequestCode.
                intent.putExtra("PersonID", dynamic.memberID);
                intent.putExtra("PersonNickName", dynamic.nickName);
                intent.putExtra("PersonIconImage", dynamic.iconImage);
                intent.putExtra("GiftSourceType", "Dynamic");
                intent.putExtra("GiftSourceID", dynamic.dynamicID);
                startActivityForResult(intent, giftRequestCode);
                break;
            case R.id.llPersonDynamicReceiveGift:// 显示礼物详情列表
                // Made unclickable here and clickable again at the end of showReceiveGiftDialog,
                // blocking repeat taps while the dialog is being built.
                receiveGiftLayout.setClickable(false);
                showReceiveGiftDialog();
                break;
        }
    }

    /**
     * 返回的键监听
     */
    @Override
    public void onBackPressed() {
        if (dynamic != null) {
            // Pushes the local copy, with any changed counts, praise state or pay state, to
            // DynamicCache.
            DynamicCache.getInstance().update(dynamic);
        }
        Intent intent = new Intent();
        // The result is RESULT_OK even when nothing changed; the caller reads the existence flag
        // instead.
        intent.putExtra(EXTRA_DYNAMIC_IS_EXIST, dynamicExists);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Built only once and then reused, so title, content and URL are fixed by the dynamic as
        // it was at the first open.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            ShareConfig conf = ShareConfigManager.getShareConfig(this, "10001", false);
            // If no config is found, the dialog is still shown and keeps its delete or report
            // setup, only without share text.
            if (conf != null) {
                shareDialog.setShareTitle(dynamic.nickName + conf.title);
                shareDialog.setShareImage(conf.imageUrl);
                // An empty post text falls back to the nickname joined with the configured
                // content.
                if (StringUtils.isEmpty(dynamic.content)) {
                    shareDialog.setShareContent(dynamic.nickName + conf.content);
                } else {
                    shareDialog.setShareContent(dynamic.content);
                }
                try {
                    // Post id and viewer id are URL-encoded as query values; any exception here is
                    // caught and leaves the share URL unset.
                    shareDialog.setShareUrl(conf.url + "?DynamicID=" + StringUtils.urlEncode(dynamic.dynamicID) + "&ID=" + StringUtils.urlEncode(myMemberId));
                } catch (Exception e) {
                }
            }
            // Owners get a delete action and visitors get a report action bound to this post.
            if (myMemberId.equals(memberId)) {// 自己
                shareDialog.setDeleteListener(new ShareDeleteListener(PersonDynamicActivity.this));
            } else {// 其他人
                shareDialog.setReportInfo(memberId, "Dynamic", dynamicId, "Dynamic");
            }
        }
        // The share listener is set again on every show, not only when the dialog is first built.
        shareDialog.setShareListener(new ShareListener(PersonDynamicActivity.this));
        shareDialog.show();
        // Re-enables the share button that onClick disabled.
        shareButton.setEnabled(true);
    }

    /**
     * 删除对话框
     */
    final void showDeleteDialog() {
        // Both button listeners get the builder so they can close the dialog they belong to.
        DialogBuilder mBuilder = new DialogBuilder(context);
        View addImageDialogView = getLayoutInflater().inflate(R.layout.dynamic_besure_delete_dialog, null);
        mBuilder.builder().setView(addImageDialogView);
        TextView confirmText = (TextView) addImageDialogView.findViewById(R.id.tvDynamicDeleteDialogDelete);
        confirmText.setOnClickListener(new DeleteConfirmClickListener(PersonDynamicActivity.this, mBuilder));
        TextView cancel = (TextView) addImageDialogView.findViewById(R.id.tvDynamicDeleteDialogCancel);
        cancel.setOnClickListener(new DeleteCancelClickListener(PersonDynamicActivity.this, mBuilder));
        mBuilder.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 收到礼物后的数量刷新
        if (resultCode == RESULT_OK && requestCode == giftRequestCode) {
            // Gifts sent in the shop come back as a serialized list; the new total adds 1 for each
            // gift of type "1" and subtype "12" no matter its count, and adds its count for every
            // other gift. Example: total 3, one "1"/"12" gift with count 5 and one other gift with
            // count 2 gives 3 + 1 + 2 = 6.
            ArrayList<Gift> giftList = (ArrayList<Gift>) data.getSerializableExtra("GiftSentList");
            if (giftList.size() > 0) {
                long receiveCount = dynamic.giftCount;
                // 赠送的总礼物量
                for (Gift gift : giftList) {
                    if ("1".equals(gift.type) && "12".equals(gift.subType)) {
                        receiveCount = receiveCount + 1;
                    } else {// 其他礼物
                        // The count is turned into a String and back through NumberParser.toInt
                        // before it is added.
                        receiveCount = receiveCount + NumberParser.toInt(String.valueOf(gift.count));
                    }
                }
                // 最后一个礼物显示
                Gift lastGift=giftList.get(giftList.size()-1);
                String myNickName = PreferenceUtils.getString(context, ConfigKeys.NICK_NAME);
                // This local shadows the field but reads the same preference key.
                String myMemberId = PreferenceUtils.getString(context, ConfigKeys.MEMBER_ID);
                showReceivedGift(receiveCount, myNickName, myMemberId, lastGift.image);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to UMShareAPI so share callbacks that come back through
        // activity results reach the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed first so their windows are not left attached to a destroyed
        // activity; dismissDialog skips null or hidden ones.
        dismissDialog(shareDialog);
        dismissDialog(receiveGiftDialog);
        dismissDialog(praiseListDialog);

        if (requestQueue != null) {
            // Cancels every queued or running request with this context's tag, so Volley delivers
            // no callbacks after destruction.
            requestQueue.cancelAll(RequestManager.getTag(context));
        }
        super.onDestroy();
        // The share SDK is released after the activity's own teardown.
        UMShareAPI.get(this).release();
    }

    /**
     * 显示收到的礼物列表
     */
    private void showReceiveGiftDialog() {
        // A fresh view, list and adapter are built on each open, so the first page is always
        // loaded again.
        View receiveGiftView = layoutInflater.inflate(R.layout.discover_dynamic_receive_gift_layout, null);
        receiveGiftListView = (KcPullToRefreshListView) receiveGiftView.findViewById(R.id.lvDynamicReceiveGiftList);
        // Only pulling from the end is allowed, which is used for loading more pages.
        receiveGiftListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        TextView titleText = (TextView) receiveGiftView.findViewById(R.id.ivDynamicReceiveGiftTitle);
        TextView sendGiftsText = (TextView) receiveGiftView.findViewById(R.id.ivDynamicReceiveGiftSendGifts);
        ImageView closeImage = (ImageView) receiveGiftView.findViewById(R.id.ivDynamicReceiveGiftClose);
        // 设置标题
        if (myMemberId.equals(memberId)) {// 自己
            titleText.setText("我收到的礼物");
            // Owners see their own gifts and get no send-gifts button.
            sendGiftsText.setVisibility(View.GONE);
        } else {// 其他人
            titleText.setText("TA收到的礼物");
        }
        receiveGiftDialog = new Dialog(context, R.style.custom_dialog);
        receiveGiftDialog.setContentView(receiveGiftView);
        receiveGiftDialog.setCanceledOnTouchOutside(true);
        receiveGiftDialog.setCancelable(true);
        // Width is 85% of the screen width and height equals the screen width, both in pixels: a
        // 1080 px screen gives 918 by 1080.
        receiveGiftView.setLayoutParams(new FrameLayout.LayoutParams((int) (DensityUtils.getScreenWidth(context) * 0.85), DensityUtils.getScreenWidth(context)));

        ReceiveGiftAdapter receiveGiftAdapter = new ReceiveGiftAdapter(new ArrayList<ReceivedGift>());
        receiveGiftListView.setAdapter(receiveGiftAdapter);
        // Reset for the new dialog; the first load below ignores the cursor anyway, because it is
        // a refresh.
        giftPage = "0";

        loadReceiveGifts(true, receiveGiftAdapter);
        // Later pulls load more pages into the same adapter.
        receiveGiftListView.setOnRefreshListener(new ReceiveGiftRefreshListener(this, receiveGiftAdapter));
        closeImage.setOnClickListener(new ReceiveGiftCloseClickListener(this));
        sendGiftsText.setOnClickListener(new SendGiftClickListener(this));

        receiveGiftDialog.show();
        // Re-enables the summary row that onClick disabled.
        receiveGiftLayout.setClickable(true);
    }

    /**
     * 加载收到的礼物数据
     */
    void loadReceiveGifts(boolean isRefresh, ReceiveGiftAdapter receiveGiftAdapter) {
        // Refresh requests always ask for page "0" with no last id; load-more requests send the
        // cursor fields giftPage and giftLastId.
        ReceivedGiftParams giftParams = new ReceivedGiftParams(memberId, myMemberId, "Dynamic", dynamicId);

        if (isRefresh) {
            giftParams.page = "0";
            giftParams.lastId = "";
        } else {
            giftParams.page = giftPage;
            giftParams.lastId = giftLastId;
        }

        // isRefresh goes to the response listener together with the adapter that receives the
        // loaded page.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, giftParams.getUrl(), new ReceiveGiftResponseListener(this, receiveGiftAdapter, isRefresh), new ReceiveGiftErrorListener(this), new RetryPolicy(10000, 1, 0));
        apiRequest.setParams(giftParams.getParams());
        apiRequest.setTag(RequestManager.getTag(context));
        requestQueue.add(apiRequest);
    }

    /**
     * 显示赞列表框
     */
    final void showPraiseListDialog() {
        // Built fresh on each open, like the gift dialog.
        View praiseLiseView = layoutInflater.inflate(R.layout.person_dynamic_praise_list_dialog, null);
        praiseListView = (PullToRefreshHeaderGridView) praiseLiseView.findViewById(R.id.gvDynamicPraiseList);
        praiseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        TextView titleText = (TextView) praiseLiseView.findViewById(R.id.tvDynamicPraiseListTitle);
        ImageView closeImage = (ImageView) praiseLiseView.findViewById(R.id.ivDynamicPraiseListClose);
        // 设置标题
        if (myMemberId.equals(memberId)) {// 自己
            titleText.setText("收到的赞");
        } else {// 其他人
            titleText.setText("TA收到的赞");
        }
        praiseListDialog = new Dialog(context, R.style.custom_dialog);
        praiseListDialog.setContentView(praiseLiseView);
        praiseListDialog.setCanceledOnTouchOutside(true);
        praiseListDialog.setCancelable(true);
        praiseLiseView.setLayoutParams(new FrameLayout.LayoutParams((int) (DensityUtils.getScreenWidth(context) * 0.85), DensityUtils.getScreenWidth(context)));

        PraiseListAdapter praiseListAdapter = new PraiseListAdapter(new ArrayList<DynamicPraisePeople>());
        praiseListView.setAdapter(praiseListAdapter);
        // Both cursors are reset here, because loadPraisePeople always sends the field values, so
        // this is what makes the first load start from the beginning.
        praiseLastId = "";
        praisePage = "0";

        // The first page is requested as a refresh into the new empty adapter.
        loadPraisePeople(true, praiseListAdapter);
        praiseListView.setOnRefreshListener(new PraiseListRefreshListener(this, praiseListAdapter));
        closeImage.setOnClickListener(new PraiseListCloseClickListener(this));
        praiseListDialog.show();
    }

    /**
     * 加载赞的人
     */
    void loadPraisePeople(boolean isRefresh, PraiseListAdapter praiseListAdapter) {
        // Unlike loadReceiveGifts, the parameters always come from praiseLastId and praisePage;
        // isRefresh is only handed on to the response listener.
        PraiseListParams praiseListParams = new PraiseListParams(praiseLastId, dynamicId, praisePage);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, praiseListParams.getUrl(), new PraiseListResponseListener(this, praiseListAdapter, isRefresh), new PraiseListErrorListener(this), new RetryPolicy(10000, 1, 0));
        apiRequest.setParams(praiseListParams.getParams());
        apiRequest.setTag(RequestManager.getTag(context));
        requestQueue.add(apiRequest);
    }

    /**
     * 弹窗消失
     */
    void dismissDialog(Dialog dialog) {
        // Accepts null and dialogs that are not showing, so onDestroy can call it for dialogs that
        // were never opened.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示是否支付窗口
     *
     * @param position
     * @param dynamic
     */
    void showPayToViewDialog(int position, Dynamic dynamic) {
        CommonDialog orderDialog = new CommonDialog(context);
        // Asks the visitor to confirm paying the post's price; the confirm listener keeps the
        // photo position and the dynamic for payToViewImage.
        orderDialog.builder().setMessage("打赏TA" + dynamic.price + "聊币,查看图片").setNegativeButton(null, null).setPositiveButton(null, new PayConfirmClickListener(this, position, dynamic)).show();
    }

    /**
     * 支付获得查看动态
     */
    final void payToViewImage(int position, Dynamic dynamic) {
        // The author is the payee and the viewer is the payer for this post.
        DynamicPayParams payParams = new DynamicPayParams(dynamic.memberID, myMemberId, dynamic.dynamicID);
        // A separate retry policy from the other requests is used for payment, and the result is
        // handled with both the dynamic and the tapped photo position.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, payParams.getUrl(), new PayResponseListener(this, dynamic, position), new PayErrorListener(this), new RetryPolicy(20000, 0, 0));
        apiRequest.setParams(payParams.getParams());
        apiRequest.setTag(RequestManager.getTag(context));
        requestQueue.add(apiRequest);
    }

    /**
     * 点赞请求
     *
     * @param isPraise 点赞/取消赞
     */
    void praiseDynamic(final boolean isPraise) {
        // 点赞
        DynamicPraiseParams praiseParams = new DynamicPraiseParams(myMemberId, dynamic.memberID, dynamic.dynamicID);
        // isPraise selects both the URL and the parameters: the praise pair to add a praise, the
        // plain pair otherwise; no retry policy is given.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, isPraise ? praiseParams.getPraiseUrl() : praiseParams.getUrl(), new PraiseResponseListener(this, isPraise), new PraiseErrorListener(this), null);
        apiRequest.setParams(isPraise ? praiseParams.getPraiseParams() : praiseParams.getParams());
        apiRequest.setTag(RequestManager.getTag(context));
        requestQueue.add(apiRequest);
    }

    /**
     * 删除动态
     *
     * @param dynamicId 动态的ID
     */
    void deleteDynamic(final String dynamicId, String memberId) {
        // Uses the ids passed in as arguments, not the activity's fields of the same names.
        DynamicDeleteParams deleteParams = new DynamicDeleteParams(memberId, dynamicId);
        // The deleted post id goes to the response listener.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, deleteParams.getUrl(), new DeleteResponseListener(this, dynamicId), new DeleteErrorListener(this), null);
        apiRequest.setParams(deleteParams.getParams());
        apiRequest.setTag(RequestManager.getTag(context));
        requestQueue.add(apiRequest);
    }

    /**
     * 收到的礼物列表适配器
     *
     */
    public class ReceiveGiftAdapter extends BaseAdapter {

        /**
         * The list the adapter shows; it is replaced by refresh, so it is not always the list
         * passed to the constructor.
         */
        private List<ReceivedGift> gifts;

        public ReceiveGiftAdapter(List<ReceivedGift> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * With needRefresh the current list is cleared and then swapped for newGifts, which the
         * adapter keeps and appends to on later loads; otherwise the new page is added at the end.
         */
        public void refresh(boolean needRefresh, List<ReceivedGift> newGifts) {
            if (needRefresh) {
                gifts.clear();
                gifts = newGifts;
            } else {
                gifts.addAll(newGifts);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is given and inflates one only when none is
                // available.
                convertView = layoutInflater.inflate(R.layout.discover_dynamic_receive_gift_layout_item, parent, false);
            }
            ImageView circleImageView = (ImageView) ViewHolderUtil.get(convertView, R.id.civDynamicReceiveGiftItemIcon);
            TextView nicknameText = (TextView) ViewHolderUtil.get(convertView, R.id.tvDynamicReceiveGiftNickname);
            TextView totalPriceText = (TextView) ViewHolderUtil.get(convertView, R.id.tvDynamicReceiveGiftPrice);
            TextView typeNameText = (TextView) ViewHolderUtil.get(convertView, R.id.tvDynamicReceiveGiftName);
            TextView countText = (TextView) ViewHolderUtil.get(convertView, R.id.tvDynamicReceiveGiftCount);

            ReceivedGift gift = gifts.get(position);
            nicknameText.setText("" + gift.nickName);
            totalPriceText.setText("赠送价值" + gift.price + "聊币的");
            typeNameText.setText(gift.giftName);
            // A count of "1" shows nothing and any other count is prefixed with X, so "3" shows as
            // X3.
            countText.setText("1".equals(gift.count) ? "" : "X" + gift.count);

            // 显示
            int imageSize = DensityUtils.dpToPx(context, 35);
            // 35 dp in pixels, giving a circular avatar with the head drawable as placeholder and
            // on error.
            mGlideManager.load(gift.iconImage).placeholder(R.drawable.news_bg_head).error(com.ixdarix.knowchat.R.drawable.news_bg_head).override(imageSize, imageSize).circleCrop().into(circleImageView);
            // Each row gets a new listener bound to its own gift, since recycled rows would
            // otherwise keep an older gift.
            convertView.setOnClickListener(new ReceivedGiftClickListener(this, gift));
            return convertView;
        }

    }

    /**
     * Backs the paged praise dialog; it starts empty and grows through refresh as pages arrive.
     */
    public class PraiseListAdapter extends BaseAdapter {

        private List<DynamicPraisePeople> praisePeople;

        public PraiseListAdapter(List<DynamicPraisePeople> praisePeople) {
            this.praisePeople = praisePeople;
        }

        @Override
        public int getCount() {
            return praisePeople.size();
        }

        @Override
        public Object getItem(int position) {
            return praisePeople.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Same replace-or-append rule as the gift adapter: a refresh clears the old list and then
         * keeps newPraisePeoples itself as the data.
         */
        public void refresh(boolean needRefresh, List<DynamicPraisePeople> newPraisePeoples) {
            if (needRefresh) {
                praisePeople.clear();
                praisePeople = newPraisePeoples;
            } else {
                praisePeople.addAll(newPraisePeoples);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.person_dynamic_prasise_list_item, parent, false);
            }
            TextView nickNameText = (TextView) ViewHolderUtil.get(convertView, R.id.tvDynamicPraiseListItemNickName);
            ImageView circleImageView = (ImageView) ViewHolderUtil.get(convertView, R.id.civDynamicPraiseListItemIcon);

            // 赋值
            DynamicPraisePeople people = praisePeople.get(position);
            nickNameText.setText("" + people.nickName);
            int imageSize = DensityUtils.dpToPx(context, 35);
            mGlideManager.load(people.iconImage).override(imageSize, imageSize).placeholder(R.drawable.news_bg_head).circleCrop().into(circleImageView);
            // Each row gets its own listener bound to the person shown in it.
            convertView.setOnClickListener(new PraisePeopleClickListener(this, people));
            return convertView;
        }
    }

    /**
     * Feeds the single praise row under the post from the praisePeople list that comes with the
     * detail response.
     */
    class PraisePeopleAdapter extends BaseAdapter {

        private List<DynamicPraisePeople> praisePeople;

        public PraisePeopleAdapter(List<DynamicPraisePeople> praisePeople) {
            this.praisePeople = praisePeople;
        }

        @Override
        public int getCount() {
            // Caps the cells at one row: 12 people with 7 columns shows 7 cells, and 3 people
            // shows 3.
            return praisePeople.size() > praiseColumnCount ? praiseColumnCount : praisePeople.size();
        }

        @Override
        public Object getItem(int position) {
            return praisePeople.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.person_dynamic_praise_adaper_item, parent, false);
            }
            ImageView circleImageView = (ImageView) ViewHolderUtil.get(convertView, R.id.civPersonDynamicPraiseItemIcon);
            TextView dynamicPraiseCount = (TextView) ViewHolderUtil.get(convertView, R.id.tvPersonDynamicPraiseItemCount);

            // 赋值
            int imageSize = DensityUtils.dpToPx(context, 35);
            mGlideManager.load(praisePeople.get(position).iconImage).override(imageSize, imageSize).error(com.ixdarix.knowchat.R.drawable.news_bg_head).circleCrop().into(circleImageView);
            // 最后一个头像上显示总赞数
            if (dynamic.praiseCount > praiseColumnCount && position == (praiseColumnCount - 1)) {
                dynamicPraiseCount.setVisibility(View.VISIBLE);
                dynamicPraiseCount.setText("" + (dynamic.praiseCount > 99 ? "99+" : dynamic.praiseCount));
            } else {
                dynamicPraiseCount.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * 图片适配器
     *
     */
    class PhotoGridAdapter extends BaseAdapter {

        /**
         * Its own reference to the dynamic, which shadows the activity field inside this adapter.
         */
        Dynamic dynamic;
        ArrayList<String> photoUrls;

        public PhotoGridAdapter(Dynamic dynamic, ArrayList<String> photoUrls) {
            this.dynamic = dynamic;
            this.photoUrls = photoUrls;
        }

        @Override
        public int getCount() {
            // Rounds the cell count up to a multiple of 3 to fill the last row: 4 photos make
            // ceil(4 / 3) * 3 = 6 cells, and 0 photos make 0.
            return (int) (Math.ceil(photoUrls.size() * 1.0 / 3.0) * 3);
        }

        @Override
        public Object getItem(int position) {
            return photoUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.discover_friend_circle_photo_adapter, parent, false);
            }
            ImageView photoImage = (ImageView) ViewHolderUtil.get(convertView, R.id.ivFriendCirclePhotoItem);
            ImageView lockImage = (ImageView) ViewHolderUtil.get(convertView, R.id.ivFriendCirclePhotoItemLock);
            // Positions past the photo list are padding cells.
            if (position < photoUrls.size()) {
                // 判断是否展示锁
                if (NumberParser.toInt(dynamic.price) > 0 && "NoPaid".equals(dynamic.payStatus) && !myMemberId.equals(dynamic.memberID)) {
                    lockImage.setVisibility(View.VISIBLE);
                } else {
                    lockImage.setVisibility(View.GONE);
                }
                // Listeners are set for every real cell whether the lock is shown or not, each
                // bound to its position.
                lockImage.setOnClickListener(new PhotoLockClickListener(this, position));
                photoImage.setOnClickListener(new PhotoClickListener(this, position));

                // Sized to the screen width in pixels divided by 3.2: 1080 px gives 337 px.
                int imageSize = (int) (DensityUtils.getScreenWidth(context) / 3.2);
                mGlideManager.load(photoUrls.get(position)).placeholder(R.drawable.common_def_square_70).override(imageSize, imageSize).into(photoImage);
            } else {
                // Clears the image so a recycled cell used for padding does not keep an old photo.
                photoImage.setImageBitmap(null);
            }
            return convertView;
        }
    }
}
