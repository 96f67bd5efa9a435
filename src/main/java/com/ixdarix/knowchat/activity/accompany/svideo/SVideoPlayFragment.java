/*
 * Plays one short video inside a pager page and handles the actions around it: like, follow,
 * share, comment, the call request and opening the recorder. Arguments from getInstance are read
 * in onCreate, and onViewCreated binds the views, configures the player through
 * initAliYunVodPlayer and sets the bottom button layout. Playback runs prepareVideo, then
 * onPrepared, then start. The flags isPrepared, isPause and isVisibleUser, the captured
 * playerState and, when a type is given, the parent fragments' visibility decide whether lifecycle
 * callbacks, visibility changes and EventBus events start, pause, resume, replay or stop the
 * player. The video info reply refreshes the like count and heart, avatar, call text and follow
 * icon, and its nickname, avatar and call state feed the notice and call actions.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.accompany.svideo.record.SVideoRecordActivity;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.activity.notice.NoticePersonActivity;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.AppWordConfig;
import com.ixdarix.knowchat.entity.AppWordConfigStore;
import com.ixdarix.knowchat.entity.AttentionIncreasePack;
import com.ixdarix.knowchat.entity.CommentIncreasePack;
import com.ixdarix.knowchat.entity.CommentInfo;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.ShareContentType;
import com.ixdarix.knowchat.entity.VideoInfoQueryPack;
import com.ixdarix.knowchat.entity.VideoLikePack;
import com.ixdarix.knowchat.entity.VideoPraiseDecreasePack;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.event.NetworkChangeEvent;
import com.ixdarix.knowchat.event.NotifyAdapterEvent;
import com.ixdarix.knowchat.event.StopPlayVideoEvent;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PageTracker;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;
import com.ixdarix.knowchat.view.TwitterLikeView;
import com.ixdarix.knowchat.view.dialog.PermissionDialog;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 小视频播放
 */
