/*
 * Shows a vertically paged feed of short videos for one channel, either recommended (type 1) or by
 * region (type 2). initVideos posts the first-page request. onFirstLoadData, onLoadEmpty and
 * onLoadError switch the screen between the pager, an empty view and an error view. loadMoreVideo
 * requests further pages through SVideoLoader, and for the region channel it reads the region from
 * SVideoLoader's static fields. Each page is an SVideoPlayFragment built by VideoDetailAdapter
 * from mMemberVideos, and the host can pause or resume those children.
 */
package com.ixdarix.knowchat.group.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.accompany.svideo.CommentDialogContract;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoLoader;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoPlayFragment;
import com.ixdarix.knowchat.activity.accompany.svideo.VideoCommentDialogFragment;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.entity.VideoListRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.VerticalViewPager;

import java.util.ArrayList;

/**
 * 视频频道：推荐、同城
 */
public class CommonVideoFragment extends BasicFragment implements CommentDialogContract.CommentDialogHost {

    /**
     * These are bundle keys and channel labels. TYPE_RECOMMEND and TYPE_REGION are the strings
     * handed to each SVideoPlayFragment.
     */
    public static final String KEY_PROVINCE_NAME = "key_province_name";
    public static final String KEY_CITY_CODE = "key_city_name";
    public static final String TYPE_VIDEO = "type_video";
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_REGION = "region";

    /**
     * 类型1=推荐，2=同城,
     */
    private int mType = 1;
    /**
     * 当前位置
     */
    private int mCurPosition = 0;
    /**
     * 加载起始位置
     */
    int mStartIndex;
    /**
     * 首次加载后触发加载更多时的位置
     */
    int notifyPosition = -1;

    /**
     * Backing list for VideoDetailAdapter. onFirstLoadData replaces it as a whole, and onLoadEmpty
     * and onLoadError clear it.
     */
    ArrayList<MemberVideo> mMemberVideos;
    VideoDetailAdapter mAdapter;

    private View mViewEmptyLayout;
    private VerticalViewPager mVerticalViewPager;
    private View mViewLoadingError;
    private View mTvTryAgainError;

    private String mProvince;
    private String mCityCode;
    private String mMemberId;
    private VideoCommentDialogFragment fragment;

    public CommonVideoFragment() {
        // 需要提供空 public 构造函数
    }

    /**
     * 距列表末尾剩余该条数时加载更多
     */
    private final int loadMoreIndex = 3;

    SwipeRefreshLayout srlCommonVideo;

    /**
     * Passed to every load-more request created in loadMoreVideo.
     */
    private SVideoLoader.SVideoLoadListener listener = new VideoLoadMoreListener(this);

