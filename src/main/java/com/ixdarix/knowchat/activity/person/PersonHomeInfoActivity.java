/*
 * Shows one member's profile page and lets the viewer act on it: follow, guard, gifts, private
 * messages, sharing and audio or video calls. A POST request fills personInfo, and bindPersonInfo
 * copies it into the header, the photo banner and the gift, dynamic, short video and service
 * ability sections. isSelf, set once in onCreate, switches the page between the owner's view and
 * another member's view. Values set while binding (callType, attentionFlag, blackFlag) are later
 * read by the click handlers and request builders. A call runs camera permission, then microphone
 * permission, then the dial check request, then dialCall. When enterType is 1 the content is
 * opened and closed with a circular reveal.
 */
package com.ixdarix.knowchat.activity.person;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.zalravan.offercall.audio.NimOfferAudioDialerActivity;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.audio.NimAudioDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.accompany.svideo.PersonVideoListActivity;
import com.ixdarix.knowchat.activity.accompany.svideo.record.SVideoRecordActivity;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicCache;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicCallback;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.activity.gift.GiftShopInNoticeFragment;
import com.ixdarix.knowchat.activity.notice.NoticePersonActivity;
import com.ixdarix.knowchat.activity.notice.guardlist.GuarderLogoView;
import com.ixdarix.knowchat.activity.provide.HonorQueryWebviewActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.constant.HonorLevelIcons;
import com.ixdarix.knowchat.manager.NoticeManager;
import com.ixdarix.knowchat.entity.RelationRequest;
import com.ixdarix.knowchat.entity.DynamicSummaryRequest;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.entity.PersonInfo;
import com.ixdarix.knowchat.entity.PersonInfoRequest;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.RemoveBlacklistParams;
import com.ixdarix.knowchat.entity.ShareConfig;
import com.ixdarix.knowchat.entity.ShareConfigManager;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.entity.notice.NoticeMessage;
import com.ixdarix.knowchat.event.EventMessage;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.service.UploadCACallLogService;
import com.ixdarix.knowchat.utils.AreaUtils;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DensityUtils;

import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.utils.permission.PermissionRequest;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.knowchat.utils.permission.annotation.OnPermissionNeverAsk;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.FlowLayout;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.convenientbanner.ConvenientBanner;
import com.ixdarix.knowchat.view.convenientbanner.Holder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DynamicCallback so that an owner's page, registered with DynamicCache in initViews,
 * is told about dynamic events; only onDynamicClick acts, by reloading the profile.
 */
public class PersonHomeInfoActivity extends BaseActivity implements DynamicCallback {

	/** 传递过来的成员Id */
	public static final String MEMBER_ID_EXTRA = "memberID";

	/**
	 * Intent int extra read in onCreate into enterType; the value 1 turns on the circular reveal
	 * on enter and exit, and any other value, or no extra (default 0), shows and closes the page
	 * directly.
	 */
	public static final String ENTER_TYPE_EXTRA = "EnterType";

	/**
	 * Set to this activity in onCreate and used as the Context for requests, dialogs, intents and
	 * preference reads.
	 */
	Context context;

	/** 请求报文队列 */
	private RequestQueue requestQueue;

	/** 屏幕的宽度 */
	int screenWidth;
	/** 屏幕的高度 */
	int screenHeight;
	/** 资讯图片显示区的高度 */
	private int bannerHeight;
	/** 摄像头权限的请求码 */
	private final int CAMERA_REQUEST_CODE = 0x101;

	/** 录音权限的请求码 */
	private final int RECORD_AUDIO_REQUEST_CODE = 0x102;

	//--------------------------------------------------- 头部菜单区开始
	LoadingFishFrameLayout progressView;

	/**
	 * Root content frame; the reveal animator grows it open on entry and shrinks it away before
	 * finish() when enterType is 1.
	 */
	View contentView;
	/** 关闭按钮 */
	ImageView closeButton;
	/** 个人首页：更多按钮 */
	private ImageView moreButton;
	/** 个人首页：进入模式，为 1 时显示转场动画 */
	int enterType;
	//--------------------------------------------------- 头部菜单区结束

	//--------------------------------------------------- 资讯数据区开始
	/** 资讯内容区 */
	private NestedScrollView scrollView;
	/** 资讯图片显示区 */
	ConvenientBanner imageBanner;
	
	/** 性别年龄图标 */
	private int[] genderIcons = {R.drawable.common_icon_man, R.drawable.common_icon_woman};
	/**
	 * Filled in onCreate in the same index order as genderIcons: index 0 is a light blue pill,
	 * index 1 a pink pill, both with a 50 px corner radius.
	 */
	private GradientDrawable[] genderBackgrounds = new GradientDrawable[2];
	
	/** 昵称 */
	private TextView nickNameView;
	/** Vip标志 */
	private ImageView vipIcon;
	/** 荣誉等级 */
	private ImageView honorGradeIcon;
	/** 关注按钮 */
	private TextView attentionButton;
	/** 关注标记 */
	boolean attentionFlag = false;
	/** 活体标记 */
	private ImageView livingIcon;

	/** 性别和年龄显示区 */
	private TextView genderAgeView;
	/** 所在地和评价值 */
	private TextView gacView;
	/** 呼叫价格 */
	private TextView vaPriceView;
	/** 守护区 */
	private View guarderLayout;
	/** 守护图标 */
	private GuarderLogoView guarderLogoView;

	/** 知聊号 */
	private TextView memberIdView;

	//---------------------------------------------- 礼物清单信息区开始
	/** 礼物信息布局视图 */
	private View giftsLayout;
	/** 礼物总数显示 */
	private TextView giftCountView;
	/** 礼物显示容器 */
	private LinearLayout giftsContainer;
	/** 未收到礼物显示对象 */
	private LinearLayout noGiftsLayout;
	//---------------------------------------------- 礼物清单信息区结束

	//---------------------------------------------- 动态信息区开始
	/** 动态信息区布局视图 */
	private View dynamicsLayout;
	/** 动态总数 */
	private TextView dynamicCountView;
	/** 最新动态内容布局 */
	private View dynamicContentLayout;
	/** 发布一条动态布局 */
	private View releaseDynamicLayout;
	/** 最新动态图片 */
	private ImageView dynamicPicture;
	/** 最新动态内容 */
	private TextView dynamicContentView;
	/** 最新动态发布日期 */
	private TextView dynamicDateView;
	//---------------------------------------------- 动态信息区结束

	//---------------------------------------------- 小视频信息区开始
	/** 小视频信息布局 */
	private View svideosLayout;
	/** 视频总数 */
	private TextView svideoCountView;
	/** 小视频显示容器 */
	private LinearLayout svideoContainer;
	/** 上传小视频布局 */
	private LinearLayout uploadVideoLayout;
	//---------------------------------------------- 小视频信息区结束

	//---------------------------------------------- 服务能力信息区开始
	/** 服务能力标签布局 */
	private FlowLayout serviceAbilityFlow;
	/** 服务能力区布局 */
	private View serviceAbilityLayout;
	/** 空服务类型时显示的添加图标 */
	private ImageView abilityAddIcon;
	/** 空服务类型提示布局 */
	private View serviceAbilityEmptyLayout;
	/** 服务类型集合 */
	private List<String> serviceAbilities = new ArrayList<>();
	//---------------------------------------------- 服务能力信息区结束

	//---------------------------------------------- 服务按钮信息区开始
	/** 服务按钮容器 */
	private LinearLayout menuLayout;
	/** 视频语音通话按钮 */
	ImageView vaCallButton;
	/** 私信按钮 */
	ImageView noticeButton;
	/** 礼物按钮 */
	ImageView giftButton;
	//---------------------------------------------- 服务按钮信息区结束
	//--------------------------------------------------- 资讯数据区结束

