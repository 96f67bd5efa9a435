/*
 * Shows the detail page of one friend-circle post and lets the viewer like it, comment or reply,
 * delete comments, send and view gifts, share it, pay to view its photos, and (for the owner)
 * delete it. onCreate reads the owner, viewer and post IDs, then sends a detail request whose
 * listener fills the views through setDataToView. Every server call goes through the shared Volley
 * queue in mQueue, and its outcome is handled by a listener object built with this activity. The
 * be* fields hold the current reply target; the click handlers, the comment dialog and addComment
 * all share them. On every exit path the activity broadcasts a "mydynamic" intent carrying the
 * latest counts and comments, sets the same intent as its result, and listens for that action
 * itself until onDestroy.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.DynaimicPullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.DynamicCommentAdapter;
import com.ixdarix.knowchat.adapter.LikeAdapter;
import com.ixdarix.knowchat.adapter.PhotoGridAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.activity.chatfriend.PersonHomeActivity2;
import com.ixdarix.knowchat.activity.detail.CommentInputDialog;
import com.ixdarix.knowchat.view.ListViewForScrollView;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AddCommentRequest;
import com.ixdarix.knowchat.entity.DynamicPraiseParams;
import com.ixdarix.knowchat.entity.BrowseCommentRequest;
import com.ixdarix.knowchat.entity.CommentSender;
import com.ixdarix.knowchat.entity.DeleteCommentRequest;
import com.ixdarix.knowchat.entity.DynamicDeleteParams;
import com.ixdarix.knowchat.entity.DynamicPayParams;
import com.ixdarix.knowchat.entity.DynamicComment;
import com.ixdarix.knowchat.entity.DynamicCommentMessage;
import com.ixdarix.knowchat.entity.DynamicDetailInfo;
import com.ixdarix.knowchat.entity.DynamicDetailParams;
import com.ixdarix.knowchat.entity.ReceivedGift;
import com.ixdarix.knowchat.entity.DynamicPraisePeople;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.TimeAgoFormatter;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.ActionDialogBuilder;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for dialog dismissal, list scrolling and clicks, like-adapter callbacks
 * and taps on empty grid cells, so all of those events are routed into the methods below.
 */