public class SVideoPlayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Mirror of the last value passed to setUserVisibleHint; onPrepared, onNetworkChange and the
     * untyped branch of onResume read it to decide whether playback may go on.
     */
    boolean isVisibleUser;
    ImageView ivAttention;
    ImageView ivIConImage;
    TextView tvDistance;
    TextView tvPraiseNum;
    TextView tvCallPrice;
    TextView tvCallType;
    ImageView ivVideoUpload;
    TextureView textureView;
    TwitterLikeView likeView;
    View llNoticeAV;
    /**
     * Doubles as an in-flight flag: memberAttentionIncrease returns early while it is visible, so
     * a second follow tap is ignored until the reply or error hides it.
     */
    View progressAttention;
    ConfirmDialog updateSvipDialog;
    ShareDialog shareDialog;
    private ConfirmDialog netWorkDialog;
    AliyunVodPlayer aliyunVodPlayer;
    ImageView ivVideoPause;
    /**
     * Created on the first pauseAnimation call and reused for every later pause fade.
     */
    private ValueAnimator pauseAnimator;
    /**
     * Surface wrapping the texture view's SurfaceTexture; it is set when the texture becomes
     * available and released and cleared when the texture is destroyed.
     */
    private Surface mSurface;

    /**
     * Candidate values for mCallState, which videoInfoQuery copies from the reply; the notice
     * button only compares against STATE_NEWS and sends any other value to the call check.
     */
    private final int STATE_VIDEO_CALL = 1;
    private final int STATE_AUDIO_CALL = 2;
    private final int STATE_NEWS = 3;

    /**
     * Optional type argument. When it is not empty, playback also reads the parent fragment's
     * visibility hint and the grandparent's hidden state without null checks, so both must exist;
     * the top menu also gets extra padding and the back button is hidden.
     */
    String mType;
    /**
     * This page's index in the pager; it is compared with curPosition during setup and with
     * NotifyAdapterEvent.position.
     */
    private int mPosition;
    MemberVideo mMemberVideo;
    /**
     * Index of the page that was current when the fragment was created. If it equals mPosition,
     * setup fetches the video info at once and runs the mobile-data check, then sets it to -1 so a
     * recreated view does not repeat this.
     */
    private int curPosition;
    private ImageView ivStartBtn;
    private ImageView ivCover;
    private ImageView ivBack;
    /**
     * When true, the first video info reply that parses asks the host for the comment input after
     * 300 ms, then clears the flag so the prompt fires only once.
     */
    boolean showCommentView;
    /**
     * Displayed like count. Each like tap moves it by one, and the count from the info reply
     * overwrites it.
     */
    long mPraiseNum;
    /**
     * Avatar URL and nickname from the info reply. They stay empty until the reply arrives and are
     * passed to the notice screen and to ProvideCallInfo.
     */
    String videoIconImage = "";
    String videoNickName = "";

    String memberID;
    /**
     * Starts at STATE_NEWS, so until the info reply arrives the notice button opens the notice
     * screen instead of running the call check.
     */
    int mCallState = STATE_NEWS;
    ProvideCallInfo callInfo = null;

    Context mContext;
    /**
     * Last parsed info reply. It stays null until a reply parses, and setUserVisibleHint(true)
     * sends the request again while it is null.
     */
    VideoInfoQueryPack toPack;

    /**
     * Raised by one for each comment reply that parses.
     */
    long mCommentNum;
    private ImageView ivShareIcon;
    private LinearLayout llSVideoPlayTopMenu;
    private String mGender;
    ConfirmDialog overAttentionDialog;
    /**
     * Built in onCreate from the host activity and used to test and request the camera and
     * microphone permissions before a call.
     */
    private RxPermissions rxPermissions;
    private GuessInputDialog guessInputDialog;
    private GuessResultDialog guessResultDialog;

    /**
     * Builds the fragment without a type, so mType stays null: the back button shows and playback
     * ignores the parent fragments. curPosition and position decide whether the info request
     * starts during setup, and showComment asks for the comment input after the first info reply.
     */
    public static SVideoPlayFragment getInstance(int curPosition, int position, MemberVideo memberVideo
            , boolean showComment) {
        SVideoPlayFragment fragment = new SVideoPlayFragment();
        Bundle args = new Bundle();
        args.putInt("CurPosition", curPosition);
        args.putInt("position", position);
        args.putParcelable("MemberVideo", memberVideo);
        args.putBoolean("ShowCommentView", showComment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory but also stores a type; any non-empty type selects the embedded
     * layout and the playback checks that read the parent fragments.
     */
    public static SVideoPlayFragment getInstance(String type, int curPosition, int position, MemberVideo memberVideo
            , boolean showComment) {
        SVideoPlayFragment fragment = new SVideoPlayFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("CurPosition", curPosition);
        args.putInt("position", position);
        args.putParcelable("MemberVideo", memberVideo);
        args.putBoolean("ShowCommentView", showComment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finds the host that handles back and the comment prompt. The activity is used if it
     * implements CommentDialogContract.CommentDialogHost, otherwise the parent fragment; the back
     * click and the delayed prompt call the host without a null check, so one of the two must
     * implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        if (mContext instanceof CommentDialogContract.CommentDialogHost) {
            mIVideoPlayListener = (CommentDialogContract.CommentDialogHost) context;

        } else if (getParentFragment() instanceof CommentDialogContract.CommentDialogHost){
            mIVideoPlayListener = (CommentDialogContract.CommentDialogHost) getParentFragment();
        }

    }

    CommentDialogContract.CommentDialogHost mIVideoPlayListener;


    /**
     * Reads the arguments, the member id and the gender, and creates the player before any view
     * exists so initAliYunVodPlayer can configure it in onViewCreated. The EventBus registration
     * here is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            mType = bundle.getString("type");
            mPosition = bundle.getInt("position");
            curPosition = bundle.getInt("CurPosition");
            mMemberVideo = bundle.getParcelable("MemberVideo");
            showCommentView = bundle.getBoolean("ShowCommentView");
        }
        // memberID is compared with the video's memberId to tell whether the viewer uploaded this
        // video; onViewCreated calls equals on it, and mMemberVideo must also be set by then.
        memberID = UserManager.getMemberId();
        mGender = PreferenceUtils.getString(AppConstants.KEY_GENDER);

        rxPermissions = new RxPermissions(getActivity());
        screenWidth = DensityUtils.getScreenWidth(mContext);
        aliyunVodPlayer = new AliyunVodPlayer(mContext);

        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_svideo_detail, container, false);
    }

    /**
     * Binds the views and click targets, then loads the cover and seeds the like count and heart
     * from the passed MemberVideo until the info reply refreshes them. Player setup runs last
     * because its callbacks and prepareVideo touch the views bound above.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivBack = findView(R.id.ivBack);
        ivBack.setOnClickListener(this);
        llSVideoPlayTopMenu = findView(R.id.llSVideoPlayTopMenu);
        textureView = findView(R.id.textureViewVideoDetail);
        textureView.setOnClickListener(this);
        ivCover = findView(R.id.ivCover);
        ivCover.setOnClickListener(this);
        ivVideoPause = findView(R.id.ivVideoPause);
        ivVideoPause.setOnClickListener(this);
        ivIConImage = findView(R.id.ivIConImage);
        ivIConImage.setOnClickListener(this);
        ivAttention = findView(R.id.ivAttention);
        ivAttention.setOnClickListener(this);
        progressAttention = findView(R.id.progressAttention);
        LinearLayout llSVideoPlayTopMenu = findView(R.id.llSVideoPlayTopMenu);
        tvDistance = findView(R.id.tvDistance);
        if (memberID.equals(mMemberVideo.memberId)){//如果自己发的视频，隐藏距离
            tvDistance.setVisibility(View.GONE);
        }
        likeView = findView(R.id.likeView);
        likeView.setOnClickListener(this);
        tvPraiseNum = findView(R.id.tvPraiseNum);
        if (!memberID.equals(mMemberVideo.memberId)){
            if (mMemberVideo.praiseStatus == 0) {
            }
        }
        ivShareIcon = findView(R.id.ivShareIcon);
        ivShareIcon.setOnClickListener(this);

        llNoticeAV = findView(R.id.llNoticeAV);
        tvCallType = findView(R.id.tvCallType);
        tvCallPrice = findView(R.id.tvCallPrice);
        llNoticeAV.setOnClickListener(this);

        ivVideoUpload = findView(R.id.ivVideoUpload);
        ivVideoUpload.setOnClickListener(this);
        // From Lollipop on, the top menu is pushed down by the status bar height, and
        // initMultipleChange reads that padding back as its base.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llSVideoPlayTopMenu.setPadding(0, StatusBarUtils.getStatusBarHeight(mContext), 0, 0);
        }

        mGlideManager.load(mMemberVideo.coverUrl)
                .into(ivCover);
        tvPraiseNum.setText(NumberParser.formatCount(mMemberVideo.praiseNum));
        // The heart is checked only when praiseStatus is 1; any other value shows it unchecked.
        mPraiseNum = mMemberVideo.praiseNum;
        likeView.setChecked(mMemberVideo.praiseStatus == 1);

        initAliYunVodPlayer();
        initAuditLayout();
        initMultipleChange();
    }

    /**
     * Sets the top menu and bottom buttons for the two modes. With a type, the left padding
     * becomes 15 dp and the top padding becomes the existing status bar padding plus 20 dp plus
     * the title bar height; for example 72 px + 60 px (20 dp at density 3) + 168 px gives 300 px,
     * and the back button is hidden. Without a type the back button shows. In both modes the
     * notice and upload buttons get 25 dp side margins, with a bottom margin of 76 dp with a type
     * or 34 dp without.
     */
    private void initMultipleChange() {
        if (StringUtils.isNotEmpty(mType)){
            int titleBarHeight = DensityUtils.getTitleBarHeight(getActivity());
            int x = DensityUtils.dp2px(getActivity(), 15);
            int paddingTop = llSVideoPlayTopMenu.getPaddingTop();
            int y = paddingTop + DensityUtils.dp2px(getActivity(), 20);
            llSVideoPlayTopMenu.setPadding(x,y + titleBarHeight, 0, 0);
            //隐藏掉返回按钮
            ivBack.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams noticeLayoutParams = (ViewGroup.MarginLayoutParams) llNoticeAV.getLayoutParams();
            noticeLayoutParams.setMargins(DensityUtils.dp2px(getActivity(), 25), DensityUtils.dp2px(getActivity(), 0),DensityUtils.dp2px(getActivity(), 25)
                    , DensityUtils.dp2px(getActivity(), 76));
            llNoticeAV.setLayoutParams(noticeLayoutParams);
            ViewGroup.MarginLayoutParams uploadLayoutParams = (ViewGroup.MarginLayoutParams) ivVideoUpload.getLayoutParams();
            uploadLayoutParams.setMargins(DensityUtils.dp2px(getActivity(), 25), DensityUtils.dp2px(getActivity(), 0),DensityUtils.dp2px(getActivity(), 25)
                    , DensityUtils.dp2px(getActivity(), 76));
            ivVideoUpload.setLayoutParams(uploadLayoutParams);
        }else {
            ivBack.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams noticeLayoutParams = (ViewGroup.MarginLayoutParams) llNoticeAV.getLayoutParams();
            noticeLayoutParams.setMargins(DensityUtils.dp2px(getActivity(), 25), DensityUtils.dp2px(getActivity(), 0),DensityUtils.dp2px(getActivity(), 25)
                    , DensityUtils.dp2px(getActivity(), 34));
            llNoticeAV.setLayoutParams(noticeLayoutParams);
            ViewGroup.MarginLayoutParams uploadLayoutParams = (ViewGroup.MarginLayoutParams) ivVideoUpload.getLayoutParams();
            uploadLayoutParams.setMargins(DensityUtils.dp2px(getActivity(), 25), DensityUtils.dp2px(getActivity(), 0),DensityUtils.dp2px(getActivity(), 25)
                    , DensityUtils.dp2px(getActivity(), 34));
            ivVideoUpload.setLayoutParams(uploadLayoutParams);
        }
    }

    /**
     * 审核按钮初始化
     */
    private void initAuditLayout() {
        findView(R.id.tvNotPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findView(R.id.tvPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private int screenWidth;

    /**
     * 设置播放器的参数
     */
    private void initAliYunVodPlayer() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    // The player draws into a Surface that wraps the texture; it is kept in
                    // mSurface so onSurfaceTextureDestroyed can release it.
                    Surface surface = new Surface(surfaceTexture);//获取surface
                    aliyunVodPlayer.setSurface(surface);
                    mSurface = surface;
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // player's Surface is gone.
                return true;
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

                // Once prepared, the pause icon and cover are hidden so the video shows through.
                // isPrepared lets setUserVisibleHint replay instead of preparing again, and lets
                // onResume call start.
                ivVideoPause.setAlpha(0.0f);
                ivCover.setImageAlpha(0);
                isPrepared = true;
                // Starts only when the lifecycle has not paused the fragment and this page, or its
                // parent, is the one shown. Otherwise the player stays prepared and waits for
                // onResume or a visibility change to start it.
                if (!isPause && (isVisibleUser || (getParentFragment() != null && getParentFragment().getUserVisibleHint()))) {
                    aliyunVodPlayer.start();
                }
            }
        });

        aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
            }
        });

        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String errorMsg) {
            }
        });

        aliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);//设置视频填满整个屏幕
        aliyunVodPlayer.setCirclePlay(true);
        // Played data is cached under the app's video cache path.
        String outputPath = FileUtils.getVideoCachePath(mContext.getApplicationContext());
        aliyunVodPlayer.setPlayingCache(true, outputPath, 20, 150L);
        // Only the page that was current at creation fetches info here; other pages fetch it in
        // setUserVisibleHint(true) while toPack is null.
        if (curPosition == mPosition) {
            videoInfoQuery();

            // Network type 0 leads to the mobile-data prompt unless mobile playback is already
            // allowed. In type mode the prompt shows only when this page and its parent are
            // visible and the grandparent is not hidden.
            if (NetworkUtils.getNetworkType(mContext) == 0 && !AppConfig.mobileNetworkPlayAllowed){
                if (StringUtils.isEmpty(mType)){
                    showNoWifiDialog();
                } else if (getUserVisibleHint() && getParentFragment() != null && getParentFragment().getUserVisibleHint()){
                    if (!getParentFragment().getParentFragment().isHidden()) {
                        showNoWifiDialog();
                    }
                }
            }
            curPosition = -1;
        }
        // The prompt above does not block preparing; its pause button stops the player and its
        // continue button prepares again.
        if (StringUtils.isNotEmpty(mType)){//是VideoPlay界面
            if (getUserVisibleHint()){
                prepareVideo();
            }
        }else {
            prepareVideo();
        }
    }

    /**
     * isPrepared is set in onPrepared and never cleared here, so after a stop setUserVisibleHint
     * replays instead of preparing again. isPause is true from onPause until the end of onResume.
     */
    boolean isPrepared;
    boolean isPause;

    /**
     * 准备播放视频
     */
    synchronized final void prepareVideo(){
        AliyunVidSts aliyunVidSts = new AliyunVidSts();
        aliyunVidSts.setVid(mMemberVideo.videoId);
        aliyunVidSts.setAcId(AppConfig.stsAccessKeyId);
        aliyunVidSts.setAkSceret(AppConfig.stsAccessKeySecret);
        aliyunVidSts.setSecurityToken(AppConfig.stsSecurityToken);
        if (!isDetached()){
            aliyunVodPlayer.prepareAsync(aliyunVidSts);
        }
    }

    /**
     * 显示非WiFi环境下是否继续观看的对话框
     */
    private void showNoWifiDialog() {
        if (netWorkDialog == null) {
            netWorkDialog = new ConfirmDialog(mContext).builder();
        }
        netWorkDialog.setMessage("当前为非WiFi环境，是否使用流量继续观看").setNegativeButton("暂停播放", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliyunVodPlayer.stop();
            }
        }).setPositiveButton("继续播放", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareVideo();// 准备视频
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Back goes to the host found in onAttach.
                mIVideoPlayListener.onFinish();
                break;
            case R.id.ivIConImage:
                PersonHomeActivity.startWithEnterType(mContext, mMemberVideo.memberId,4);//进入用户详情主界面[小视频播放进入]
                break;
            case R.id.ivAttention:
                memberAttentionIncrease();
                break;
            // The like is optimistic. The count and the heart change at once, whatever the server
            // replies. An unchecked view means not yet liked, so send(queue, true) likes and
            // send(queue, false) unlikes. mPraiseNum starts from the video's count and is updated
            // from the video info reply.
            case R.id.likeView:
                RequestQueue queue = RequestManager.getInstance().getRequestQueue();
                if (!likeView.isChecked()) {
                    mPraiseNum++;
                    VideoLikePack videoLikePack = new VideoLikePack(memberID, mMemberVideo.videoId,mMemberVideo.memberId);
                    videoLikePack.send(queue,true);//自定义queue
                    HashMap<String,String> labelMap = new HashMap<>();
                    labelMap.put("Like_Access","小视频");
                    PageTracker.track("LikeMoments");

                } else {
                    mPraiseNum--;
                    VideoLikePack videoLikePack = new VideoLikePack(memberID, mMemberVideo.videoId, mMemberVideo.memberId);
                    videoLikePack.send(queue,false);//自定义queue
                }
                // The heart toggles after the count changes, so the isChecked test above still
                // shows the state from before this tap.
                tvPraiseNum.setText(NumberParser.formatCount(mPraiseNum));
                likeView.toggle();
                break;
            case R.id.ivVideoPause:
            case R.id.textureViewVideoDetail:
                // A tap toggles pause while the player reports playing, and the exact state
                // decides what happens. Started pauses and fades the icon in, with both views
                // disabled until the fade ends so a second tap cannot interrupt it. Paused starts
                // again and hides the icon.
                if (aliyunVodPlayer != null) {
                    if (aliyunVodPlayer.isPlaying()){
                        if (IAliyunVodPlayer.PlayerState.Started.equals(aliyunVodPlayer.getPlayerState())) {//具体看IAliyunVodPlayer.PlayerState
                            ivVideoPause.setEnabled(false);
                            textureView.setEnabled(false);
                            aliyunVodPlayer.pause();
                            pauseAnimation();
                        }else if (IAliyunVodPlayer.PlayerState.Paused.equals(aliyunVodPlayer.getPlayerState())) {//暂停后重新播放
                            aliyunVodPlayer.start();
                            ivVideoPause.setAlpha(0f);
                        }
                    }else {
                        // When the player is not playing, a tap only acts if the pause icon is
                        // showing: the video is prepared anew and the icon is hidden. With the
                        // icon hidden, for example during preparing, the tap does nothing.
                        if (ivVideoPause.getAlpha() > 0){
                            prepareVideo();
                            ivVideoPause.setAlpha(0f);
                        }
                    }
                }
                break;
            case R.id.ivShareIcon:
                showShareDialog();
                break;
            case R.id.llNoticeAV:
                // Until the info reply sets mCallState, this opens the notice screen with whatever
                // name and avatar are known, which may still be empty.
                if (mCallState == STATE_NEWS) {
                    NoticePersonActivity.start(mContext, "小视频", mMemberVideo.memberId, videoNickName, videoIconImage);
                } else {
                    chatCallVerify();
                }
                break;
            case R.id.ivVideoUpload:
                startActivity(new Intent(mContext, SVideoRecordActivity.class));//跳转到小视频录制Activity
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fades the pause icon from transparent to opaque over 300 ms, and the end listener enables
     * the icon and texture view again after onClick disabled them. The animator is built once, so
     * its listeners are added only once.
     */
    final void pauseAnimation(){

        if (pauseAnimator == null) {
            pauseAnimator = ValueAnimator.ofFloat(0f, 1f);
            pauseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator va) {
                    float scale = (float) va.getAnimatedValue();
                    ivVideoPause.setAlpha(scale);
                }
            });
            pauseAnimator.setDuration(300);
            pauseAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    textureView.setEnabled(true);
                    ivVideoPause.setEnabled(true);
                }
            });
        }
        pauseAnimator.start();
    }

    /**
     * Acts only when the network becomes type 1 (WiFi) on the visible page while the mobile-data
     * prompt is still open. It closes the prompt and calls start if the player reports playing,
     * otherwise it prepares again. Other changes, such as WiFi to mobile, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChange(NetworkChangeEvent event) {
        if (NetworkUtils.getNetworkType(mContext) == 1 && isVisibleUser) {
            // 是WiFi环境
            if (netWorkDialog != null && netWorkDialog.isShowing()) {
                ivVideoPause.setAlpha(0f);
                netWorkDialog.dismiss();
                if (aliyunVodPlayer.isPlaying()){
                    aliyunVodPlayer.start();
                }else {
                    prepareVideo();
                }

            }
        }
    }

    /**
     * 通知当前页开始准备播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyAdapter(NotifyAdapterEvent event) {
        // Only the page whose index matches the event prepares, and only if it is not already
        // playing; every other page ignores the event.
        if (mPosition  == event.position){
            if (!aliyunVodPlayer.isPlaying()){
                prepareVideo();
            }
        }
    }

    /**
     * State captured in onPause just before pausing, and only when the player was playing.
     * onResume skips resuming when it is Paused, so a video paused by a tap stays paused across
     * the lifecycle.
     */
    private IAliyunVodPlayer.PlayerState playerState;

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (StringUtils.isNotEmpty(mType)){
            if (aliyunVodPlayer != null && getUserVisibleHint() && getParentFragment().getUserVisibleHint() && !getParentFragment().getParentFragment().isHidden() && aliyunVodPlayer.isPlaying() && !isDetached()) {
                playerState = aliyunVodPlayer.getPlayerState();
                aliyunVodPlayer.pause();
            }
        }else {
            if (aliyunVodPlayer != null && aliyunVodPlayer.isPlaying() && !isDetached()) {
                playerState = aliyunVodPlayer.getPlayerState();
                aliyunVodPlayer.pause();
            }
        }

    }

    /**
     * 重启视频
     */
    @Override
    public void onResume() {
        super.onResume();
        if (StringUtils.isNotEmpty(mType)){
            if (aliyunVodPlayer != null && getUserVisibleHint() && getParentFragment().getUserVisibleHint() && !getParentFragment().getParentFragment().isHidden() && !IAliyunVodPlayer.PlayerState.Paused.equals(playerState) && !isDetached()) {

                if (aliyunVodPlayer.isPlaying()){
                    aliyunVodPlayer.resume();
                }else if (isPause && isPrepared){
                    aliyunVodPlayer.start();
                }
            }
        }else {
            if (aliyunVodPlayer != null && isVisibleUser && !IAliyunVodPlayer.PlayerState.Paused.equals(playerState) && !isDetached()) {

                if (aliyunVodPlayer.isPlaying()){
                    aliyunVodPlayer.resume();
                }else if (isPause && isPrepared){
                    aliyunVodPlayer.start();
                }
            }
        }

        isPause = false;
    }

    /**
     * 释放视频
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelAll(this);

        EventBus.getDefault().unregister(this);

        if (aliyunVodPlayer != null && !isDetached()) {
            aliyunVodPlayer.release();
        }

        if (updateSvipDialog != null) {
            updateSvipDialog.dismiss();
            updateSvipDialog = null;
        }
        if (overAttentionDialog != null) {
            overAttentionDialog.dismiss();
            overAttentionDialog = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleUser = isVisibleToUser;
        if (getView() == null) {
            // View 尚未创建时不处理播放
            return;
        }

        if (aliyunVodPlayer != null) {
            if (isVisibleToUser) {
                if (toPack == null) {
                    videoInfoQuery();
                }

                if (StringUtils.isEmpty(mType) || getParentFragment().getUserVisibleHint()){
                    if (isPrepared){
                        aliyunVodPlayer.replay();
                    }else {
                        prepareVideo();
                    }
                }

            } else if (!isDetached()) {
                ivVideoPause.setAlpha(0f);
                aliyunVodPlayer.stop();
            }
        }

    }


    /**
     * Posts the info request tagged with this fragment and applies a parsed reply to the like
     * count and heart, avatar, nickname, call state and text, follow icon, and the optional
     * delayed comment prompt. A reply that does not parse, or an error, leaves the views as they
     * are and toPack null, so the next visibility change asks again.
     */
    final void videoInfoQuery(){
        VideoInfoQueryPack videoInfoPack = new VideoInfoQueryPack(memberID, mMemberVideo.videoId,mMemberVideo.memberId);
        ApiRequest videoInfoQueryRequest = new ApiRequest<JSONObject>(Request.Method.POST,videoInfoPack.getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                toPack = VideoInfoQueryPack.parse(jsonObject);
                if (toPack != null) {
                    // Both the shared MemberVideo and the local counter take the server count, so
                    // like taps made before the reply are overwritten.
                    mMemberVideo.praiseNum = toPack.praiseNum;
                    mPraiseNum = toPack.praiseNum;
                    tvPraiseNum.setText(NumberParser.formatCount(mPraiseNum));

                    mMemberVideo.praiseStatus = toPack.praiseStatus;
                    likeView.setChecked(mMemberVideo.praiseStatus == 1);

                    videoIconImage = toPack.iconImage;
                    // A same-gender avatar gets the placeholder image set first and is loaded
                    // without a Glide placeholder; any other avatar uses the placeholder option.
                    // Either way the picture is circle-cropped.
                    if (mGender.equals(toPack.gender)) {//同性
                        ivIConImage.setImageResource(R.mipmap.icon_img_place);
                        mGlideManager.load(videoIconImage).circleCrop().into(ivIConImage);

                    } else {
                        mGlideManager.load(videoIconImage).circleCrop().placeholder(R.mipmap.icon_img_place).into(ivIConImage);
                    }

                    videoNickName = toPack.nickName;
                    mCallState = toPack.callState;
                    // Only callType C changes the label; any other type keeps the layout's text.
                    // The price line reads, for example, 10钻石/1分钟 for price 10 and 1 minute.
                    if (toPack.callType.equals("C")) {
                        tvCallType.setText("私聊");
                    }
                    tvCallPrice.setText(toPack.callPrice + "钻石/" + toPack.callMinutes + "分钟");

                    boolean attentionResult = (toPack.attentionStatus == 1);
                    if (attentionResult) {
                        ivAttention.setImageResource(R.mipmap.icon_yiguanzhu);
                    } else {
                        ivAttention.setImageResource(R.mipmap.icon_video_attention);
                    }

                    // The flag is cleared before posting so later replies do not prompt again; the
                    // delayed run goes to the host found in onAttach.
                    if (showCommentView){
                        showCommentView = false;
                        new android.os.Handler().postDelayed(new Runnable() {//延迟弹出评论框
                            @Override
                            public void run() {
                                mIVideoPlayListener.showGuessInputDialog();
                            }
                        },300);
                    }
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // nothing to do
            }
        },null);
        videoInfoQueryRequest.setRequestBody(videoInfoPack.toJson());
        RequestManager.getInstance().add(videoInfoQueryRequest, this);
    }

    /**
     * Builds the input dialog once. Confirm ignores empty text and leaves the dialog open;
     * otherwise it sends the comment and closes the dialog.
     */
    private void showGuessInputDialog() {
        if (guessInputDialog == null) {
            guessInputDialog = new GuessInputDialog(mContext, new GuessInputDialog.InputSubimitOnClickListener() {
                @Override
                public void confirmClick(String text) {
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    commentIncrease(text);
                    if (guessInputDialog.isShowing()) {
                        guessInputDialog.dismiss();
                    }
                }
            });
        }
        guessInputDialog.show();
    }

    /**
     * 增加评论
     * @param text 评论内容
     */
    public void commentIncrease(String text) {
        CommentInfo commentInformBean = new CommentInfo();//评论信息Bean
        commentInformBean.memberId = memberID;
        commentInformBean.content = text;
        commentInformBean.commentTime = TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss.SSS");
        commentInformBean.status = 0;
        CommentIncreasePack commentIncreasePack = new CommentIncreasePack(mMemberVideo.videoId,mMemberVideo.memberId, commentInformBean);
        ApiRequest commentIncreaseRequest = new ApiRequest<JSONObject>(Request.Method.POST,commentIncreasePack.getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CommentIncreasePack commentBackPack = CommentIncreasePack.parse(jsonObject);
                if (commentBackPack != null) {
                    mCommentNum++;
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // nothing to do
            }
        },null);
        commentIncreaseRequest.setRequestBody(commentIncreasePack.toJson());
        RequestManager.getInstance().add(commentIncreaseRequest);
    }

    /**
     * Builds a new result dialog for killNum on every call.
     */
    final void showGuessResultDialog(int killNum) {
        guessResultDialog = new GuessResultDialog(mContext, killNum);
        guessResultDialog.show();
    }

    /**
     * Sets up the dialog only on first use; later calls show it as it was built. With a word
     * config, the title gets the stored prefix in front and the link gets the encoded video id as
     * a VideoID parameter, so a link ending ?a=1 becomes ?a=1&VideoID=<encoded id>. Without a
     * config the dialog shows without these texts.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = getShareDialog();//初始化shareDialog

            AppWordConfig appWordConfig = AppWordConfigStore.getConfig(mContext, "10013", false);// 小视频分享文案配置
            if (appWordConfig != null){
                shareDialog.setCueWords(appWordConfig.cuewords);
                shareDialog.setTitle(PreferenceUtils.getString(AppConstants.KEY_SHARE_TITLE_PREFIX) + appWordConfig.title);
                shareDialog.setDescription(appWordConfig.content);
                shareDialog.setJumpUrl(appWordConfig.linkUrl + "&VideoID=" + StringUtils.encode(mMemberVideo.videoId));// 分享的URL
                shareDialog.setImageUrl(appWordConfig.imageUrl);
            }

        }
        shareDialog.show();
    }

    /**
     * Resets the dialog, then wires the delete action for the viewer's own video or a share target
     * for anyone else's. The report entry is hidden only when the viewer owns the video and share
     * reward is enabled. The share-back callback set after the if block replaces any callback set
     * inside it.
     */
    private ShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext);
        }
        shareDialog.reset();
        if (mMemberVideo.memberId.equals(memberID)){
            shareDialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {
                @Override
                public void deleteVideo() {
                    deleteConfirmDialog();
                }
            });
        }else {
            shareDialog.setShareTarget(mMemberVideo.memberId ,"Video", mMemberVideo.videoId, ShareContentType.VIDEO);
        }


        if (memberID.equals(mMemberVideo.memberId) && mMemberVideo.shareRewardEnabled){
            shareDialog.setReportVisible(false);
            shareDialog.setShareBackCallBack(new ShareDialog.ShareBackCallBack() {
                @Override
                public void shareBack(boolean isSuccess) {
                }
            });
        }
        shareDialog.setShareBackCallBack(new ShareDialog.ShareBackCallBack() {
            @Override
            public void shareBack(boolean isSuccess) {
            }
        });
        return shareDialog;
    }

    /**
     * 删除确认对话框
     */
    final void deleteConfirmDialog() {
        new ConfirmDialog(mContext).builder().setMessage("是否确认删除").setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing to do
            }
        }).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 暂停视频
     */
    public void onVideoPause(){
        if (aliyunVodPlayer == null) {
            return;
        }
        boolean isPlaying = aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started;
        if (isPlaying){
            aliyunVodPlayer.pause();
            pauseAnimation();
        }else {
            aliyunVodPlayer.stop();
        }
    }

    /**
     * 重新播放视频
     */
    public void onVideoResume(){
        if (aliyunVodPlayer == null) {
            return;
        }
        // Hides the pause icon, then chooses by state: Prepared, Paused or Started call start;
        // Idle prepares from scratch; any other state, such as stopped after onVideoPause,
        // replays.
        ivVideoPause.setAlpha(0f);
        IAliyunVodPlayer.PlayerState aliyunPlayState = aliyunVodPlayer.getPlayerState();

        boolean isPause = aliyunPlayState == IAliyunVodPlayer.PlayerState.Prepared || aliyunPlayState == IAliyunVodPlayer.PlayerState.Paused || aliyunPlayState == IAliyunVodPlayer.PlayerState.Started;
        if (isPause){
            aliyunVodPlayer.start();
        }else {
            if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Idle){
                prepareVideo();
            }else {
                aliyunVodPlayer.replay();
            }
        }

    }

    /**
     * 视频点赞数-1
     */
    final void videoDecrease() {
        if (mMemberVideo == null) {
            return;
        }

        VideoPraiseDecreasePack videoPack = new VideoPraiseDecreasePack(mMemberVideo.videoId, mMemberVideo.memberId);
        ApiRequest mVideoDecreaseRequest = new ApiRequest<JSONObject>(Request.Method.POST,videoPack.getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                VideoPraiseDecreasePack videoBackPack = VideoPraiseDecreasePack.parse(s);
                if (videoBackPack == null) {
                    return;
                }
                mMemberVideo.praiseNum--;  //视频点赞数
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // nothing to do
            }
        },null);
        mVideoDecreaseRequest.setRequestBody(videoPack.toJson());
        LogUtil.log(videoPack.toJson());
        RequestManager.getInstance().add(mVideoDecreaseRequest);
    }

    /**
     * 停止播放视频
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopPlayVideoEvent event) {
        if ("stop play video".equals(event.getAction())) {
            onVideoPause();
        }
    }

    /**
     * 关注，主动增加关注量
     */
    private void memberAttentionIncrease() {
        if (mMemberVideo == null) {
            return;
        }

        if (progressAttention.getVisibility() == View.VISIBLE) {
            return;
        }
        progressAttention.setVisibility(View.VISIBLE);

        SensorsTracker.trackAttentionClick("小视频");//神策数据统计：点击关注

        AttentionIncreasePack attentionPack = new AttentionIncreasePack(mMemberVideo.memberId,memberID);
        ApiRequest mAttentionRequest = new ApiRequest<JSONObject>(Request.Method.POST,attentionPack.getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressAttention.setVisibility(View.GONE);
                AttentionIncreasePack attentionBackPack = AttentionIncreasePack.parse(jsonObject);
                if (attentionBackPack != null) {
                    if (AttentionIncreasePack.ANCHOR_LIST_ADD_MARKER == attentionBackPack.marker || AttentionIncreasePack.VIDEO_ATTENTION_ADD_MARKER == attentionBackPack.marker || AttentionIncreasePack.COMMENDED_ATTENTION_ADD_MARKER == attentionBackPack.marker) {
                        ivAttention.setImageResource(R.mipmap.icon_yiguanzhu);
                    } else if (AttentionIncreasePack.ANCHOR_LIST_CANCEL_MARKER == attentionBackPack.marker || AttentionIncreasePack.VIDEO_ATTENTION_CANCEL_MARKER == attentionBackPack.marker || AttentionIncreasePack.COMMENDED_ATTENTION_CANCEL_MARKER == attentionBackPack.marker) {
                        ivAttention.setImageResource(R.mipmap.icon_video_attention);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressAttention.setVisibility(View.GONE);
            }
        },null);
        mAttentionRequest.setRequestBody(attentionPack.toJson());
        RequestManager.getInstance().add(mAttentionRequest);
    }

    /**
     * Asks the server whether the viewer may call the uploader. A pass continues to the permission
     * checks in startCall. The not-exist and pending codes show the same missing-owner prompt, and
     * other codes and errors do nothing. The request is tagged with this fragment, so onDestroy
     * cancels it.
     */
    private void chatCallVerify() {//聊天请求校验
        if (mMemberVideo == null) {
            return;
        }
        CallAuthPack callAuthPack = new CallAuthPack(memberID, mMemberVideo.memberId, "PV", "0", "0", "0", "Dynamic");//校验是否能打电话
        ApiRequest<JSONObject> callAuthRequest = new ApiRequest<JSONObject>(Request.Method.POST, callAuthPack.getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CallAuthPack callAuthBackPack = CallAuthPack.parse(jsonObject);
                if (callAuthBackPack != null) {
                    switch (callAuthBackPack.callAuth) {
                        case CallAuthPack.PASS_CALL_AUTH_CODE:
                            startCall(callAuthBackPack.callFree, callAuthBackPack.callType);
                            break;
                        case CallAuthPack.ANCHOR_NOT_EXIST_CODE:
                            new ConfirmDialog(mContext).builder().setMessage("当前视频的主人可能已经走失，刷新一下再试试吧")
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                            return;
                        case CallAuthPack.PENDING_CALL_AUTH_CODE:
                            new ConfirmDialog(mContext).builder().setMessage("当前视频的主人可能已经走失，刷新一下再试试吧")
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                            return;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, null);
        callAuthRequest.setRequestBody(callAuthPack.toJson());
        RequestManager.getInstance().add(callAuthRequest, this);
    }

    /**
     * 私聊呼叫前的权限检查
     *
     * @param free
     * @param callType
     */
    final void startCall(String free, String callType) {
        // Builds callInfo from the viewer, the uploader and the info reply's name and avatar. Call
        // type PA checks only the microphone; any other type checks both camera and microphone. If
        // these are granted it goes straight to the request step; otherwise an explanation dialog
        // comes first, and its confirm leads to the same step.
        callInfo = new ProvideCallInfo(memberID, mMemberVideo.memberId, videoNickName, videoIconImage);
        if ("PA".equals(callType)) {
            if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestRecordAudioPermission(free, callType);// 已经有权限
            } else {
                openAudioOpenPermissionDialog(free, callType);
            }
        } else {
            if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestCameraPermission(free, callType);
            } else {
                openVideoOpenPermissionDialog(free, callType);
            }
        }
    }

    /**
     * 打开申请录音权限的对话框
     */
    private void openAudioOpenPermissionDialog(final String free, final String callType) {
        // Confirm goes on to the microphone request; cancel ends the call flow here.
        PermissionDialog confrimDialog = new PermissionDialog(getActivity())
                .builder()
                .setTitle(R.string.kc_permission_title_audio)
                .setMessage(R.string.kc_permission_msg_audio)
                .setPermissionListener(new PermissionDialog.DialogBottomListener() {
                    @Override
                    public void confirm() {
                        requestRecordAudioPermission(free, callType);
                    }

                    @Override
                    public void cancel() {

                    }
                });
        if (confrimDialog != null) {
            confrimDialog.show();
        }
    }

    /**
     * 打开申请摄像头和录音权限的对话框
     */
    private void openVideoOpenPermissionDialog(final String type, final String callType) {
        // Confirm goes on to the camera request; cancel ends the call flow here.
        PermissionDialog confrimDialog = new PermissionDialog(getActivity())
                .builder()
                .setTitle(R.string.kc_permission_title_camera_audio)
                .setMessage(R.string.kc_permission_msg_camera_audio)
                .setPermissionListener(new PermissionDialog.DialogBottomListener() {
                    @Override
                    public void confirm() {
                        requestCameraPermission(type, callType);
                    }

                    @Override
                    public void cancel() {

                    }
                });
        if (confrimDialog != null) {
            confrimDialog.show();
        }
    }

    /**
     * 请求摄像头权限
     *
     * @param type
     * @param callType
     */
    @SuppressLint("CheckResult")
    final void requestCameraPermission(final String type, final String callType) {
        // Asks for the camera permission through RxPermissions, and the grant result arrives as
        // the Boolean in accept. CheckResult is suppressed because the returned subscription is
        // not kept.
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                });
    }

    /**
     * 请求录音权限
     *
     * @param type
     * @param callType
     */
    @SuppressLint("CheckResult")
    final void requestRecordAudioPermission(final String type, final String callType) {
        // Asks for the microphone permission through RxPermissions, and the grant result arrives
        // as the Boolean in accept; the subscription is not kept either.
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                });
    }


}