	/** 个人主页的个人信息数据集合 */
	PersonInfo personInfo;

	/** 是不是自己的空间标记 */
	boolean isSelf = false;
	/** 请求显示的成员ID */
	String memberId = "";
	/** 用户的性别 */
	String ownGender = "";

	/** 用户的会员ID */
	private String myMemberId = "";

	/** 用户的黑名单关系类型，是否已经是黑名单人，默认为 false　*/
	boolean blackFlag = false;

	//--------------------------------------------------- 上部更多操作菜单布局开始
	/** 邀请好友弹层控件 */
	private ShareDialog invitePopup;
	/** 更多菜单弹层布局 */
	MoreMenuPopup moreMenu;
	//--------------------------------------------------- 上部更多操作菜单布局结束

	private GiftShopInNoticeFragment giftShopFragment;
	/** 礼物商城弹层布局 */
	GiftShopInNoticeFragment giftPopup;

	//-------------------------- 首页：呼叫相关的信息开始
	/** 拨打类型默认为 PV */
	String callType = "PV";
	//-------------------------- 用户主页：呼叫相关的信息结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_home_info_activity);
		context = PersonHomeInfoActivity.this;

		// All requests go to this shared queue and are tagged with RequestManager.getTag, so
		// onDestroy can cancel every one of them with a single call.
		requestQueue = RequestManager.getInstance(context).getRequestQueue();

		screenWidth = DensityUtils.getScreenWidth(getApplicationContext());
		screenHeight = DensityUtils.getScreenHeight(getApplicationContext());

		// Keeps the banner at a 375:500 width-to-height ratio; for a 1080 px wide screen this
		// gives 1080 / 375 * 500 = 1440 px.
		bannerHeight = (int) ((float)screenWidth / 375 * 500);

		// The current user's id and gender come from preferences; myMemberId is compared with the
		// requested memberId to decide isSelf.
		myMemberId = PreferenceUtils.getString(context, ConfigKeys.MEMBER_ID);
		ownGender = PreferenceUtils.getString(context, ConfigKeys.GENDER);

		memberId = getIntent().getStringExtra(MEMBER_ID_EXTRA);
		enterType = getIntent().getIntExtra(ENTER_TYPE_EXTRA, 0);

		// A missing, empty or non-numeric member id gets a toast and finishes the activity; the
		// return keeps initViews and the requests from running on bad input.
		if (!StringUtils.isNotEmpty(memberId) || !NumberParser.isNumeric(memberId)) {
			ToastUtils.show(context, "查询失败");
			finish();
			return;
		} else
			isSelf = myMemberId.equals(memberId);

		initViews();

		// Sends the "TOUCH" action with an empty callID extra to UploadCACallLogService each time
		// the page is created.
		startService(new Intent(this, UploadCACallLogService.class).putExtra("action", "TOUCH").putExtra("callID", ""));

		StatusBarUtils.applyTo(this);
		// On API 21 and up the close and more buttons get a top margin equal to the status bar
		// height so they sit below it; the casts assume both buttons are children of a
		// FrameLayout.
		if (Build.VERSION.SDK_INT >= 21) {
			int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
			FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
			closeParams.setMargins(0, statusBarHeight, 0, 0);
			FrameLayout.LayoutParams moreParams = (FrameLayout.LayoutParams) moreButton.getLayoutParams();
			moreParams.setMargins(0, statusBarHeight, 0, 0);
		}