public class DynamicDetailActivity extends BaseActivity implements DialogInterface.OnDismissListener
		, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		LikeAdapter.LikeAdapterListener, ExpandGridView.OnTouchInvalidPositionListener {

	/**
	 * ID of the post's author, read from the "memberID" extra in initData. It is compared with
	 * loginMemberID to decide between owner actions and viewer actions.
	 */
	String memberId = "";
	/**
	 * The login fields stay empty when no member is logged in, so every ownership check against
	 * them then fails.
	 */
	String loginMemberID = "", dynamicID = "", loginNiname = "", loginIconImage = "", Dynimal_Not_Exsites = "#FAILURE#$DynamicNotExist$";
	/**
	 * Reply target. When beDCID is empty, the next comment is a top-level comment; otherwise it is
	 * a reply to that comment. onItemClick and the launch message set these fields, the
	 * add-comment button clears them, and addComment sends them.
	 */
	String beMemberID = "";
	private String beDCID = "";
	private String beContent = "";
	
	/**
	 * Replaced by the server's list in setDataToView; the comment adapter is built on the same
	 * list object.
	 */
	List<DynamicComment> dynamicCommentList = new ArrayList<DynamicComment>();
	
	String NotFriend = "#FAILURE#$HisBlack$";
	String dynimalNotExsite = "#FAILURE#$DynamicNotExist$";
	String illegel = "#FAILURE#$Comment_Illegal$";
	String forbidComment = "#FAILURE#$DynamicCommentIncrease_Forbid$";
	
	String AccountPaid = "AccountPaid";
	String NotPaid = "NotPaid";
	String PaymentFailed = "PaymentFailed";
	String PaymentSuccess = "PaymentSuccess";
	String LackOfMoney = "LackOfMoney";
	String beNickname = "";
	/**
	 * Set by onItemLongClick. Because that method returns false, the list may still deliver an
	 * item click, and this flag lets onItemClick skip opening the reply dialog in that case.
	 */
	private boolean islongClick = false;
	DynamicCommentMessage dynamicCommentMessage;
	/**
	 * Counts are kept as strings exactly as the server sent them. like() increments praiseNum, and
	 * all three are broadcast when the page is left.
	 */
	String giftNum = "", praiseNum = "", commentNum = "";
	List<DynamicPraisePeople> peopleList = new ArrayList<DynamicPraisePeople>();
	private List<ReceivedGift> receiveGiftList = new ArrayList<ReceivedGift>();
	RelativeLayout uplayout;
	ImageView headview;
	private TextView nameiv, distance_iv, introiv, goorateTv, time_textiv;
	private Button ageiv;
	private ImageView sexiv, more_share_layout;
	
	TextView gift_intro, like_num_iv, comment_num_iv, gift_numiv;
	private ImageView gift_iconiv, like_prasieiv, comment_prasieiv, gift_send_iv, comment_iv;
	ImageView gift_iv, likeiv;
	private ListViewForScrollView detail_comment_listview; 
	private LinearLayout prasielayout, send_gift_layout, rateivlayout, emoji_layout;
	RelativeLayout gift_receive_layout;
	private ExpandGridView phtogv, likegv;
	private FrameLayout photogv_layout;
	
	Resources mResources;
	View  decode_gift_line;
	DynaimicPullToRefreshScrollView providechat_detail_sv;
	CommentInputDialog mCommentDialog;
	DynamicCommentAdapter mDynamicCommentAdapter;
	PhotoGridAdapter mPhotoAdapter;
	ProgressBar progressloading;
	private OperationCommentDialog operationCommentDialog;
	/**
	 * Number of avatar columns in the like grid, computed in initViews and passed to LikeAdapter.
	 */
	private int column;
	DynamicDetailInfo mDynamicBrowseToPack;
	List<Picture> pitureList = new ArrayList<Picture>();
	LikeAdapter mLikeAdapter;
	/**
	 * Once true, addPrasie returns without sending anything.
	 */
	boolean islike = false;
	/**
	 * Passed to the share dialog with code 10 when the viewer owns the post.
	 */
	Handler mHandler = new DynamicDetailHandler(this);
	String mCursorLocation = "";
	/**
	 * The comment chosen by the most recent click or long click; deleteComment sends its dcID.
	 */
	DynamicComment delteComment;
	private com.android.volley.RequestQueue mQueue;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews, because initViews reads dynamicCommentMessage.
		// queryNearDynamic needs the IDs and the queue that initData sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		initData();
		initViews();
		queryNearDynamic();
		registerBoradcastReceiver();
	}
	
	private void initData() {
		// Without a logged-in member the login fields keep their empty defaults.
		if(MyApplication.loginMember != null && !StringUtils.isBlank(MyApplication.loginMember.memberID)) {
			loginMemberID = MyApplication.loginMember.memberID;
			loginNiname = MyApplication.loginMember.nickName;
			loginIconImage = MyApplication.loginMember.iconImage;
		}
		mResources = getResources();
		// getStringExtra returns null when the caller omitted the extra, replacing the empty
		// default.
		memberId = getIntent().getStringExtra("memberID");
		dynamicID = getIntent().getStringExtra("dynamicID");
		// Optional message that opens the page with a reply target already chosen.
		dynamicCommentMessage = getIntent().getParcelableExtra("DynamicCommentMessage");
		mQueue = RequestManager.getInstance(this).getRequestQueue();
	}
	
	private void initViews() {
		ImageView returnButton = (ImageView) findViewById(R.id.imagebtn_return);
		more_share_layout = (ImageView) findViewById(R.id.more_share_layout);
		TextView titleLeftView = (TextView) findViewById(R.id.title_left_view);
		providechat_detail_sv = (DynaimicPullToRefreshScrollView) findViewById(R.id.providechat_detail_sv);
		// Only pulling up from the bottom edge triggers the refresh listener set below.
		providechat_detail_sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		headview = (ImageView) findViewById(R.id.headview);
		nameiv = (TextView) findViewById(R.id.nameiv);
		sexiv = (ImageView) findViewById(R.id.sexiv);
		ageiv = (Button) findViewById(R.id.ageiv);
		distance_iv = (TextView) findViewById(R.id.distance_iv);
		time_textiv = (TextView) findViewById(R.id.time_textiv);
		introiv = (TextView) findViewById(R.id.introiv);
		phtogv = (ExpandGridView) findViewById(R.id.phtogv);
		goorateTv = (TextView) findViewById(R.id.goorateTv);
		prasielayout = (LinearLayout) findViewById(R.id.prasielayout);
		rateivlayout = (LinearLayout) findViewById(R.id.rateivlayout);
		send_gift_layout = (LinearLayout) findViewById(R.id.send_gift_layout);
		gift_numiv = (TextView) findViewById(R.id.gift_numiv);
		gift_intro = (TextView) findViewById(R.id.gift_intro);
		gift_iv = (ImageView) findViewById(R.id.gift_iv);
		like_num_iv = (TextView) findViewById(R.id.like_num_iv);
		likegv = (ExpandGridView) findViewById(R.id.likegv);
		comment_num_iv = (TextView) findViewById(R.id.comment_num_iv);
		detail_comment_listview = (ListViewForScrollView) findViewById(R.id.detail_comment_listview);
		gift_receive_layout = (RelativeLayout) findViewById(R.id.gift_receive_layout);
		likeiv = (ImageView) findViewById(R.id.likeiv);
		progressloading = (ProgressBar) findViewById(R.id.progressloading);
		uplayout = (RelativeLayout) findViewById(R.id.uplayout);
		decode_gift_line = (View) findViewById(R.id.decode_gift_line);
		comment_iv = (ImageView) findViewById(R.id.comment_iv);
		gift_send_iv = (ImageView) findViewById(R.id.gift_send_iv);
		like_prasieiv = (ImageView) findViewById(R.id.like_prasieiv);
		comment_prasieiv = (ImageView) findViewById(R.id.comment_prasieiv);
		gift_iconiv = (ImageView) findViewById(R.id.gift_iconiv);
		photogv_layout = (FrameLayout) findViewById(R.id.photogv_layout);
		
		uplayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		more_share_layout.setOnClickListener(this);
		headview.setOnClickListener(this);
		prasielayout.setOnClickListener(this);
		send_gift_layout.setOnClickListener(this);
		gift_receive_layout.setOnClickListener(this);
		detail_comment_listview.setOnItemClickListener(this);
		detail_comment_listview.setOnItemLongClickListener(this);
		rateivlayout.setOnClickListener(this);
		titleLeftView.setOnClickListener(this);
		phtogv.setOnTouchInvalidPositionListener(this);
		likegv.setOnTouchInvalidPositionListener(this);
		
		//根据屏幕宽度计算点赞头像的列数
		column = (int) ((int) (DensityUtils.getScreenWidth(this) 
						- DensityUtils.dp2px(this, 30)) * 1.0 / (DensityUtils.dp2px(this, 24 + 4) + DensityUtils.dp2px(this, 6)));
		// The expression above divides the usable width by one avatar cell and truncates. Example
		// at 1080 px wide and density 3: (1080 - 90) / (84 + 18) = 9.7, giving 9 columns.
		likegv.setNumColumns(column);
		
		// Created up front so that onTouchInvalidPosition and the send button have a dialog before
		// the user taps anything.
		mCommentDialog = new CommentInputDialog(this, this);
		if (dynamicCommentMessage != null) {
			beMemberID = dynamicCommentMessage.memberID;
			beDCID = dynamicCommentMessage.dcID;
			beContent = dynamicCommentMessage.content;
			beNickname = dynamicCommentMessage.nickname;
			// An empty dcID in the launch message means a plain comment; otherwise the hint names
			// the person being replied to.
			if (StringUtils.isEmpty(beDCID)) {
				mCommentDialog.setHint("添加评论");
			} else {
				mCommentDialog.setHint("回复   " + beNickname + ":");
			}
		}
		
		LinearLayout bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);
		bottom_layout.setOnTouchListener(new BottomLayoutTouchListener(this));
		
		providechat_detail_sv.setOnRefreshListener(new DetailRefreshListener(this));
		
		// All button and icon sizes scale from one fifth of the screen width. At 1080 px,
		// layoutHeight is 216, btnHeight is 86, big is 45, middle is 43, middle_bottom is 41, and
		// the bottom margin is 43.
		int layoutHeight = (int) (DensityUtils.getScreenWidth(this) * 0.2);
		int btnHeight = (int) (layoutHeight * 0.4);
		
		int big_height = (int) (layoutHeight * 0.21);
		int middle_height = (int) (layoutHeight * 0.2);
		int middle_bottom_height = (int) (layoutHeight * 0.19);
		int buttom_layout_height = (int) (layoutHeight * 0.2);
		
		// These casts require the views' parents in the layout to be of the matching LinearLayout
		// or RelativeLayout type, otherwise they throw.
		LinearLayout.LayoutParams params_big = (LinearLayout.LayoutParams) likeiv.getLayoutParams();
		params_big.width = big_height;
		params_big.height = big_height;
		likeiv.setLayoutParams(params_big);
		
		params_big = (LinearLayout.LayoutParams) comment_iv.getLayoutParams();
		params_big.width = middle_height;
		params_big.height = middle_height;
		comment_iv.setLayoutParams(params_big);
		
		params_big = (LinearLayout.LayoutParams) gift_send_iv.getLayoutParams();
		params_big.width = big_height;
		params_big.height = big_height;
		gift_send_iv.setLayoutParams(params_big);
		
		params_big = (LinearLayout.LayoutParams) like_prasieiv.getLayoutParams();
		params_big.width = middle_bottom_height;
		params_big.height = middle_bottom_height;
		like_prasieiv.setLayoutParams(params_big);
		
		params_big = (LinearLayout.LayoutParams) comment_prasieiv.getLayoutParams();
		params_big.width = middle_bottom_height;
		params_big.height = middle_bottom_height;
		comment_prasieiv.setLayoutParams(params_big);

		RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) gift_iconiv.getLayoutParams();
		iconParams.width = middle_bottom_height;
		iconParams.height = middle_bottom_height;
		gift_iconiv.setLayoutParams(iconParams);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rateivlayout.getLayoutParams();
		layoutParams.width = layoutHeight;
		layoutParams.height = btnHeight;
		rateivlayout.setLayoutParams(layoutParams);
		rateivlayout.setPadding(0, 0, 0, 0);

		layoutParams = (RelativeLayout.LayoutParams) prasielayout.getLayoutParams();
		layoutParams.width = layoutHeight;
		layoutParams.height = btnHeight;
		prasielayout.setLayoutParams(layoutParams);
		prasielayout.setPadding(0, 0, 0, 0);

		layoutParams = (RelativeLayout.LayoutParams) send_gift_layout.getLayoutParams();
		layoutParams.width = layoutHeight;
		layoutParams.height = btnHeight;
		send_gift_layout.setLayoutParams(layoutParams);
		send_gift_layout.setPadding(0, 0, 0, 0);

		RelativeLayout person_layout = (RelativeLayout) findViewById(R.id.person_layout);
		LinearLayout.LayoutParams personLayoutParams = (LinearLayout.LayoutParams) person_layout.getLayoutParams();
		// Leaves room under the person block equal to the computed bottom-bar size.
		personLayoutParams.bottomMargin = buttom_layout_height;
		person_layout.setLayoutParams(personLayoutParams);
	}

	/**
	 * Appends the first three comments of the current list, or all of them if there are fewer,
	 * onto newCommentList for the exit broadcast.
	 */
	private void addCommentList() {
		if (dynamicCommentList.size() >= 3) {
			for (int x = 0; x < 3; x ++) {
				newCommentList.add(dynamicCommentList.get(x));
			}
		} else {
			newCommentList.addAll(dynamicCommentList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds the same "mydynamic" intent as onBackPressed, sends it as a broadcast, sets it as
		// the result and finishes. This activity's own receiver also listens for that action.
		case R.id.imagebtn_return:
			Intent it = new Intent("mydynamic");
            it.putExtra("type", "refreshDetailNum");
            it.putExtra("praiseNum", praiseNum);
            it.putExtra("commentNum", commentNum);
            it.putExtra("giftNum", giftNum);
            it.putExtra("dynamicID", dynamicID);
            addCommentList();
            it.putParcelableArrayListExtra("newCommentList", (ArrayList<? extends Parcelable>) newCommentList);
            sendBroadcast(it);
            setResult(RESULT_OK, it);
			finish();
			
			break;
		case R.id.title_left_view:
			Intent it2 = new Intent("mydynamic");
            it2.putExtra("type", "refreshDetailNum");
            it2.putExtra("praiseNum", praiseNum);
            it2.putExtra("commentNum", commentNum);
            it2.putExtra("giftNum", giftNum);
            it2.putExtra("dynamicID", dynamicID);
            addCommentList();
            it2.putParcelableArrayListExtra("newCommentList", (ArrayList<? extends Parcelable>) newCommentList);
            sendBroadcast(it2);
            setResult(RESULT_OK, it2);
			finish();
			break;
		case R.id.more_share_layout:
			ShareDialog menuWindow = new ShareDialog(this, memberId);
			menuWindow.setShareTitle(getString(R.string.share_title_4_friend_circle));
			menuWindow.setShareUrl("http://h5.social.example/DynamicDetail/" + dynamicID);
			menuWindow.setShareContent(introiv.getText().toString());
			
			// Uses the first picture as the share image, preferring its item location and falling
			// back to its plain location when that is empty.
			if(pitureList != null && pitureList.size() > 0){
				Picture mPicture = pitureList.get(0);
				String BPItemLocation = mPicture.getItemLocation();
				String BPMLocation = mPicture.getLocation();
				if(StringUtils.isEmpty(BPItemLocation)){
					menuWindow.setShareImage(BPMLocation);
				}else{
					menuWindow.setShareImage(BPItemLocation);
				}
			}
			// 判断是否是自己
			if(memberId.equals(loginMemberID)){
				menuWindow.setOwnerHandler(mHandler, 10);
			} else {
				menuWindow.setReportInfo(memberId, "Dynamic",  dynamicID);
			}
			menuWindow.show();
			menuWindow.setOnDismissListener(this);
			// The share button stays disabled until onDismiss re-enables it, so a second tap
			// cannot open another dialog.
			more_share_layout.setClickable(false);
			break;
		case R.id.headview:
			Intent it3 = new Intent(this, PersonHomeActivity2.class);//个人信息
			it3.putExtra("personID", memberId);
			startActivity(it3);
			break;
		case R.id.prasielayout:
			addPrasie();
			break;
		case R.id.rateivlayout:
			// Clears the reply target so the new dialog posts a top-level comment; any exception
			// from showing the dialog is swallowed.
			beMemberID = "";
			beDCID = "";
			beContent = "";
			beNickname ="";
			mCommentDialog = new CommentInputDialog(this, this);
			mCommentDialog.setHint("添加评论");
				try {
					mCommentDialog.show();
				} catch (Exception e) {
				}
				
			break;
		case R.id.send_gift_layout: 
			// The dialog's static showing flag prevents stacking a second gift dialog.
			if(!GiftPagerDialog.showing) {
				new GiftPagerDialog(this, memberId, "Dynamic", dynamicID, GiftPagerDialog.sourceType).show();
			}
			break;
		case R.id.gift_receive_layout:
			// An empty gift count is treated as "0", and the receive dialog opens only when there
			// is at least one gift.
			if(StringUtils.isEmpty(giftNum)) {
				giftNum = "0";
			}
			int giftCount = Integer.valueOf(giftNum);
			if(!GiftReceiveDialog.showing && giftCount > 0) {
				new GiftReceiveDialog(this, memberId, dynamicID).show();
			}
			break;
		// The send_msg_btn, reply_tv and delete_tv ids are not bound in initViews, so these cases
		// run only through listeners set on other views. Empty input shows a toast; otherwise the
		// text is saved, sent with the current reply target, then cleared and the dialog closed.
		case R.id.send_msg_btn:
			String content = mCommentDialog.getInputText();
			if (StringUtils.isEmpty(content)) {
				ToastUtils.show(this, R.string.please_input);
			} else {
				CommentSender.saveComment(this, content);
				addComment(content);
				mCommentDialog.setInputText("");
				mCommentDialog.dismiss();
			}
			break;
		// Rebuilds the input dialog with a hint that reflects whatever reply target is currently
		// set, then closes the operation dialog.
		case R.id.reply_tv:
			mCommentDialog = new CommentInputDialog(this, this);
			if (StringUtils.isEmpty(beDCID)) {
				mCommentDialog.setHint("添加评论");
			} else {
				mCommentDialog.setHint("回复   " + beNickname + ":");
			}
			
			mCommentDialog.show();
			if(operationCommentDialog != null){
				operationCommentDialog.dismiss();
			}
			break;
		// Closes the operation dialog first, then asks for confirmation; only the positive button
		// proceeds to DeleteConfirmListener.
		case R.id.delete_tv:
			operationCommentDialog.dismiss();
			new AlertDialogBuilder(this)
				.builder()
				.setTextSize(50)
				.setNegativeTextColor(R.color.blue_text)
				.setPositiveTextColor(R.color.blue_text)
				.setMessageColor(Color.GRAY)
				.setBackgroundResource(R.drawable.rectangle_white_bg)
				.setMessage(mResources.getString(R.string.delete_notice))
				.setNegativeButton(mResources.getString(R.string.cancel), new DeleteCancelListener(this))
				.setPositiveButton("确定", new DeleteConfirmListener(this))
				.show();
			break;
		}
	}

	/**
	 * Sends the owner, viewer and post IDs plus two empty strings as form parameters; the success
	 * listener receives the loaded detail.
	 */
	public void queryNearDynamic() {
		DynamicDetailParams detailRequest = new DynamicDetailParams(memberId, loginMemberID, dynamicID, "", "");
		ApiRequest request = new ApiRequest(Request.Method.POST, detailRequest.getUrl(),
				new QueryNearDynamicSuccessListener(this), new QueryNearDynamicErrorListener(this));
		request.setParams(detailRequest.getParams());
		mQueue.add(request);
	}
	
	/**
	 * Rebuilds every adapter and replaces the lists and counts on each call, so a reload resets
	 * the page. goodRate and rateCount are read from the mDynamicBrowseToPack field, not from the
	 * parameter, so that field must be assigned before this is called.
	 */
	final void setDataToView(DynamicDetailInfo _DynamicBrowseToPack) {
		// A "Yes" praise flag shows the filled icon and sets islike, which blocks further like
		// requests.
		if("Yes".equals(_DynamicBrowseToPack.praised)){
			likeiv.setImageResource(R.drawable.trend_detail_good_s);
			likeiv.setClickable(false);
			islike = true;
		}
		pitureList = _DynamicBrowseToPack.pictures;
		
		// The photo block is hidden when the post has no pictures.
		if(pitureList == null || pitureList.size() == 0){
			photogv_layout.setVisibility(View.GONE);
		}else{
			photogv_layout.setVisibility(View.VISIBLE);
		}
		// The adapter receives the photo price and state along with the owner ID.
		mPhotoAdapter = new PhotoGridAdapter(this, pitureList, 
				false, _DynamicBrowseToPack.photoPrice, _DynamicBrowseToPack.photoState, memberId);

		phtogv.setAdapter(mPhotoAdapter);
		phtogv.setOnItemClickListener(new PhotoItemClickListener(this, _DynamicBrowseToPack));
		// Image loading pauses while the grid scrolls but not during a fling; scroll events are
		// still forwarded to this activity's empty scroll callbacks.
		phtogv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, this));
		
		nameiv.setText(_DynamicBrowseToPack.nickname);
		ageiv.setText(_DynamicBrowseToPack.age);
		ImageLoader.getInstance().displayImage(_DynamicBrowseToPack.iconImage, headview, new HeadImageLoadListener(this));
		// Any gender value other than "Male" gets the girl icon.
		if ("Male".equals(_DynamicBrowseToPack.gender)) {
			sexiv.setImageResource(R.drawable.common_boy);
		} else {
			sexiv.setImageResource(R.drawable.common_girl);
		}
		String data = TimeAgoFormatter.format(_DynamicBrowseToPack.publishTime, System.currentTimeMillis());
		time_textiv.setText(data);

		// An empty body hides the intro text; a non-empty body sets the text but does not make the
		// view visible again.
		if (StringUtils.isEmpty(_DynamicBrowseToPack.content)) {
			introiv.setVisibility(View.GONE);
		} else {
			introiv.setText(_DynamicBrowseToPack.content);
		}
		
		gift_numiv.setText("(" + NumberParser.formatCount(NumberParser.toLong(_DynamicBrowseToPack.giftCount)) + ")");
		like_num_iv.setText(NumberParser.formatCount(NumberParser.toLong(_DynamicBrowseToPack.praiseCount)) + "  人赞过");
		comment_num_iv.setText("共" + NumberParser.formatCount(NumberParser.toLong(_DynamicBrowseToPack.commentCount)) + "条评论");
		
		// These lists become shared with the adapters created below; like() inserts into
		// peopleList directly.
		peopleList = _DynamicBrowseToPack.praisePeople;
		dynamicCommentList = _DynamicBrowseToPack.comments;
		mDynamicCommentAdapter = new DynamicCommentAdapter(this, dynamicCommentList);
		detail_comment_listview.setAdapter(mDynamicCommentAdapter);
		
		// The raw count strings are kept for increments and for the exit broadcast.
		giftNum = _DynamicBrowseToPack.giftCount;
		praiseNum = _DynamicBrowseToPack.praiseCount;
		commentNum = _DynamicBrowseToPack.commentCount;
		
		receiveGiftList = _DynamicBrowseToPack.receiveGifts;
		
		//赞过我的
		mLikeAdapter = new LikeAdapter(mQueue, this, memberId, 
				peopleList, dynamicID, column, praiseNum, islike);
		likegv.setAdapter(mLikeAdapter);
		// The adapter reports successful likes through like() and its request state through
		// isCallingLikeInterface.
		mLikeAdapter.setLikeAdapterListener(this);
		// Only the first received gift is shown, with the sender's name made clickable over its
		// full length.
		if(receiveGiftList != null && receiveGiftList.size() > 0){
			ReceivedGift receivedmGifts = receiveGiftList.get(0);
			ImageLoader.getInstance().displayImage(receivedmGifts.giftImage, gift_iv);
			
			SpannableString toSpannableUserName = new SpannableString(receivedmGifts.nickName);
			toSpannableUserName.setSpan(new GiftSenderClickableSpan(this), 0,
					 toSpannableUserName.length(),
					 Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			gift_intro.setText("收到了");
			gift_intro.append(toSpannableUserName);
			gift_intro.append("赠送的");
			gift_intro.setVisibility(View.VISIBLE);
			gift_iv.setVisibility(View.VISIBLE);
			decode_gift_line.setVisibility(View.VISIBLE);
			gift_receive_layout.setVisibility(View.VISIBLE);
		} else{
			// INVISIBLE keeps the image and divider occupying space, while GONE collapses the
			// intro and the gift row.
			gift_intro.setVisibility(View.GONE);
			gift_iv.setVisibility(View.INVISIBLE);
			decode_gift_line.setVisibility(View.INVISIBLE);
			gift_receive_layout.setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotEmpty(_DynamicBrowseToPack.distance)) {
			String distance = _DynamicBrowseToPack.distance + "km";
			distance_iv.setText(distance);
		}
		
		if(StringUtils.isNotEmpty(mDynamicBrowseToPack.goodRate)) {
			// The rate is treated as a fraction and truncated; for example "0.935" gives 93.
			int goodRate = (int)(Float.valueOf(mDynamicBrowseToPack.goodRate) * 100);
			goorateTv.setText(getString(R.string.goodrate) + " : " + goodRate + "%");
		}
		
		// The rating line is shown only for a non-zero rate backed by at least 5 ratings. For
		// example, rateCount "4" hides it, and an empty rateCount counts as 0.
		if(NumberParser.parseNumber(mDynamicBrowseToPack.goodRate) != 0
			&& !StringUtils.isEmpty(mDynamicBrowseToPack.goodRate)) {
			if(StringUtils.isEmpty(mDynamicBrowseToPack.rateCount)) {
				mDynamicBrowseToPack.rateCount = "0";
			}
			if(Integer.valueOf(mDynamicBrowseToPack.rateCount) >= 5) {
				goorateTv.setVisibility(View.VISIBLE);
			} else {
				goorateTv.setVisibility(View.GONE);
			}
		} else {
			goorateTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Guards against a second praise request while one is in flight. It is set here and reset
	 * through isCallingLikeInterface.
	 */
	boolean isCallingLike = false;
	public void addPrasie() {
		if(islike || isCallingLike) {
			return;
		}
		isCallingLike = true;
		// Unlike the detail and delete-post calls, this request sends a body rather than form
		// parameters.
		DynamicPraiseParams praiseRequest = new DynamicPraiseParams(loginMemberID, memberId, dynamicID);
		ApiRequest request = new ApiRequest(Request.Method.POST, praiseRequest.getPraiseUrl(),
				new AddPraiseSuccessListener(this), new AddPraiseErrorListener(this));
		request.setRequestBody(praiseRequest.getPraiseBody());
		mQueue.add(request);
	}

	/**
	 * Takes a snapshot of the current reply target into the request; the success listener receives
	 * that request object.
	 */
	private void addComment(String sendCommignMsg) {
		AddCommentRequest addCommentRequest = new AddCommentRequest(
				dynamicID, memberId, sendCommignMsg, loginMemberID,
				beMemberID, beDCID, beContent);
		ApiRequest request = new ApiRequest(Request.Method.POST, addCommentRequest.getUrl(),
				new AddCommentSuccessListener(this, addCommentRequest),
				new AddCommentErrorListener(this));
		request.setRequestBody(addCommentRequest.toRequestBody());
		mQueue.add(request);
	}

	/**
	 * Does nothing when no comment was selected; otherwise it sends a single-comment deletion for
	 * delteComment.
	 */
	final void deleteComment() {
		if(delteComment != null) {
			DeleteCommentRequest deleteRequest = new DeleteCommentRequest(
					dynamicID, delteComment.dcID, loginMemberID, 
					memberId, beMemberID, "DeleteOne");
			ApiRequest request = new ApiRequest(Request.Method.POST, deleteRequest.getUrl(),
					new DeleteCommentSuccessListener(this),
					new DeleteCommentErrorListener(this));
			request.setRequestBody(deleteRequest.toRequestBody());
			mQueue.add(request);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		delteComment = mDynamicCommentAdapter.getComment(position);
		// Only the post's owner or the comment's author gets the operation dialog.
		if (loginMemberID.equals(memberId) || loginMemberID.equals(delteComment.memberID)) {
			operationCommentDialog = new OperationCommentDialog(this, this);
			operationCommentDialog.show();
			islongClick = true;
		} else {
			islongClick = false;
		}
		// Returning false leaves the event unconsumed, which is why islongClick exists.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DynamicComment comments = mDynamicCommentAdapter.getComment(position);
		delteComment = comments;
		// 根据评论ID被回复的ID来分析回复的是谁
		if(loginMemberID.equals(comments.memberID)) {
			beMemberID = "";
			beDCID = "";
			beContent = "";
			beNickname = "";
		} else {
			beMemberID = comments.memberID;
			beDCID = comments.dcID;
			beContent = comments.content;
			beNickname = comments.nickname;
		}
		// The reply dialog is suppressed right after a long click, and the flag is always reset
		// afterwards.
		if (!islongClick) {
			mCommentDialog = new CommentInputDialog(this, this);
			if (StringUtils.isEmpty(beDCID)) {
				mCommentDialog.setHint("添加评论");
			} else {
				mCommentDialog.setHint("回复   " + beNickname + ":");
			}
			mCommentDialog.show();
		}
		islongClick = false;
	}

	
	/**
	 * Sends a pay-to-view request for a post; the picture list, the tapped position and the owner
	 * ID travel to the success listener.
	 */
	public void DynamicBrowse(String DynamicID, String ToMemberID, int position, List<Picture> _pitureList) {
		DynamicPayParams browseRequest = new DynamicPayParams(ToMemberID, loginMemberID, DynamicID);
		ApiRequest request = new ApiRequest(Request.Method.POST, browseRequest.getUrl(), 
				new DynamicBrowseSuccessListener(this, _pitureList, position, ToMemberID), 
				new DynamicBrowseErrorListener(this));
		request.setRequestBody(browseRequest.getBody());
		mQueue.add(request);
	}
	

	
	/**
	 * Stamps the request with the current time. A successful response goes to CallHandler with the
	 * target ID, and a failure goes to CommentPositiveListener.
	 */
	final void browseComment(String ComMetId, String ToMemberID){
		String date = DateUtil.getCurrentTime(DateUtil.DATE_FORMAT);
		// This reads MyApplication.loginMember directly instead of loginMemberID, so a logged-in
		// user is required here.
		BrowseCommentRequest commentRequest = new BrowseCommentRequest(date, ComMetId, MyApplication.loginMember.memberID, ToMemberID);
		ApiRequest request = new ApiRequest(Request.Method.POST, commentRequest.getUrl(),
				new CallHandler(this, ToMemberID), new CommentPositiveListener(this));
		request.setRequestBody(commentRequest.toRequestBody());
		mQueue.add(request);
	}

	
	
	
	@SuppressLint("ResourceAsColor")
	final void insufficentDialog(String LoginMemberNowCoin){
		ActionDialogBuilder dialog = new ActionDialogBuilder(this)
			.builder()
			.setTitle(getString(R.string.balance_is_not_enough)+"\n"+getString(R.string.chat_coin_balance) + LoginMemberNowCoin+getString(R.string.knowchat_coin))
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.addItem(mResources.getString(R.string.to_make_chat_coin), ActionDialogBuilder.ButtonColor.Red, new MakeChatCoinClickListener(this))
			.addItem(mResources.getString(R.string.to_recharge), ActionDialogBuilder.ButtonColor.Blue, new RechargeClickListener(this))
			.setTitleColor(R.color.black);
		dialog.setTitleSize(20);
		dialog.show();
	}
	
	/**
	 * Built when the activity is constructed, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = new DynamicBroadcastReceiver(this);
	
 	public void registerBoradcastReceiver(){
 		IntentFilter myIntentFilter = new IntentFilter();
        // This is the same action that the exit paths broadcast.
        myIntentFilter.addAction("mydynamic");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
 	}
	 
	 @Override
	 protected void onDestroy() {
 		super.onDestroy();
 		// Must pair with the registration in onCreate; unregistering a receiver that was never
 		// registered throws.
 		unregisterReceiver(mBroadcastReceiver);
	 }

	@Override
	public boolean onTouchInvalidPosition(int isCode) {
		mCommentDialog.hideInput();
		return false;
	}

	@Override
	public void like() {
		if(StringUtils.isEmpty(praiseNum)) {
			praiseNum = "0";
		}
		int echoValue = Integer.valueOf(praiseNum) + 1;
		praiseNum = echoValue + "";
		like_num_iv.setText(NumberParser.formatCount(NumberParser.toLong(praiseNum)) + "  人赞过");
		likeiv.setImageResource(R.drawable.trend_detail_good_s);
		
		//本地接口追加头像数据
		DynamicPraisePeople distmP = new DynamicPraisePeople();
		distmP.memberId = loginMemberID;
		distmP.nickName = loginNiname;
		distmP.iconImage = loginIconImage;
		peopleList.add(0, distmP);
		mLikeAdapter.updatePraise(praiseNum, true);
		islike = true;
	}
	
	/**
	 * The single red item is the only way forward, through DeleteDynamicConfirmListener.
	 */
	final void DeltedDynimalDialog(){
		ActionDialogBuilder dialog = new ActionDialogBuilder(this)
			.builder()
			.setTitle(mResources.getString(R.string.delete_dynimal_notice))
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.addItem(mResources.getString(R.string.yes_delete), ActionDialogBuilder.ButtonColor.Red, new DeleteDynamicConfirmListener(this));
		dialog.setTitleSize(20);
		dialog.show();
	}
	
	/**
	 * Sends the viewer and post IDs as form parameters; the outcome is handled by the listeners
	 * passed here.
	 */
	public void deleteDynamic() {
		DynamicDeleteParams deleteDynamicRequest = new DynamicDeleteParams(loginMemberID, dynamicID);
		ApiRequest request = new ApiRequest(Request.Method.POST, deleteDynamicRequest.getUrl(),
				new DeleteDynamicSuccessListener(this), new DeleteDynamicErrorListener(this));
		request.setParams(deleteDynamicRequest.getParams());
		mQueue.add(request);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		more_share_layout.setClickable(true);
	}
	
	/**
	 * Reuses the photo-notice layout, hiding its comment button and assessment line and showing
	 * the price. Confirming passes the position and list to NoticeConfirmListener.
	 */
	final void showNoticeDialog(String Price, final List<Picture> listArray, final int position){
		View view = LayoutInflater.from(this).inflate(R.layout.notice_see_photo, null);
		TextView reportbtn = (TextView) view.findViewById(R.id.reportbtn);
		TextView commentbtn = (TextView) view.findViewById(R.id.commentbtn);
		TextView paidAssessmentPercent = (TextView) view.findViewById(R.id.paidAssessmentPercent);
		
		commentbtn.setVisibility(View.GONE);
		paidAssessmentPercent.setVisibility(View.GONE);
		reportbtn.setText(getString(R.string.need_pay_send_notice)+Price+getString(R.string.chat_coin)+getString(R.string.can_see));
		
		AlertDialogBuilder noticeDialog = new AlertDialogBuilder(this).builder().setView(view)
				.setNegativeButton(getString(R.string.cancel), new NoticeCancelListener(this));
		noticeDialog.setPositiveButton(getString(R.string.confirm), new NoticeConfirmListener(this, position, listArray));
		noticeDialog.show();
	}

	@Override
	public void isCallingLikeInterface(boolean isCallingLike) {
		this.isCallingLike = isCallingLike;
	}
	
	@Override
	public void onBackPressed() {
		Intent it = new Intent("mydynamic");
        it.putExtra("type", "refreshDetailNum");
        it.putExtra("praiseNum", praiseNum);
        it.putExtra("commentNum", commentNum);
        it.putExtra("giftNum", giftNum);
        it.putExtra("dynamicID", dynamicID);
        addCommentList();
        it.putParcelableArrayListExtra("newCommentList", (ArrayList<? extends Parcelable>) newCommentList);
        sendBroadcast(it);
        setResult(RESULT_OK, it);
		super.onBackPressed();
	}

	/**
	 * Field initialisers run at construction, so this list exists before any exit handler appends
	 * to it.
	 */
	private List<DynamicComment> newCommentList = new ArrayList<DynamicComment>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so that share flows started from ShareDialog can
		// complete their callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