    /**
     * @param type 类型:推荐,同城
     */
    public static CommonVideoFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE_VIDEO, type);
        CommonVideoFragment fragment = new CommonVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param type     类型:推荐,同城
     * @param province 省份
     * @param cityName 城市
     */
    public static CommonVideoFragment newInstance(int type, String province, String cityName) {
        Bundle args = new Bundle();
        args.putInt(TYPE_VIDEO, type);
        args.putString(KEY_PROVINCE_NAME, province);
        // cityName is stored under KEY_CITY_CODE and later read into mCityCode.
        args.putString(KEY_CITY_CODE, cityName);
        CommonVideoFragment fragment = new CommonVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // The member ID is read once here and reused by every list request.
        mMemberId = PreferenceUtils.getString(AppConstants.MEMBER_ID);
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Bundle.getInt returns 0 when TYPE_VIDEO is absent, and 0 matches neither channel. In
        // that case loadMoreVideo sends nothing and pages get a null label.
        mType = bundle.getInt(TYPE_VIDEO);
        mProvince = bundle.getString(KEY_PROVINCE_NAME);
        mCityCode = bundle.getString(KEY_CITY_CODE);
        // These fields are static, so every instance shares them and the last region fragment to
        // bind its arguments sets the region that loadMoreVideo reads.
        if (mType == 2) {
            SVideoLoader.sCityCode = mCityCode;
            SVideoLoader.sProvince = mProvince;
        }
    }


    /**
     * 暂停所有视频播放
     */
    public void onVisibleVideoPause() {
        // Pauses every SVideoPlayFragment child, including offscreen pages the pager keeps alive.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SVideoPlayFragment) {
                ((SVideoPlayFragment) fragment).onVideoPause();
            }
        }
    }

    /**
     * 恢复可见视频的播放
     */
    public void onVisibleVideoResume() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Only children whose user-visible hint is set resume, so offscreen pages stay paused.
            if (fragment.getUserVisibleHint() && fragment instanceof SVideoPlayFragment) {
                ((SVideoPlayFragment) fragment).onVideoResume();
            }
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_common_video;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mViewEmptyLayout = view.findViewById(R.id.layout_video_empty);
        mVerticalViewPager = view.findViewById(R.id.vpVideoDetail);
        mViewLoadingError = view.findViewById(R.id.layout_video_loading_error);
        mTvTryAgainError = view.findViewById(R.id.tvErrorTryAgain);
        srlCommonVideo = view.findViewById(R.id.srl_common_video);
        // Moves the refresh spinner's start and end positions down to 50 dp and 100 dp, converted
        // to pixels for this screen.
        srlCommonVideo.setProgressViewOffset(true,
                DensityUtils.dp2px(getActivity(), 50.0F),
                DensityUtils.dp2px(getActivity(), 100.0F));
    }

    @Override
    protected void initData() {
        super.initData();
        mViewEmptyLayout.setBackgroundColor(Color.parseColor("#232323"));
        mViewLoadingError.setBackgroundColor(Color.parseColor("#232323"));
        // Keeps two pages on each side of the current one built, so neighbouring videos are ready
        // before a swipe.
        mVerticalViewPager.setOffscreenPageLimit(2);
        mVerticalViewPager.setOnPageChangeListener(new VideoPageChangeListener(this));
        initVideos();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mViewEmptyLayout.setOnClickListener(new VideoEmptyClickListener(this));
        mTvTryAgainError.setOnClickListener(new VideoRetryClickListener(this));
    }

    /**
     * Updates this fragment's fields and, for the region channel, SVideoLoader.sProvince and
     * sCityCode, which loadMoreVideo reads.
     */
    public void onUpdateVideos(String province, String cityName) {
        this.mProvince = province;
        this.mCityCode = cityName;
        if (mType == 2) {
            SVideoLoader.sProvince = province;
            SVideoLoader.sCityCode = cityName;
        }
        initVideos();
    }

    final void initVideos() {
        // Resets the start index and position to the top before a fresh first-page request;
        // onUpdateVideos relies on this to reload for a new region.
        mStartIndex = 0;
        mCurPosition = 0;
        // The URL and params variant is "Region" whenever a province is set and "" otherwise,
        // whatever mType is. A recommend fragment made by newInstance(int) has no province and
        // gets "".
        String type = StringUtils.isEmpty(mProvince) ? "" : "Region";
        VideoListRequest videoListRequest;
        if (mType == 2) {
            videoListRequest = new VideoListRequest(mMemberId, mStartIndex, mProvince, mCityCode);
        } else {
            videoListRequest = new VideoListRequest(mMemberId, mStartIndex);
        }
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                videoListRequest.getUrl(type),
                new VideoLoadSuccessListener(this),
                new VideoLoadErrorListener(this),
                null);
        apiRequest.setParams(videoListRequest.getParams(type));
        RequestManager.getInstance().addRequest(apiRequest, this);
    }

    final void onFirstLoadData(ArrayList<MemberVideo> memberVideos) {
        // Replies that arrive while the fragment is not added are ignored.
        if (!isAdded()) return;
        mViewEmptyLayout.setVisibility(View.GONE);
        mViewLoadingError.setVisibility(View.GONE);
        mVerticalViewPager.setVisibility(View.VISIBLE);
        mMemberVideos = memberVideos;
        // A new adapter on each first load makes the pager discard the pages of the previous list.
        mAdapter = new VideoDetailAdapter(getChildFragmentManager());

        mVerticalViewPager.setAdapter(mAdapter);
        mVerticalViewPager.setCurrentItem(mCurPosition);

        // mCurPosition is 0 after initVideos, so this fires only when the first page holds exactly
        // loadMoreIndex videos. With 3 videos, 0 == 3 - 3 and loadMoreVideo runs at once.
        if (mCurPosition == mMemberVideos.size() - loadMoreIndex) {
            notifyPosition = mCurPosition;
            loadMoreVideo();
        }
    }

    final void onLoadError() {
        if (!isAdded()) return;
        // Old pages are dropped by installing a fresh adapter, and then the shared list is
        // cleared. On a first load that fails, mAdapter is still null and this step is skipped.
        if (mAdapter != null) {
            mAdapter = new VideoDetailAdapter(getChildFragmentManager());
            mVerticalViewPager.setAdapter(mAdapter);
            mMemberVideos.clear();
            mAdapter.notifyDataSetChanged();
        }
        mViewEmptyLayout.setVisibility(View.GONE);
        mViewLoadingError.setVisibility(View.VISIBLE);
        mVerticalViewPager.setVisibility(View.GONE);
    }

    final void onLoadEmpty() {
        if (!isAdded()) return;
        // Same teardown as onLoadError, but the empty view is shown instead of the error view.
        if (mAdapter != null) {
            mAdapter = new VideoDetailAdapter(getChildFragmentManager());
            mVerticalViewPager.setAdapter(mAdapter);
            mMemberVideos.clear();
            mAdapter.notifyDataSetChanged();
        }
        mViewEmptyLayout.setVisibility(View.VISIBLE);
        mViewLoadingError.setVisibility(View.GONE);
        mVerticalViewPager.setVisibility(View.GONE);
    }

    /**
     * 加载更多短视频
     */
    final void loadMoreVideo() {
        ApiRequest apiRequest = null;
        // Types other than 1 and 2 build no request, and nothing is sent.
        if (mType == 1) {
            VideoListRequest videoListRequest = new VideoListRequest(mMemberId, mStartIndex);
            apiRequest = SVideoLoader.getInstance().createRequest(mType, videoListRequest.getUrl("Recommend"),
                    videoListRequest.getParams("Recommend"),
                    listener);
        } else if (mType == 2) {
            // The region comes from SVideoLoader's static fields, not from mProvince and
            // mCityCode, so it is whichever region was written there last.
            VideoListRequest videoListRequest = new VideoListRequest(mMemberId, mStartIndex, SVideoLoader.sProvince, SVideoLoader.sCityCode);
            apiRequest = SVideoLoader.getInstance().createRequest(mType, videoListRequest.getUrl("Region"),
                    videoListRequest.getParams("Region"),
                    listener);
        }
        if (null != apiRequest)
            RequestManager.getInstance().addRequest(apiRequest, this);
    }

    @Override
    public void onDelete(MemberVideo video) {
    }

    @Override
    public void showCommentDialog(String likeMemberId, String videoCode, long commentNum, CommentDialogContract.CommentNumChangeListener changeListener) {
        fragment = VideoCommentDialogFragment.getInstance(likeMemberId, videoCode, commentNum);
        fragment.setOnCommentNumChangeListener(changeListener);
        // The dialog is added through the host activity's fragment manager into
        // flCommentContainer. That container must therefore exist in the activity's layout, not in
        // this fragment's.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.flCommentContainer, fragment)
                .commit();
    }

    @Override
    public void onFinish() {

    }

    class VideoDetailAdapter extends FragmentStatePagerAdapter {
        public VideoDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the channel label, the current position, its own position and its
            // video.
            return SVideoPlayFragment.getInstance(mType == 1 ? TYPE_RECOMMEND :
                            (mType == 2 ? TYPE_REGION : null),
                    mCurPosition, position, mMemberVideos.get(position), false);
        }

        @Override
        public int getCount() {
            return mMemberVideos.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page, so a cleared or
            // reloaded list is never shown through stale fragments.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }
}