		// Builds one rounded background per gender icon; bindPersonInfo then picks the icon and
		// the background with the same index.
		for (int i = 0; i < genderIcons.length; i++) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			if(i == 0) {
				gradientDrawable.setColor(Color.argb(255, 142, 218, 255));
			}
			else {
				gradientDrawable.setColor(Color.argb(255, 251, 173, 186));
			}
			gradientDrawable.setCornerRadius(50f);
			genderBackgrounds[i] = gradientDrawable;
		}
	}
	
	private void initViews() {
		contentView = findView(R.id.flHomeInfoContent);
		// Posted so that the code runs after layout, when contentView has a real width and height;
		// createRevealAnimator takes its radius from those sizes.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				if (enterType == 1) {//如果是要显示转场动画
					if (Build.VERSION.SDK_INT >= 21) {
						// The reveal grows from the screen centre; below API 21, or when enterType
						// is not 1, the content is just made visible.
						Animator toggleAnimator = createRevealAnimator(contentView, false, screenWidth / 2, screenHeight / 2);
						if (toggleAnimator != null) {
							toggleAnimator.start();
						}
					} else {
						contentView.setVisibility(View.VISIBLE);
					}
				} else {
					contentView.setVisibility(View.VISIBLE);
				}
			}
		});

		progressView = (LoadingFishFrameLayout) findView(R.id.flPersonHomeProgress);

		closeButton = (ImageView) findView(R.id.ivHomeInfoClose);
		closeButton.setOnClickListener(this);

		scrollView = (NestedScrollView) findView(R.id.nsvHomeInfo);

		moreButton = (ImageView) findView(R.id.ivHomeInfoMore);
		moreButton.setOnClickListener(this);

		// On the owner's page only the icon changes; the button still opens showInvitePopup, which
		// picks the owner's share config.
		if (isSelf) {
			moreButton.setImageResource(R.drawable.personal_home_page_share_selector);
		}

		imageBanner = (ConvenientBanner) findView(R.id.vpInfoShowImage);
		ViewGroup.LayoutParams bannerParams = imageBanner.getLayoutParams();
		// Applies the height computed in onCreate; BannerHolder loads images at screenWidth by
		// bannerHeight so that they match this box.
		bannerParams.height = bannerHeight;
		imageBanner.setLayoutParams(bannerParams);

		nickNameView = (TextView) findView(R.id.tvInfoNickName);
		vipIcon = (ImageView) findView(R.id.ivInfoVIP);
		honorGradeIcon = (ImageView) findView(R.id.ivInfoHonorGrades);
		attentionButton = (TextView) findView(R.id.tvInfoAttention);
		// On the owner's page this button reads "编辑", and onClick opens PersonInfoEditActivity in
		// place of following.
		if (isSelf) {
			attentionButton.setText("编辑");
		}
		attentionButton.setOnClickListener(this);
		livingIcon = (ImageView) findView(R.id.ivInfoLiving);

		genderAgeView = (TextView) findView(R.id.tvGenderAge);
		gacView = (TextView) findView(R.id.tvInfoGAC);
		vaPriceView = (TextView) findView(R.id.tvInfoVAPrice);
		memberIdView = (TextView) findView(R.id.tvInfoMemberID);

		guarderLayout = findView(R.id.rlInfoGuarder);
		guarderLayout.setOnClickListener(this);
		guarderLogoView = (GuarderLogoView) findView(R.id.infoGuarderLogoView);

		giftsLayout = findView(R.id.rlInfoGifts);
		giftCountView = (TextView) findView(R.id.tvInfoGiftCount);
		giftsContainer = (LinearLayout) findView(R.id.llInfoGifts);
		noGiftsLayout = (LinearLayout) findView(R.id.flInfoNoGifts);

		dynamicsLayout = findView(R.id.rlInfoDynamics);
		dynamicCountView = (TextView) findView(R.id.tvDynamicCount);
		dynamicContentLayout = findView(R.id.llInfoDynamicContent);
		releaseDynamicLayout = findView(R.id.llInfoReleaseDynamic);
		dynamicPicture = (ImageView) findView(R.id.ivInfoDynamicPic);
		dynamicContentView = (TextView) findView(R.id.tvInfoDynamicContent);
		dynamicDateView = (TextView) findView(R.id.tvInfoDynamicDate);

		svideosLayout = findView(R.id.rlInfoSvideos);
		svideosLayout.setOnClickListener(this);
		svideoCountView = (TextView) findView(R.id.tvSVideoCount);
		svideoContainer = (LinearLayout) findView(R.id.llInfoSVideoContent);
		uploadVideoLayout = (LinearLayout) findView(R.id.llInfoUploadVideo);
		findView(R.id.tvReleaseSVideo).setOnClickListener(this);

		serviceAbilityFlow = (FlowLayout) findView(R.id.flPersonPageServiceAbility);
		serviceAbilityLayout = findView(R.id.rlPersonPageServiceAbility);
		abilityAddIcon = (ImageView) findView(R.id.ivInfoAbilityAdd);
		serviceAbilityEmptyLayout = findView(R.id.llPersonPageServiceAbilityNone);
		// Shared margins for every service ability tag: an 11 dp right gap and a 9 dp top gap
		// between tags in the FlowLayout.
		itemLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.rightMargin = DensityUtils.dip2px(context, 11);
		itemLayoutParams.topMargin = DensityUtils.dip2px(context, 9);

		menuLayout = (LinearLayout) findView(R.id.llInfoMenu);
		vaCallButton = (ImageView) findView(R.id.ivInfoVACall);
		noticeButton = (ImageView) findView(R.id.ivInfoNotice);
		giftButton = (ImageView) findView(R.id.ivInfoGift);
		vaCallButton.setOnClickListener(this);
		noticeButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);

		// The loading view stays up until refreshOnUiThread hides it after the profile is bound.
		progressView.setVisibility(View.VISIBLE);
		requestHomeInfo();

		// The owner's page registers for dynamic events and removes itself in onDestroy; other
		// pages request the dynamic summary once instead.
		if (isSelf) {
			DynamicCache.getInstance().addCallback(this);
		} else {
			requestCommonInfo();
		}

		// Every scroll change runs the call button transform again, so its offset, scale and
		// rotation follow the current scrollY.
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				scheduleVaCallAnimation();
			}
		});
	}

	/**
	 * Jumps the call button to a transform computed from scrollY, using zero-duration animators:
	 * audio-only ("PA") pages slide it sideways, all others downward. Example with scrollY 350 and
	 * screenHeight 1920: offset 350 / 3.5 = 100 dp, scale (350 + 640) / 1920 ≈ 0.52, rotation 350
	 * * 0.3 = 105 degrees.
	 */
	private void scheduleVaCallAnimation() {
		// Posted to the button's queue, so it runs after pending layout and reads scrollY at that
		// moment.
		vaCallButton.post(new Runnable() {
			@Override
			public void run() {
				// Nothing is animated while the button itself is not VISIBLE.
				if (vaCallButton.getVisibility() != View.VISIBLE) {
					return;
				}

				List<Animator> itemAnimators = new ArrayList<>(3);
				// callType decides the axis: "PA" moves along X and any other value moves along Y,
				// each by scrollY / 3.5 converted from dp to px.
				if("PA".equals(callType)) {
					// Below API 12 the int left or top layout property is animated instead of the
					// float translation.
					if (Build.VERSION.SDK_INT < 12) {
						ObjectAnimator leftAnimator = ObjectAnimator.ofInt(vaCallButton, "left",
								0, DensityUtils.dip2px(context, scrollView.getScrollY() / 3.5f));
						leftAnimator.setDuration(0);
						itemAnimators.add(leftAnimator);
					} else {
						ObjectAnimator xAnimator = ObjectAnimator.ofFloat(vaCallButton, "translationX",
								0f, DensityUtils.dip2px(context, scrollView.getScrollY() / 3.5f));
						xAnimator.setDuration(0);
						itemAnimators.add(xAnimator);
					}
				} else {
					if (Build.VERSION.SDK_INT < 12) {
						ObjectAnimator topAnimator = ObjectAnimator.ofInt(vaCallButton, "top",
								0, DensityUtils.dip2px(context, scrollView.getScrollY() / 3.5f));
						topAnimator.setDuration(0);
						itemAnimators.add(topAnimator);
					} else {
						ObjectAnimator rotAnimator = ObjectAnimator.ofFloat(vaCallButton, "translationY",
								0f, DensityUtils.dip2px(context, scrollView.getScrollY() / 3.5f));
						rotAnimator.setDuration(0);
						itemAnimators.add(rotAnimator);
					}
				}

				// Scale runs from 1 to (scrollY + screenHeight / 3) / screenHeight: one third at
				// scrollY 0, full size once scrollY reaches two thirds of the screen height, and
				// larger beyond that.
				ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(vaCallButton, "scaleX",
						1f, (scrollView.getScrollY() + screenHeight / 3f) / screenHeight);
				scaleXAnimator.setDuration(0);
				itemAnimators.add(scaleXAnimator);

				ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(vaCallButton, "scaleY",
						1f, (scrollView.getScrollY() + screenHeight / 3f) / screenHeight);
				scaleYAnimator.setDuration(0);
				itemAnimators.add(scaleYAnimator);

				// Rotation in degrees grows by 0.3 for each pixel scrolled.
				ObjectAnimator menuRotAnimator = ObjectAnimator.ofFloat(vaCallButton, "rotation",
						0f, scrollView.getScrollY() * 0.3f);
				menuRotAnimator.setDuration(0);
				itemAnimators.add(menuRotAnimator);

				if (itemAnimators.size() > 0) {
					AnimatorSet itemAnimatorSet = new AnimatorSet();
					itemAnimatorSet.playTogether(itemAnimators);
					itemAnimatorSet.start();
				}
			}
		});
	}

	/** 服务能力标签的边距 */
	private ViewGroup.MarginLayoutParams itemLayoutParams;

	/**
	 * 显示服务能力列表
	 */
	private void bindServiceAbilities() {
		// Takes the profile's list as is; size() is called on it below, so the profile must carry
		// a non-null list.
		serviceAbilities = personInfo.serviceAbilityList;
		// Old tags are cleared because this runs again on every rebind, for example after
		// onRestart or onDynamicClick.
		serviceAbilityFlow.removeAllViews();
		abilityAddIcon.setVisibility(View.GONE);

		// Each ability becomes a grey 12sp TextView with 20 dp by 6 dp padding and the shared
		// margins.
		if (serviceAbilities.size() > 0) {
			serviceAbilityEmptyLayout.setVisibility(View.GONE);
			serviceAbilityFlow.setVisibility(View.VISIBLE);
			for (int posItem = 0; posItem < serviceAbilities.size(); posItem++) {
				TextView gridItem = new TextView(this);
				gridItem.setPadding(DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 6),
						DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 6));
				gridItem.setBackgroundResource(R.drawable.homeinfo_serviceability_shape);
				gridItem.setTextSize(12);
				gridItem.setTextColor(Color.parseColor("#9d9d9d"));
				gridItem.setText(serviceAbilities.get(posItem));
				serviceAbilityFlow.addView(gridItem, itemLayoutParams);
			}
		} else {
			// An empty list shows the add prompt only on the owner's page, and only then does
			// tapping the section open PersonEditServiceAbilityActivity; for other members the
			// views are left as they were.
			if (isSelf) {
				abilityAddIcon.setVisibility(View.VISIBLE);
				serviceAbilityFlow.setVisibility(View.GONE);
				serviceAbilityEmptyLayout.setVisibility(View.VISIBLE);
				serviceAbilityLayout.setOnClickListener(this);
			}
		}
	}

	/**
	 * 显示礼物列表信息
	 */
	private void bindGifts() {
		// Earlier gift items are removed first because bindPersonInfo can run several times.
		giftsContainer.removeAllViews();

		// Whether the section shows depends on the server's giftCount, not on the list size; the
		// total is shown in brackets, for example "(12)".
		if(NumberParser.parseLong(personInfo.giftCount) > 0) {
			giftsLayout.setVisibility(View.VISIBLE);
			giftCountView.setText("(" + personInfo.giftCount + ")");

			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// At most four gifts are drawn: a list of 5 gives 4 and a list of 2 gives 2.
			int giftCount = personInfo.giftList.size() > 3 ? 4 : personInfo.giftList.size();
			LinearLayout.LayoutParams listParams = null;
			 // With four items each one gets weight 1 and they share the row; with three or fewer
			 // they keep their own width and a 15 dp right gap.
			 if(giftCount > 3) {
				 listParams = new LinearLayout.LayoutParams(
						 LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			 }
			 else {
				 listParams = new LinearLayout.LayoutParams(
						 LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				 listParams.rightMargin = DensityUtils.dip2px(context, 15);
			 }
			for(int i = 0; i < giftCount; i ++) {
				View itemView = layoutInflater.inflate(R.layout.person_home_info_gitt_item, null);
				itemView.setLayoutParams(listParams);
				ImageView picView = (ImageView) itemView.findViewById(R.id.ivInfoGiftItemIcon);
				TextView countView = (TextView) itemView.findViewById(R.id.tvInfoGiftItemNum);

				Gift itemGift = personInfo.giftList.get(i);
				// The gift icon shows gift_default while it loads and if the load fails; the count
				// is shown as "x" followed by the number.
				mGlideManager.load(itemGift.iconUrl).placeholder(R.drawable.gift_default)
						.error(R.drawable.gift_default).into(picView);
				countView.setText("x" + itemGift.count);

				giftsContainer.addView(itemView);
			}

			// Tapping the section opens the gift shop fragment; personInfo is already set here,
			// and toggleGiftShop needs it.
			giftsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleGiftShop(true);
				}
			});
		} else {
			// Zero gifts: the owner's page hides the section; other pages show the empty
			// placeholder, which still opens the gift shop so the viewer can send one.
			if (isSelf) {
				giftsLayout.setVisibility(View.GONE);
			} else {
				giftsLayout.setVisibility(View.VISIBLE);
				noGiftsLayout.setVisibility(View.VISIBLE);
				giftsLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleGiftShop(true);
					}
				});
			}
		}
	}

	/**视频布局左右两端的 padding */
	private final int SVIDEO_PADDING = 62;
	/** 小视频之间的间隔距离 */
	private final int SVIDEO_MARGIN = 4;

	/**
	 * With videos, shows a row of covers sized from the screen width. Without videos, it shows the
	 * upload prompt, but only on the owner's page and only when the SHOW_UPLOAD_VIDEO preference
	 * is "1"; in every other case the section keeps its current visibility.
	 */
	private void bindSVideos() {
		svideoContainer.removeAllViews();
		if(personInfo.videoCount > 0) {
			svideosLayout.setVisibility(View.VISIBLE);
			svideoContainer.setVisibility(View.VISIBLE);
			uploadVideoLayout.setVisibility(View.GONE);
			svideoCountView.setText("(" + NumberParser.formatCount(personInfo.videoCount) + ")");

			if(personInfo.videoList != null) {
				// Four covers fit the width left after 62 dp of padding, at an 80:107 ratio; for
				// 1080 px at density 3, (1080 - 186) / 4 = 223 px wide and 223 / 80 * 107 = 298 px
				// tall.
				int imageWidth = (int) ((screenWidth - DensityUtils.dip2px(context, SVIDEO_PADDING)) / 4f);
				int margin = DensityUtils.dip2px(context, SVIDEO_MARGIN);
				FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(imageWidth, (int) (imageWidth / 80f * 107));
				itemParams.setMargins(margin, 0, margin, 0);

				LayoutInflater layoutInflater = LayoutInflater.from(context);
				// One RequestOptions with 6 dp rounded corners and the provide_def_bg placeholder
				// and error image serves every cover.
				com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtils.dip2px(context, 6)));
				requestOptions.placeholder(R.drawable.provide_def_bg)
						.error(R.drawable.provide_def_bg);
				// Every video in the list gets an item; its audit tag is visible only when inAudit
				// is true.
				for(int posItem = 0; posItem < personInfo.videoList.size(); posItem ++) {
					MemberVideo memberVideo = personInfo.videoList.get(posItem);
					View itemView = layoutInflater.inflate(R.layout.person_home_video_item_layout, null, false);
					ImageView imageView = (ImageView) itemView.findViewById(R.id.ivVideoCover);
					View tagView = itemView.findViewById(R.id.ivAuditState);
					mGlideManager.load(memberVideo.coverUrl).apply(requestOptions).into(imageView);
					tagView.setVisibility(memberVideo.inAudit ? View.VISIBLE : View.GONE);
					imageView.setLayoutParams(itemParams);
					svideoContainer.addView(itemView);
				}
			}
		} else {
			if (isSelf && "1".equals(PreferenceUtils.getString(context, ConfigKeys.SHOW_UPLOAD_VIDEO))) {
				svideosLayout.setVisibility(View.VISIBLE);
				svideoContainer.setVisibility(View.GONE);
				uploadVideoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示动态信息
	 */
	private void bindDynamics() {
		// A positive dynamicCount shows the latest dynamic's picture, text and date; the count
		// comes from a string parsed by NumberParser.
		if(NumberParser.parseLong(personInfo.dynamicCount) > 0) {
			dynamicsLayout.setVisibility(View.VISIBLE);
			dynamicContentLayout.setVisibility(View.VISIBLE);
			releaseDynamicLayout.setVisibility(View.GONE);
			dynamicsLayout.setOnClickListener(this);

			dynamicCountView.setText("(" + personInfo.dynamicCount + ")");
			dynamicCountView.setVisibility(View.VISIBLE);

			// The picture view is hidden when the latest dynamic has no image URL, so text-only
			// dynamics take no image space.
			if(StringUtils.isEmpty(personInfo.dynamicImage)) {
				dynamicPicture.setVisibility(View.GONE);
			} else {
				dynamicPicture.setVisibility(View.VISIBLE);
				mGlideManager.load(personInfo.dynamicImage).placeholder(R.drawable.common_def_square_70)
						.error(R.drawable.common_def_square_70).into(dynamicPicture);
			}

			dynamicContentView.setText(personInfo.dynamicContent + "");
			// The dynamic time is formatted with DateUtil.PATTERN_DATE_TIME before display.
			dynamicDateView.setText(DateUtil.format(personInfo.dynamicTime, DateUtil.PATTERN_DATE_TIME) + "");

			// A tap on the section is handled by DynamicListClickListener.
			dynamicsLayout.setOnClickListener(new DynamicListClickListener(this));
		} else {
			// No dynamics: the owner's page shows a release prompt that uses
			// ReleaseDynamicClickListener, and other pages hide the section.
			dynamicCountView.setVisibility(View.GONE);
			if (isSelf) {
				dynamicsLayout.setVisibility(View.VISIBLE);
				dynamicContentLayout.setVisibility(View.GONE);
				releaseDynamicLayout.setVisibility(View.VISIBLE);
				dynamicsLayout.setOnClickListener(new ReleaseDynamicClickListener(this));
			} else {
				dynamicsLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onRestart() {
		// Returning to the owner's page reloads the profile so that changes made in edit screens
		// appear; other members' pages keep their loaded data.
		super.onRestart();

		if(isSelf) {
			requestHomeInfo();
		}
	}

	/**
	 * 加载服务端响应数据
	 */
	private void requestHomeInfo () {
		// POSTs the PersonInfoRequest body to its URL; HomeInfoResponseListener or
		// HomeInfoErrorListener gets the result. It is the only request here with a RetryPolicy
		// (10000, 1, 0f); the others pass null.
		PersonInfoRequest personInfoRequest = new PersonInfoRequest(memberId, myMemberId);

		ApiRequest infoRequest = new ApiRequest(Request.Method.POST, personInfoRequest.getUrl(),
				new HomeInfoResponseListener(this), new HomeInfoErrorListener(this),
				new RetryPolicy(10000, 1, 0f));
		infoRequest.setBody(personInfoRequest.getBody());
		// The tag lets onDestroy cancel this request if the page closes first.
		infoRequest.setTag(RequestManager.getTag(this));
		requestQueue.add(infoRequest);
	}

	@Override
	public void onClick(View v) {
		// Handles clicks for every view that registered this activity as its listener; ids without
		// a case do nothing. Several cases check personInfo first because the profile may still be
		// loading.
		switch (v.getId()) {
			case R.id.ivHomeInfoClose:
				onBackPressed();
				break;
			case R.id.ivHomeInfoMore:
				showInvitePopup();
				break;
			case R.id.tvInfoAttention:
				if (isSelf) {
					Intent intent = new Intent(context, PersonInfoEditActivity.class);
					intent.putExtra("PersonInfo", personInfo);
					startActivity(intent);
				} else {
					onAttentionClick();
				}
				break;
			case R.id.rlInfoGuarder:
				// Both ids go through StringUtils.encode before being placed into
				// GUARD_URL_FORMAT, sender first and receiver second.
				String sendId = StringUtils.encode(myMemberId);
				String recvId = StringUtils.encode(memberId);
				BaseBrowserH5Activity.launch(context, String.format(AppConfig.GUARD_URL_FORMAT, sendId, recvId), false);
				break;
			case R.id.rlPersonPageServiceAbility:
				Intent intent = new Intent(context, PersonEditServiceAbilityActivity.class);
				startActivity(intent);
				break;
			case R.id.ivInfoVACall:
				// Does nothing until the profile loads. On the owner's page the button opens an
				// apply page chosen by gender: "Female" gets the ms page, "Male" the mr page, and
				// any other value a toast. On other pages it starts the call flow.
				if (personInfo != null) {
					if (isSelf) {
						if ("Female".equals(personInfo.gender)) {
							Intent intentM = new Intent(context, HonorQueryWebviewActivity.class);
							intentM.putExtra("H5_TITLE", context.getString(R.string.kc_honor_ms_apply));
							intentM.putExtra("H5_URL", AppConfig.HONOR_MS_APPLY_URL);
							context.startActivity(intentM);
						} else if ("Male".equals(personInfo.gender)) {
							Intent intentF = new Intent(context, HonorQueryWebviewActivity.class);
							intentF.putExtra("H5_TITLE", context.getString(R.string.kc_honor_mr_apply));
							intentF.putExtra("H5_URL", AppConfig.HONOR_MR_APPLY_URL);
							context.startActivity(intentF);
						} else {
							ToastUtils.show(context, "性别格式错误");
						}
					} else {
						onVaCallClick();
					}
				}
				break;
			case R.id.ivInfoNotice:
				if (personInfo != null) {
					// Opens a private message screen with the viewed member's id, nickname and
					// icon.
					NoticePersonActivity.launch(context, memberId, personInfo.nickName, personInfo.iconImage);
				}
				break;
			case R.id.ivInfoGift:
				// The gift shop needs the profile for its recipient, hence the null check.
				if (personInfo != null) toggleGiftShop(true);
				break;
			case R.id.rlInfoSvideos:
				if (personInfo != null) {
					// With videos, the member's video list opens; with none, the recorder opens,
					// which can only happen when the section was shown as the owner's upload
					// prompt.
					if (personInfo.videoCount > 0) {
						PersonVideoListActivity.launch(context, personInfo.nickName, memberId);
					} else {
						startActivity(new Intent(this, SVideoRecordActivity.class));
					}
				}
				break;
			case R.id.tvReleaseSVideo:
				startActivity(new Intent(this, SVideoRecordActivity.class));
				break;
		}
	}

	/**
	 * Shows or removes the gift shop in flGiftShopModule. The fragment is created once from the
	 * profile's id, nickname and icon and then reused, so personInfo must be set on first use.
	 * commitAllowingStateLoss lets the transaction go through even after state was saved.
	 */
	private void toggleGiftShop(boolean isVisible) {
		if (isVisible) {
			if (giftShopFragment == null) {
				giftShopFragment = GiftShopInNoticeFragment.newInstance(false, personInfo.memberId, personInfo.nickName,
						personInfo.iconImage, "PersonageHome", personInfo.memberId);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.flGiftShopModule, giftShopFragment).commitAllowingStateLoss();
		} else {
			// Removal happens only if the fragment exists and is currently added.
			if (giftShopFragment != null && giftShopFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction()
						.remove(giftShopFragment).commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity receives events only while resumed; onPause unregisters it, so each
		// registration is matched by one unregistration.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The message code sent to handler each time a private message from the viewed member is
	 * queued.
	 */
	int noticeMessageWhat = 100;
	/**
	 * Private messages from the viewed member, appended by onMessageEvent on the posting thread
	 * and consumed through handler by NoticeMessageCallback.
	 */
	ArrayList<NoticeMessage> noticeList = new ArrayList<>();

	/**
	 * POSTING mode runs this on the thread that posted the event, so accepted messages are queued
	 * and the handler is signalled to process them on its own thread. Priority 41 orders this
	 * subscriber among others for the same event.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING, priority = 41)
	public void onMessageEvent(EventMessage event) {
		switch (event.type) {
			case 2:
				// Only type 2 events are kept, and only when they come from the viewed member,
				// carry a NoticeMessage and have the result "success".
				if (memberId.equals(event.data.fromMemberId) && event.data.content instanceof NoticeMessage
						&& "success".equals(event.data.result)) {
					noticeList.add((NoticeMessage) event.data.content);
					handler.sendEmptyMessage(noticeMessageWhat);
				}
				break;
			default:
				break;
		}
	}

	/** 处理收到的私信消息 */
	Handler handler = new Handler(new NoticeMessageCallback(this));

	/**
	 * 更多分享按钮点击时调用
	 * 将弹出分享视图
	 */
	private void showInvitePopup() {
		// The owner's page uses share config "10014" and other pages use "10012". The share URL is
		// the config URL plus the current user's id plus "&AnchorID=" and the encoded viewed id.
		// If no config is found, the dialog shows whatever it already held.
		invitePopup = getInvitePopup();
		String configId = memberId.equals(myMemberId) ? "10014" : "10012";

		ShareConfig shareConfig = ShareConfigManager.getShareConfig(context, configId, false);

		if (shareConfig != null) {
			invitePopup.setTitle(shareConfig.title);
			invitePopup.setContent(shareConfig.content);
			invitePopup.setImageUrl(shareConfig.imageUrl);
			invitePopup.setShareUrl(shareConfig.url + myMemberId + "&AnchorID=" + StringUtils.encode(memberId));
			invitePopup.setDescription(shareConfig.content);
		}

		invitePopup.show();
	}

	/**
	 * 获取分享弹层，首次调用时创建
	 */
	private ShareDialog getInvitePopup() {
		// The dialog is built once and reused, but its listeners are set again on every call; only
		// other members' pages get the share callback and the share info.
		if (invitePopup == null) {
			invitePopup = new ShareDialog(context);
		}
		if (!isSelf) {
			invitePopup.setShareCallback(new InviteShareCallback(this));

			invitePopup.setShareInfo(memberId, "Member", myMemberId, "PersonalHomePage");

		}
		invitePopup.setShareListener(new ShareStateListener(this));
		return invitePopup;
	}

	/**
	 * 在UI线程刷新页面
	 */
	final void refreshOnUiThread() {
		// Lets network callbacks update views from any thread; personInfo must be set before this
		// runs, because bindDynamics reads it without a null check.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bindPersonInfo();
				progressView.setVisibility(View.GONE);
				bindDynamics();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share SDK so the share flows it started from the dialog
		// can complete.
		UMShareAPI.get(PersonHomeInfoActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 弹出更多操作菜单
	 */
	private void showMoreMenu() {
		if(moreMenu == null) {
			moreMenu = new MoreMenuPopup(context, new MoreMenuListener() {
				@Override
				public void onMenuClick(MoreMenuPopup popupView, View v, String menuTag) {

				}
			});
		}
		moreMenu.show(moreButton);
	}

	/**
	 * 绑定个人信息数据到控件显示
	 */
	final void bindPersonInfo() {
		// Until a profile has loaded nothing is bound; once one has, the header is filled first
		// and then every section is rebuilt from the same profile.
		if (personInfo != null) {
			nickNameView.setText(personInfo.nickName + "");
			// The VIP mark is visible only when vipState is exactly "Yes".
			vipIcon.setVisibility("Yes"
					.equals(personInfo.vipState) ? View.VISIBLE : View.GONE);

			// The honour icon is shown only for identity types "2001" or "2002" that have an icon
			// mapped to their grade; in other cases its visibility is left unchanged.
			if ((StringUtils.equals(personInfo.identityType, "2001") || StringUtils.equals(personInfo.identityType, "2002"))
					&& HonorLevelIcons.ROLE_LEVEL_ICONS.get(personInfo.honorGrade) != null) {
				honorGradeIcon.setVisibility(View.VISIBLE);
				honorGradeIcon.setImageResource(HonorLevelIcons.ROLE_LEVEL_ICONS.get(personInfo.honorGrade));
			}

			// Only "Male" selects index 0; any other value, including null, uses the female icon
			// and background.
			int genderIndex = "Male".equals(personInfo.gender) ? 0 : 1;
			genderAgeView.setCompoundDrawablesWithIntrinsicBounds(genderIcons[genderIndex], 0, 0, 0);
			genderAgeView.setBackground(genderBackgrounds[genderIndex]);
			genderAgeView.setText(personInfo.age + "");

			String area = AreaUtils.getAreaName(personInfo.areaCode);
			// A known area gets a trailing "，" so it reads before the score; with no area and
			// score 4.8 the text is just "评价值：4.8分".
			area = StringUtils.isEmpty(area) ? "" : area + "，";

			gacView.setText(String.format("%1$s评价值：%2$s分", area, personInfo.score));

			// Price line: if both channels are "Forbid" it is hidden; if only video is forbidden
			// it shows audio terms; otherwise video terms. Free minutes take the place of the
			// price, for example freeMinutes "3" gives "视频：免费3分钟".
			if ("Forbid".equals(personInfo.audioState) && "Forbid".equals(personInfo.videoState)) {
				vaPriceView.setVisibility(View.GONE);
			} else if ("Forbid".equals(personInfo.videoState)) {
				if (NumberParser.parseInt(personInfo.freeMinutes) > 0) {
					vaPriceView.setText("语音：免费" + personInfo.freeMinutes + "分钟");
				} else {
					vaPriceView.setText("语音：" + personInfo.audioPrice + "聊币/分钟");
				}
			} else {
				if (NumberParser.parseInt(personInfo.freeMinutes) > 0) {
					vaPriceView.setText("视频：免费" + personInfo.freeMinutes + "分钟");
				} else {
					vaPriceView.setText("视频：" + personInfo.videoPrice + "聊币/分钟");
				}
			}

			// The member id is shown through NumberParser.parseLong rather than as the raw string.
			memberIdView.setText("知聊号：" + NumberParser.parseLong(personInfo.memberId));

			// The guard area is hidden for "Male" profiles; any other gender shows it with the
			// profile's guard icon.
			if ("Male".equals(personInfo.gender)) {
				guarderLayout.setVisibility(View.GONE);
			} else {
				guarderLayout.setVisibility(View.VISIBLE);
				guarderLogoView.setGuarderIconImage(personInfo.guarderIcon);
			}

			// Owner's page: identity types "2001" and "2002" hide the button row. Other owners get
			// an apply button, with callType "God" or "Goddess", which here only sets the Y-axis
			// slide of the scroll transform.
			if(isSelf) {
				if (StringUtils.equals(personInfo.identityType, "2001") || StringUtils.equals(personInfo.identityType, "2002")) {
					menuLayout.setVisibility(View.GONE);
				} else {
					menuLayout.setVisibility(View.VISIBLE);
					if ("Male".equals(personInfo.gender)) {
						vaCallButton.setImageResource(R.drawable.person_info_apply_gods);
						callType = "God";
					} else {
						vaCallButton.setImageResource(R.drawable.person_info_apply_goddess);
						callType = "Goddess";
					}
				}
			} else {
				// Other members: the audio button with "PA" is used only when video alone is
				// forbidden; in every other case, including both forbidden, the video button with
				// "PV" is used.
				menuLayout.setVisibility(View.VISIBLE);
				if ("Forbid".equals(personInfo.audioState) && "Forbid".equals(personInfo.videoState)) {
					vaCallButton.setImageResource(R.drawable.person_info_video);
					callType = "PV";
				} else if ("Forbid".equals(personInfo.videoState)) {
					vaCallButton.setImageResource(R.drawable.person_info_audio);
					callType = "PA";
				} else {
					vaCallButton.setImageResource(R.drawable.person_info_video);
					callType = "PV";
				}
				// Refreshed on every load; requestAttention and requestRelationState read these
				// flags to choose the cancel or the add URL.
				attentionFlag = "Yes".equals(personInfo.attentionState);
				blackFlag = "MyBlack".equals(personInfo.blackType);
				attentionButton.setText(attentionFlag ? "已关注" : "关注");
			}

			// The living icon is only switched on here, when livingState is "1".
			if ("1".equals(personInfo.livingState)) {
				livingIcon.setVisibility(View.VISIBLE);
			}

			// Applied again because callType may have just changed the slide axis.
			scheduleVaCallAnimation();

			// Each section is rebound from the new profile in this order.
			bindBanner(personInfo.photoList);
			bindGifts();
			bindDynamics();
			bindSVideos();
			bindServiceAbilities();
		}
	}

	/**
	 * 在关注的按钮被点击时调用
	 * 已关注时弹出确认框，否则直接关注
	 */
	private void onAttentionClick() {
		// Unfollowing asks for confirmation first; following is sent at once. The button is
		// disabled before sending so that repeated taps cannot queue duplicate requests.
		if(attentionFlag) {
			showAttentionCancelDialog(getString(R.string.kc_attention_decrease));
		} else {
			attentionButton.setEnabled(false);
			requestAttention();
		}
	}

	/**
	 * 显示取消关注的确认框
	 * @param message 消息内容
	 */
	private void showAttentionCancelDialog(String message) {
		// A non-cancelable confirmation: the negative button has no action of its own, and the
		// positive one disables the follow button and sends the unfollow request.
		new CommonDialog(context).builder()
				.setMessage(message)
				.setCancelable(false)
				.setMessageColor(R.color.kc_menubar_title)
				.setNegativeButton(null, null)
				.setPositiveButton(null, new CommonDialog.OnDialogButtonListener() {
					@Override
					public void onButtonClick(CommonDialog dialog, View view) {
						attentionButton.setEnabled(false);
						requestAttention();
					}
				}).show();
	}

	/**
	 * 通过网络请求设置主播的关注状态
	 */
	final void requestAttention() {
		RelationRequest attentionRequest = new RelationRequest(memberId, myMemberId);

		// attentionFlag still holds the state from before the tap, so true selects the cancel URL
		// and body and false the follow ones.
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, attentionFlag ? attentionRequest.getCancelUrl() : attentionRequest.getAttentionUrl(),
				new AttentionResponseListener(this), new AttentionErrorListener(this), null);
		apiRequest.setBody(attentionFlag ? attentionRequest.getCancelBody() : attentionRequest.getAttentionBody());
		apiRequest.setTag(RequestManager.getTag(context));

		requestQueue.add(apiRequest);
	}

	/**
	 * The last list bound to the banner; bindBanner compares against it so that an unchanged list
	 * does not rebuild the pages.
	 */
	ArrayList<String> bannerUrls = new ArrayList<>();

	/**
	 * 绑定banner图片到控件
	 */
	private void bindBanner(ArrayList<String> urls) {
		// A null list is ignored, and an equal list (same URLs in the same order, as
		// ArrayList.equals compares) skips rebinding.
		if (urls != null && !urls.equals(bannerUrls)) {
			bannerUrls = urls;
			if (bannerUrls.size() > 0) {
				// A non-empty list builds pages with BannerItemFactory and CBPageChangeListener;
				// an empty list removes the banner's views.
				imageBanner.setPages(new BannerItemFactory(
						PersonHomeInfoActivity.this), bannerUrls)
						.setOnPageChangeListener(new CBPageChangeListener(this));
			} else {
				imageBanner.removeAllViews();
			}

			// Looping and the indicator are turned on only with two or more photos, so a single
			// photo stays as a still page.
			if (bannerUrls.size() > 1) {
				imageBanner.setPageIndicator(new int[]{R.drawable.kc_vp_indicator,
						R.drawable.kc_vp_indicator_focused});
				imageBanner.setCanLoop(true);
				imageBanner.setIndicatorVisible(true);
			} else {
				imageBanner.setCanLoop(false);
				imageBanner.setIndicatorVisible(false);
			}
		}
	}

	/** 切换黑名单状态，拉黑时清除与对方的私信 */
	final void requestRelationState() {
		// Blocking first clears the local private messages with this member; when blackFlag is
		// already true the remove URL and body are sent instead and messages are kept.
		if (!blackFlag) {
			NoticeManager.getInstance(context).clearNotice(memberId);
		}

		RemoveBlacklistParams removeParams = new RemoveBlacklistParams(memberId, myMemberId);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
				(blackFlag ? removeParams.getRemoveUrl() : removeParams.getBlackUrl()),
				new RelationStateResponseListener(this),
				new RelationStateErrorListener(this), null);
		apiRequest.setBody(blackFlag ? removeParams.getRemoveBody() : removeParams.getBlackBody());
		apiRequest.setTag(RequestManager.getTag(this));
		requestQueue.add(apiRequest);
	}

	/**
	 * 通过网络请求公共资讯
	 */
	private void requestCommonInfo() {
		// Sent only for other members' pages, from initViews; CommonInfoResponseListener or
		// CommonInfoErrorListener gets the result.
		DynamicSummaryRequest summaryRequest = new DynamicSummaryRequest(memberId, myMemberId);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, summaryRequest.getUrl(), new CommonInfoResponseListener(this), new CommonInfoErrorListener(this), null);
		apiRequest.setBody(summaryRequest.getBody());
		apiRequest.setTag(RequestManager.getTag(this));
		requestQueue.add(apiRequest);
	}

	/**
	 * 呼叫按钮被点击时执行
	 */
	private void onVaCallClick() {
		// When permissions need checking, audio calls ask only for the microphone, while video
		// calls ask for the camera first and then chain to the microphone; without a check the
		// dial request is sent right away.
		if (PermissionChecker.needCheckPermission()) {
			if ("PA".equals(callType)) {
				requestAudioPermission();
			} else {
				requestCameraPermission();
			}
		} else {
			startCall();
		}
	}

	/**
	 * 请求摄像机权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestCameraPermission() {
		PermissionRequest.with(this).requestCode(CAMERA_REQUEST_CODE)
				.permissions(new String[]{Manifest.permission.CAMERA})
				.request();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the results to PermissionRequest so the methods annotated with the matching
		// request code can be invoked.
		PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@OnPermissionGranted(CAMERA_REQUEST_CODE)
	public void onCameraGranted() {
		// A granted camera leads to the microphone request; startCall runs only after audio is
		// granted.
		requestAudioPermission();
	}

	@OnPermissionDenied(CAMERA_REQUEST_CODE)
	public void onCameraDenied() {
		// Without the camera the user can still go on to the microphone request or open app
		// settings; setCancelable(false) leaves those two buttons as the only way out.
		CommonDialog dialog = new CommonDialog(PersonHomeInfoActivity.this).builder();
		dialog.setMessage(getString(R.string.kc_camera_permission_denied));
		dialog.setNegativeButton(getString(R.string.kc_continue_call), new CommonDialog.OnDialogButtonListener() {
			@Override
			public void onButtonClick(CommonDialog dialog, View view) {
				requestAudioPermission();
			}
		});
		dialog.setPositiveButton(getString(R.string.kc_goto_set), new CommonDialog.OnDialogButtonListener() {
			@Override
			public void onButtonClick(CommonDialog dialog, View view) {
				PermissionChecker.openAppSettings(PersonHomeInfoActivity.this);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	@OnPermissionNeverAsk(CAMERA_REQUEST_CODE)
	public void onCameraNeverAskAgain() {
		// Same choice as a plain denial: continue with the microphone request or open app
		// settings.
		CommonDialog dialog = new CommonDialog(PersonHomeInfoActivity.this).builder();
		dialog.setMessage(getString(R.string.kc_camera_permission_denied));
		dialog.setNegativeButton(getString(R.string.kc_continue_call), new CommonDialog.OnDialogButtonListener() {
			@Override
			public void onButtonClick(CommonDialog dialog, View view) {
				requestAudioPermission();
			}
		});
		dialog.setPositiveButton(getString(R.string.kc_goto_set), new CommonDialog.OnDialogButtonListener() {
			@Override
			public void onButtonClick(CommonDialog dialog, View view) {
				PermissionChecker.openAppSettings(PersonHomeInfoActivity.this);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 请求录音权限 Android 6.0 以上
	 * */
	@TargetApi(Build.VERSION_CODES.M)
	final void requestAudioPermission() {
		PermissionRequest.with(this).requestCode(RECORD_AUDIO_REQUEST_CODE)
				.permissions(new String[]{Manifest.permission.RECORD_AUDIO})
				.request();
	}

	@OnPermissionGranted(RECORD_AUDIO_REQUEST_CODE)
	public void onAudioGranted() {
		startCall();
	}

	@OnPermissionDenied(RECORD_AUDIO_REQUEST_CODE)
	public void onAudioDenied() {
		// Without the microphone no call is made; the single button opens app settings.
		CommonDialog dialog = new CommonDialog(PersonHomeInfoActivity.this).builder();
		dialog.setMessage(getString(R.string.kc_recordaudio_permission_denied));
		dialog.setSingleButton(getString(R.string.kc_goto_set), new CommonDialog.OnDialogButtonListener() {
			@Override
			public void onButtonClick(CommonDialog dialog, View view) {
				PermissionChecker.openAppSettings(PersonHomeInfoActivity.this);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	@OnPermissionNeverAsk(RECORD_AUDIO_REQUEST_CODE)
	public void onAudioNeverAskAgain() {
		// Same single settings button as a plain denial, for the case where the system will not
		// ask again.
		CommonDialog dialog = new CommonDialog(PersonHomeInfoActivity.this).builder();
		dialog.setMessage(getString(R.string.kc_recordaudio_permission_denied));
		dialog.setSingleButton(getString(R.string.kc_goto_set), new CommonDialog.OnDialogButtonListener() {
			@Override
			public void onButtonClick(CommonDialog dialog, View view) {
				PermissionChecker.openAppSettings(PersonHomeInfoActivity.this);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 权限被允许或者不需要权限时，请求拨打视频或者语音
	 */
	private void startCall() {
		// Shows the loading view and POSTs a CallAuthPack with both ids, callType, the prices, the
		// free minutes and the source "PersonHome"; DialCheckResponseListener gets the result.
		// personInfo must be loaded, which onClick checks before the permission chain begins.
		progressView.setVisibility(View.VISIBLE);
		CallAuthPack dialCheckRequest = new CallAuthPack(
				myMemberId, memberId, callType, personInfo.videoPrice,
				personInfo.audioPrice, personInfo.freeMinutes, "PersonHome");
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, dialCheckRequest.getUrl(),
				new DialCheckResponseListener(this),
				new DialCheckErrorListener(this), null);
		apiRequest.setBody(dialCheckRequest.getBody());
		apiRequest.setTag(RequestManager.getTag(this));
		requestQueue.add(apiRequest);
	}

	/**
	 * 显示无剩余拨打条数的提示信息
	 *
	 * @param callType    拨打方式
	 * @param errorCode   错误码
	 * @param message     错误提示
	 * @param channelType 网络通道
	 */
	private void showNoMoreTimeDialog(final String callType, final String errorCode, String message, final String channelType) {
		// Builds a non-cancelable dialog around the message; the link text depends on errorCode,
		// "#FAILURE#$NoFree$" empties it, and unknown codes keep the layout's text. "继续拨打" goes on
		// to dialCall with the same callType and channelType.
		CommonDialog dialog = new CommonDialog(context);
		View contentView = getLayoutInflater().inflate(R.layout.person_nomore_time_layout, null);
		TextView msgView = (TextView) contentView.findViewById(R.id.tvNoMoreTimeMsg);
		msgView.setText(message);

		TextView actionView = (TextView) contentView.findViewById(R.id.tvNoMoreTimeGoto);
		// setFlags replaces the paint flags, leaving only underline on the link text.
		actionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if ("#FAILURE#$NoFreePickTime$".equals(errorCode)) {
			actionView.setText("了解免费拨打规则");
		} else if ("#FAILURE#$NoFreeDialTime$".equals(errorCode)) {
			actionView.setText("获取免费拨打时间");
		} else if ("#FAILURE#$NoFree$".equals(errorCode)) {
			actionView.setText("");
		}

		actionView.setOnClickListener(new NoMoreTimeGotoListener(this));

		dialog.builder()
				.setCancelable(false)
				.setView(contentView)
				.setNegativeButton("取消拨打", null)
				.setPositiveButton("继续拨打", new CommonDialog.OnDialogButtonListener() {
					@Override
					public void onButtonClick(CommonDialog dialog, View view) {
						dialCall(callType, channelType);
					}
				}).show();
	}

	/**
	 * 根据筛选后的拨打条件执行拨打请求
	 * @param callType    拨打方式
	 * @param channelType 网络通道
	 */
	final void dialCall(String callType, String channelType) {
		// Picks one of four dialer screens: channel "NIM" uses the offercall dialers and any other
		// channel the provide dialers; within each, "PA" opens audio and any other call type opens
		// video.
		ProvideCallInfo callInfo = new ProvideCallInfo(myMemberId, personInfo.memberId, personInfo.nickName, personInfo.iconImage);
		if ("NIM".equals(channelType)) {
			if ("PA".equals(callType)) {
				NimOfferAudioDialerActivity.launchActivity(context, callInfo);
			} else {
				NimOfferVideoDialerActivity.launchActivity(context, callInfo);
			}
		} else {
			if ("PA".equals(callType)) {
				NimAudioDialerActivity.launch(context, callInfo);
			} else {
				NimVideoDialerActivity.launch(context, callInfo);
			}
		}
	}

	@Override
	public void onDynamicComment(Dynamic dynamic) {

	}

	@Override
	public void onDynamicShare(Dynamic dynamic) {

	}

	@Override
	public void onDynamicClick(Dynamic dynamic) {
		// Any dynamic click reported through DynamicCache reloads the profile, so counts and the
		// latest dynamic update.
		requestHomeInfo();
	}

	@Override
	public void onDynamicDeleted(Dynamic dynamic) {

	}

	/**
	 * 个人照片轮播项
	 */
	class BannerHolder extends Holder<String> {
		private ImageView imageView;
		public BannerHolder(View itemView) {super(itemView);}

		@Override
		protected void initView(View itemView) {
			imageView = (ImageView) itemView.findViewById(R.id.ivImageView);
		}

		@Override
		public void updateUI(String data) {
			// Each photo is loaded at screenWidth by bannerHeight and centre-cropped to fill the
			// banner box without stretching; person_info_photo_bg shows while it loads and if it
			// fails.
			mGlideManager.load(data)
					.placeholder(R.drawable.person_info_photo_bg)
					.error(R.drawable.person_info_photo_bg)
					.override(screenWidth, bannerHeight).centerCrop()
					.into(imageView);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tagged for this page, removes the DynamicCache callback that the
		// owner's page added, and clears Glide's memory cache.
		super.onDestroy();

		if (requestQueue != null) {
			requestQueue.cancelAll(RequestManager.getTag(this));
		}

		if (isSelf) {
			DynamicCache.getInstance().removeCallback(this);
		}

		Glide.get(this).clearMemory();
	}

	@Override
	public void onBackPressed() {
		// For other members with a loaded profile, returns the id, relation type and blacklist
		// type as RESULT_OK; with no profile no result is set.
		if (!isSelf) {
			if (personInfo != null) {
				Intent intent = new Intent();
				intent.putExtra(ConfigKeys.MEMBER_ID, personInfo.memberId);
				intent.putExtra("RelationType", personInfo.relationType);
				intent.putExtra("BlackType", personInfo.blackType);
				setResult(RESULT_OK, intent);
			}
		}
		// With enterType 1 on API 21 and up, closing runs the shrinking reveal and finish() is
		// called when it ends; otherwise the activity finishes at once.
		if (enterType == 1) {
			if (Build.VERSION.SDK_INT >= 21) {
				Animator toggleAnimator = createRevealAnimator(contentView, true, screenWidth / 2, screenHeight / 2);
				if (toggleAnimator != null) {
					toggleAnimator.start();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * 创建进入或者退出动画
	 * @param view 触发动画的视图对象
	 * @param isExit 是否是退出动画
	 * @param centerX 执行动画的圆心X轴
	 * @param centerY 执行动画的圆心Y轴
	 */
	@TargetApi(21)
	private Animator createRevealAnimator(final View view, final boolean isExit, int centerX, int centerY) {
		Animator revealAnimator = null;

		// The radius is the view's diagonal, for example 1080 by 1920 gives about 2203 px, so a
		// circle grown from the centre covers the whole view.
		float maxRadius = (float) Math.hypot(view.getHeight(), view.getWidth());
		float startRadius = 0f, endRadius = 0f;
		// Exit shrinks from maxRadius to 0, and entry grows from 0 to maxRadius.
		if (isExit) {
			startRadius = maxRadius;
		} else {
			endRadius = maxRadius;
		}
		// No animator is made once the activity is destroyed; callers check for null before
		// starting it.
		if (!isDestroyed()) {
			revealAnimator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
			revealAnimator.setDuration(600);
			revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			revealAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					// An entering view is made visible as the reveal starts, so the growing circle
					// is drawn.
					if (!isExit) {
						view.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// On exit the view is hidden at the end so it does not reappear before
					// finish() closes the page.
					if (isExit) {
						view.setVisibility(View.INVISIBLE);
						finish();
					}
				}
			});
		}
		return revealAnimator;
	}
}
