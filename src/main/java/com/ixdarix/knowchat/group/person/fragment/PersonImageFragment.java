/*
 * Shows a member's profile header: a photo banner scaled to the screen width, rotating mood texts,
 * a star rating, badges, a chat price and a follow or edit button. Profile data arrives through
 * initPersonInfo, which fills the banner, the mood list and the member details in that order;
 * initPersonFail shows only a placeholder. Each onResume sends a relation query through
 * RequestManager, answered to a RelationQueryListener holding this fragment. Mood texts rotate
 * through a main-looper handler that shares mEmotions and mEmotionIndex with initPersonEmotions
 * and stopPollEmotions. Follow requests disable the button in their start callbacks, and each
 * success or failure callback enables it again.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.bean.EmotionStoryBean;
import com.ixdarix.knowchat.constant.BroadcastActions;
import com.ixdarix.knowchat.constant.HonorLevelIcons;
import com.ixdarix.knowchat.common.image.BannerImageLoader;
import com.ixdarix.knowchat.common.request.RequestBuilder;
import com.ixdarix.knowchat.common.manager.EmotionStoryManager;
import com.ixdarix.knowchat.common.manager.MemberInfoManager;
import com.ixdarix.knowchat.common.manager.AttentionManager;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.common.manager.DialogManager;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.group.person.mvp.PersonContract;
import com.ixdarix.knowchat.group.person.mvp.PersonPresenter;
import com.ixdarix.knowchat.network.onpack.notice.RelationQueryOnPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack;
import com.ixdarix.knowchat.network.topack.PersonHomeInfoQueryToPack;
import com.ixdarix.knowchat.network.topack.notice.RelationQueryToPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.view.loopview.BannerView;
import com.ixdarix.knowchat.view.CommonDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PersonImageFragment extends KcBasicMvpFragment<PersonPresenter> implements PersonContract.View2 {
    /**
     * Duration in milliseconds of the slide-and-fade animation that moves the current mood text
     * out.
     */
    public static final int TIME_DISMISS_DURATION = 500;
    /**
     * Message code that the poll handler receives for each scheduled mood-text change.
     */
    public static final int POLL_EMOTION_TEXT = 256;
    private static final int TIME_MESSAGE_INTERVAL = 4000;
    String mCurrentMemberId;
    /**
     * True when the shown member is the logged-in user; the top-right button then shows an edit
     * icon instead of a follow icon.
     */
    boolean mIsMinePage = false;
    /**
     * Index of the mood text to show next; stopPollEmotions resets it to 0, and initPersonEmotions
     * sets it to 1 when there is more than one text.
     */
    int mEmotionIndex = 0;
    /**
     * Non-hidden mood texts from the latest initPersonEmotions call, replaced as a whole on each
     * call.
     */
    List<String> mEmotions;

    /**
     * Banner height in pixels, set in initBanner and reused to place the follow button over the
     * banner's lower edge.
     */
    private int bannerH;
    private BannerView mBannerView;
    private LinearLayout mBannerDots;
    TextView mTvImageText;
    private ImageView mIvImageShadow;
    private ImageView mIvBgPersonImageBanner;
    private ImageView mIvHomeVip;

    private LinearLayout mLlPersonInfoEvaluateAll;
    private LinearLayout mLlEvaluatePoints;
    private RatingBar mRbPersonInfoEvaluate;
    private boolean mIsSuperMember;
    private TextView mTvEvaluationPoints;
    /**
     * Formatted rating text, left empty unless the member is a super member with an evaluation
     * mark.
     */
    private String mEvaluateValue = "";
    private TextView mTvHomeNickname;
    private TextView mTvHomeSexAndAge;
    private TextView mTvHomeCity;
    private TextView mTvHomeMemberId;
    private TextView mTvHomePrice;
    ImageView mIvAttentionOrEdit;
    private RemarkNameDao remarkNameDao;
    boolean mIsAttention = false;

    private ImageView mIvHomeHonorLevel;
    /**
     * Latest profile pack passed to initMemberInfo.
     */
    PersonHomeInfoQueryToPack mPeronInfoPack;
    private ImageView mIvHomeSVip;
    String mUserMemberId;
    String mBlackListExists;
    /**
     * Lets SensorsTracker.trackPersonHome fire only on the first initPersonInfo call for this
     * fragment instance.
     */
    private boolean isSensorsFirstLoad = true;

    /**
     * Bound to the main looper, so poll messages and the animations they start run on the UI
     * thread.
     */
    private Handler mHandler = new PollEmotionHandler(this, Looper.getMainLooper());

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mUserMemberId = UserManager.getMemberId();
        mCurrentMemberId = intent.getStringExtra("key_member_id");
        // UserManager.getMemberId must not return null here; a missing "key_member_id" extra
        // leaves mCurrentMemberId null and makes this false.
        mIsMinePage = mUserMemberId.equals(mCurrentMemberId);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_person_image;
    }

    @Override
    protected void initView(View root) {
        // The view fields below stay null until this method has run.
        super.initView(root);
        remarkNameDao = RemarkNameDao.getInstance(getActivity());
        mBannerView = (BannerView) root.findViewById(R.id.banner_person_image);
        mBannerDots = (LinearLayout) root.findViewById(R.id.banner_dots);
        mTvImageText = (TextView) root.findViewById(R.id.tv_image_text);
        mIvImageShadow = (ImageView) root.findViewById(R.id.iv_image_shadow);
        mIvBgPersonImageBanner = (ImageView) root.findViewById(R.id.iv_bg_person_image_banner);
        mLlPersonInfoEvaluateAll = (LinearLayout) root.findViewById(R.id.ll_person_info_evaluate_all);
        mLlEvaluatePoints = (LinearLayout) root.findViewById(R.id.ll_evaluate_points);
        mRbPersonInfoEvaluate = (RatingBar) root.findViewById(R.id.rb_person_info_evaluate);
        mTvEvaluationPoints = (TextView) root.findViewById(R.id.tv_evaluation_points);
        mTvHomeNickname = (TextView) root.findViewById(R.id.tv_home_nickname);
        mIvHomeVip = (ImageView) root.findViewById(R.id.iv_home_vip);
        mIvHomeSVip = (ImageView) root.findViewById(R.id.iv_home_s_vip);
        mIvHomeHonorLevel = (ImageView) root.findViewById(R.id.iv_home_honor_level);
        mTvHomeSexAndAge = (TextView) root.findViewById(R.id.tv_home_sex_and_age);
        mTvHomeCity = (TextView) root.findViewById(R.id.tv_home_city);
        mTvHomeMemberId = (TextView) root.findViewById(R.id.tv_home_member_id);
        mTvHomePrice = (TextView) root.findViewById(R.id.tv_home_price);
        mIvAttentionOrEdit = (ImageView) root.findViewById(R.id.iv_person_info_attention);
    }

    @Override
    protected void initData() {
        // Only sizes the banner here; profile content is filled in later by initPersonInfo.
        super.initData();
        /* 初始化BannerView轮播框架 */
        initBanner();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvAttentionOrEdit.setOnClickListener(new AttentionClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the follow relation is queried again whenever the user returns
        // to this screen.
        queryRelation();
    }

    private void queryRelation() {
        RelationQueryOnPack onPack = new RelationQueryOnPack(mCurrentMemberId, "0");
        RequestBuilder builder = new RequestBuilder();
        // The listener is given the response class and the pack's request code, so the reply is
        // read as a RelationQueryToPack.
        Request request = builder.build(onPack, new RelationQueryListener(this, RelationQueryToPack.class, onPack.getRequestCode()));
        RequestManager.getInstance().add(request);
    }

    private void initBanner() {
        int w = DensityUtils.getScreenWidth(MyApplication.getContext());
        // banner keeps a 375:500 ratio to the screen width
        bannerH = (int) (w / 375F * 500);
        ViewGroup.LayoutParams lp = mBannerView.getLayoutParams();
        lp.height = bannerH;
        mBannerView.setLayoutParams(lp);
        // The loader gets the exact banner size, so images are loaded at the size they are shown.
        mBannerView.setImageLoader(new BannerImageLoader(w, bannerH));
        mBannerView.setReplaceDots(mBannerDots);
        // Must follow the bannerH assignment, because the button margin is computed from it.
        initAttentionMargin();
    }

    private void initAttentionMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvAttentionOrEdit.getLayoutParams();
        // Top margin is the banner height minus 30dp, which puts the button near the banner's
        // bottom edge: at 1440 px and a density of 3, 1440 - 90 = 1350 px, with a 15dp right
        // margin.
        lp.setMargins(0, bannerH - DensityUtils.dp2px(MyApplication.getContext(), 30F),
                DensityUtils.dp2px(MyApplication.getContext(), 15F), 0);
        mIvAttentionOrEdit.setLayoutParams(lp);
    }

    public void initPersonInfo(PersonHomeInfoQueryToPack onPack) {
        if (isSensorsFirstLoad) {
            SensorsTracker.trackPersonHome();
            isSensorsFirstLoad = false;
        }
        // initPersonEmotions runs before mIsSuperMember is updated below, so it reads the value
        // from the previous call (false the first time).
        initBanners(onPack.getShowClips());
        initPersonEmotions(onPack.getPrivateStorys());
        mBlackListExists = onPack.getBlackListExists();
        // An SVip member gets the SVip shadow and the extra banner background; any other member
        // gets the plain shadow and has that background hidden.
        if (onPack.getIsSVip() == 1) {
            mIvImageShadow.setImageResource(R.drawable.ic_person_home_svip_shadow);
            mIvBgPersonImageBanner.setVisibility(View.VISIBLE);
        } else {
            mIvImageShadow.setImageResource(R.drawable.ic_person_home_shadow);
            mIvBgPersonImageBanner.setVisibility(View.GONE);
        }
        // With a null role type, mIsSuperMember and the evaluation views keep their earlier state.
        if (onPack.getRoleType() != null) {
            mIsSuperMember = MemberInfoManager.isSuperMember(onPack.getRoleType());
            if (mIsSuperMember && onPack.getPickerBeEvaluateMark() != null) {
                mLlEvaluatePoints.setVisibility(View.VISIBLE);
                mIvImageShadow.setVisibility(View.VISIBLE);
                mEvaluateValue = MemberInfoManager.formatEvaluateMark(onPack.getPickerBeEvaluateMark());
                mTvEvaluationPoints.setText(mEvaluateValue);
                // Rounds the mark to the nearest half star: 4.3 gives 8.6, then 9, then 4.5 stars;
                // 4.2 gives 8.4, then 8, then 4.0; 4.25 gives exactly 8.5, which HALF_UP rounds to
                // 9.
                BigDecimal bigDecimalFloat = new BigDecimal(NumberParser.toFloat(onPack.getPickerBeEvaluateMark()) * 2).setScale(0, RoundingMode.HALF_UP);
                mRbPersonInfoEvaluate.setRating((bigDecimalFloat.floatValue()) / 2);
            } else {
                mLlEvaluatePoints.setVisibility(View.GONE);
            }
        }
        initMemberInfo(onPack);
    }

    /**
     * 设置个人信息
     */
    private void initMemberInfo(PersonHomeInfoQueryToPack onPack) {
        mPeronInfoPack = onPack;
        // A local remark name takes precedence over the server nickname; if both are empty, the
        // name view keeps whatever text it already had.
        String remarkName = remarkNameDao.getRemarkName(onPack.getMemberID());
        if (StringUtils.isEmpty(remarkName)) {
            if (onPack.getNickname() != null && onPack.getNickname().length() != 0) {
                mTvHomeNickname.setText(onPack.getNickname());
            }
        } else {
            mTvHomeNickname.setText(remarkName);
        }
        if (mPeronInfoPack != null) {
            // SVip hides the plain VIP badge; for other members an empty or null isVip leaves the
            // VIP badge as it was, and only the exact "Yes" shows it.
            if (mPeronInfoPack.getIsSVip() == 1) {
                mIvHomeSVip.setVisibility(View.VISIBLE);
                mIvHomeVip.setVisibility(View.GONE);
            } else {
                mIvHomeSVip.setVisibility(View.GONE);
                if (mPeronInfoPack.getIsVip() != null && mPeronInfoPack.getIsVip().length() != 0) {
                    boolean result = "Yes".equals(mPeronInfoPack.getIsVip());
                    mIvHomeVip.setVisibility(result ? View.VISIBLE : View.GONE);
                }
            }
        }
        boolean isAnchor = MemberInfoManager.isSuperMember(onPack.getRoleType());
        // The honor icon is shown only for a super member whose role level has an entry in
        // ROLE_LEVEL_ICONS.
        Integer value = HonorLevelIcons.ROLE_LEVEL_ICONS.get(onPack.getRoleLevel());
        if (isAnchor && value != null) {
            mIvHomeHonorLevel.setVisibility(View.VISIBLE);
            mIvHomeHonorLevel.setImageResource(value);
        } else {
            mIvHomeHonorLevel.setVisibility(View.GONE);
        }
        // Gender and age share one view: gender sets its background and icon, age sets its text,
        // and a missing value for either hides it. Nothing in this method makes it visible again.
        if (onPack.getGender() != null && onPack.getGender().length() != 0) {
            if (MemberInfoManager.isMale(onPack.getGender())) {
                mTvHomeSexAndAge.setBackgroundResource(R.drawable.shape_person_sex_male);
                mTvHomeSexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_man, 0, 0, 0);
            } else {
                mTvHomeSexAndAge.setBackgroundResource(R.drawable.shape_person_sex_female);
                mTvHomeSexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_woman, 0, 0, 0);
            }
        } else {
            mTvHomeSexAndAge.setVisibility(View.GONE);
        }
        if (onPack.getAge() != null && onPack.getAge().length() != 0) {
            mTvHomeSexAndAge.setText(onPack.getAge());
        } else {
            mTvHomeSexAndAge.setVisibility(View.GONE);
        }
        if (onPack.getCity() != null && onPack.getCity().length() != 0) {
            mTvHomeCity.setText(CityUtils.formatCity(onPack.getCity()));
        } else {
            mTvHomeCity.setVisibility(View.GONE);
        }

        if (onPack.getMemberID() != null && onPack.getMemberID().length() != 0) {
            mTvHomeMemberId.setText(MemberInfoManager.formatMemberId(onPack.getMemberID()));
        } else {
            mTvHomeMemberId.setVisibility(View.GONE);
        }
        // With both audio and video flags null, the price view is left untouched; it is hidden
        // only when both equal "Forbid".
        if (onPack.getAudioEnabled() != null || onPack.getVideoEnabled() != null) {
            boolean disAllowed = "Forbid".equals(onPack.getAudioEnabled()) &&
                    "Forbid".equals(onPack.getVideoEnabled());
            if (disAllowed) {
                mTvHomePrice.setVisibility(View.GONE);
            } else {
                mTvHomePrice.setVisibility(View.VISIBLE);
                int freePickSeconds = NumberParser.toInt(onPack.getFreePickTime());
                // 2 = video chat, 1 = audio chat
                int pickChatMode = "Allow".equals(onPack.getVideoEnabled()) ? 2 : 1;
                // Any positive free-pick time shows the free-time text instead of a per-mode
                // price.
                if (freePickSeconds > 0) {
                    mTvHomePrice.setText(MemberInfoManager.formatFreePickPrice(pickChatMode, freePickSeconds));
                } else {
                    if (pickChatMode == 1) {
                        mTvHomePrice.setText(MemberInfoManager.formatChatPrice(pickChatMode, onPack.getAudioPrice()));
                    } else {
                        mTvHomePrice.setText(MemberInfoManager.formatChatPrice(pickChatMode, onPack.getVideoPrice()));
                    }
                }
            }
        }
        // The button is updated only when the follow flag is present. On the user's own page it
        // stays visible as an edit icon; otherwise onUpdateAttentionState hides it when the member
        // is already followed.
        if (onPack.getIsAttation() != null && onPack.getIsAttation().length() != 0) {
            mIsAttention = MemberInfoManager.isAttention(onPack.getIsAttation());
            mIvAttentionOrEdit.setVisibility(View.VISIBLE);
            if (mIsMinePage) {
                mIvAttentionOrEdit.setImageResource(R.drawable.ic_person_info_edit);
            } else {
                mIvAttentionOrEdit.setImageResource(R.drawable.ic_person_info_attention);
                onUpdateAttentionState(mIsAttention);
            }
        }
    }

    /**
     * 获取个人信息数据失败
     */
    public void initPersonFail() {
        // Without profile data, the banner shows only the placeholder background.
        mBannerView.setBackgroundResource(R.drawable.person_info_photo_bg);
    }

    /**
     * 显示个人情绪的内容
     */
    public void initPersonEmotions(ArrayList<EmotionStoryBean> privateStorys) {
        // Clears earlier poll messages first so they cannot rotate an old list, and resets the
        // index to 0.
        stopPollEmotions();
        ArrayList<String> emotions = new ArrayList<>();
        // privateStorys must not be null, since the loop dereferences it; stories whose flag
        // EmotionStoryManager marks hidden are skipped.
        for (EmotionStoryBean p : privateStorys) {
            String text = p.getStoryName();
            if (EmotionStoryManager.isHidden(p.getStoryFlag())) {
                continue;
            }
            emotions.add(text);
        }
        mEmotions = emotions;
        // The first text shows at once. With three texts, [0] is shown and a message with arg1 = 1
        // is posted for 4000 ms later; with one text, no poll is scheduled.
        if (emotions.size() > 0) {
            mIvImageShadow.setVisibility(View.VISIBLE);
            mTvImageText.setText(emotions.get(0));
            if (emotions.size() > 1) {
                mEmotionIndex = 1;
                sendPollEmotions(mEmotionIndex);
            }
        } else {
            // A super member keeps the shadow even without mood texts, since it also backs the
            // rating area.
            if (!mIsSuperMember) {
                mIvImageShadow.setVisibility(View.INVISIBLE);
            }
            mTvImageText.setText("");
        }
    }

    private void initBanners(List<String> clip) {
        // A null list shows the placeholder; an empty list also clears the banner before setting
        // it.
        if (clip != null) {
            if (clip.size() > 0) {
                initEvaluationMargin(clip);
                mBannerView.setData(clip);
                // The click listener receives the same list that the banner displays.
                mBannerView.setOnItemClickListener(new BannerItemClickListener(this, clip));
            } else {
                mBannerView.clear();
                mBannerView.setBackgroundResource(R.drawable.person_info_photo_bg);
            }
        } else {
            mBannerView.setBackgroundResource(R.drawable.person_info_photo_bg);
        }
    }

    private void initEvaluationMargin(List<String> clip) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLlPersonInfoEvaluateAll.getLayoutParams();
        // The bottom margin is 28dp when there is more than one image and 20dp otherwise, with a
        // fixed 10dp left margin.
        if (clip != null && clip.size() > 1) {
            lp.setMargins(DensityUtils.dp2px(MyApplication.getContext(), 10F), 0, 0
                    , DensityUtils.dp2px(MyApplication.getContext(), 28F));
        } else {
            lp.setMargins(DensityUtils.dp2px(MyApplication.getContext(), 10F), 0, 0
                    , DensityUtils.dp2px(MyApplication.getContext(), 20F));
        }
        mLlPersonInfoEvaluateAll.setLayoutParams(lp);
    }

    /**
     * The index to show travels in arg1; PollEmotionHandler receives the message after the fixed
     * 4000 ms delay.
     */
    final void sendPollEmotions(int index) {
        Message message = Message.obtain();
        message.what = POLL_EMOTION_TEXT;
        message.arg1 = index;
        mHandler.sendMessageDelayed(message, 4000);
    }

    final void startEmotionAnim(String currentEmotion) {
        AnimatorSet set = new AnimatorSet();
        // Slides the text up by its own height while fading it from 1 to 0. Before layout,
        // getHeight is 0, so it only fades.
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(mTvImageText, View.TRANSLATION_Y, new float[]{0, -mTvImageText.getHeight()});
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(mTvImageText, View.ALPHA, new float[]{1, 0});
        set.setDuration(TIME_DISMISS_DURATION);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(localObjectAnimator, localObjectAnimator2);
        // The text passed in is handed to EmotionAnimListener, which runs when the animation set
        // ends.
        set.addListener(new EmotionAnimListener(this, currentEmotion));
        set.start();
    }

    private void stopPollEmotions() {
        mEmotionIndex = 0;
        // A null token removes every pending message and callback of this handler, not only
        // POLL_EMOTION_TEXT.
        mHandler.removeCallbacksAndMessages(null);
    }

    public BannerView getBannerView() {
        return mBannerView;
    }

    @Override
    public void onReceiverAction(Context context, Intent intent) {
        super.onReceiverAction(context, intent);
        String action = intent.getAction();
        // Only a black-list change whose type MemberInfoManager treats as an addition resets the
        // follow state; other black types are ignored.
        if ((BroadcastActions.BLACK_LIST_CHANGED.equals(action))) {
            String blackType = intent.getStringExtra("BlackType");
            if (MemberInfoManager.isBlackAdded(blackType)) {
                onUpdateAttentionState(false);
            }
        }
    }

    /**
     * A followed member has the button hidden; otherwise the button is shown so the user can
     * follow.
     */
    final void onUpdateAttentionState(boolean isAttention) {
        mIsAttention = isAttention;
        if (mIsAttention) {
            mIvAttentionOrEdit.setVisibility(View.GONE);
        } else {
            mIvAttentionOrEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected PersonPresenter setPresenter() {
        return new PersonPresenter(this);
    }

    @Override
    public void onIncreaseAttentionStart() {
        // Disabled while the request runs so repeated taps cannot send duplicate follow requests.
        mIvAttentionOrEdit.setEnabled(false);
    }

    @Override
    public void onIncreaseAttentionSuccess(MemberAttentionIncreaseToPack onPack) {
        String returnFlag = onPack.returnFlag;
        // Dialog text is the server message (empty if null), a blank line, then the attention
        // remark.
        String returnText = StringUtils.nullToEmpty(onPack.returnText) + "\n\n" + onPack.getAttentionRemark();
        // The two failure flags each open a dialog and re-enable the button without changing the
        // follow state; the dialogs are kept in fields so onDestroy can dismiss them.
        if (returnFlag.equals("#FAILURE#$OverCount$")) {
            overAttentionDialog = DialogManager.createOverAttentionDialog(getActivity(), "关注失败", returnText);
            overAttentionDialog.show();
            mIvAttentionOrEdit.setEnabled(true);
        } else if (returnFlag.equals("#FAILURE#$Goto_SVip$")) {
            updateSvipDialog = DialogManager.createUpgradeSvipDialog(getActivity(), "关注失败", returnText);
            updateSvipDialog.show();
            mIvAttentionOrEdit.setEnabled(true);
        } else {
            // Only this branch marks the member as followed.
            AttentionManager.updateRelation(onPack.getBeMemberID(), onPack.getAttentionRelation());
            mIvAttentionOrEdit.setEnabled(true);
            onUpdateAttentionState(true);
        }
    }

    @Override
    public void onIncreaseAttentionFail() {
        mIvAttentionOrEdit.setEnabled(true);
    }

    @Override
    public void onRemoveAttentionStart() {
        mIvAttentionOrEdit.setEnabled(false);
    }

    @Override
    public void onRemoveAttentionSuccess(MemberAttentionDecreaseToPack onPack) {
        // Stores the new relation in AttentionManager before the button is shown again as not
        // followed.
        AttentionManager.updateRelation(onPack.getBeMemberID(), onPack.getAttentionRelation());
        mIvAttentionOrEdit.setEnabled(true);
        onUpdateAttentionState(false);
    }

    @Override
    public void onRemoveAttentionFail() {
        mIvAttentionOrEdit.setEnabled(true);
    }

    /**
     * Kept so onDestroy can dismiss any dialog still showing.
     */
    private CommonDialog updateSvipDialog;
    private CommonDialog overAttentionDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending poll messages so none reach the handler after the fragment is destroyed,
        // then closes any open follow-failure dialog.
        stopPollEmotions();
        if (updateSvipDialog != null) {
            updateSvipDialog.dismiss();
            updateSvipDialog = null;
        }
        if (overAttentionDialog != null) {
            overAttentionDialog.dismiss();
            overAttentionDialog = null;
        }
    }
}
