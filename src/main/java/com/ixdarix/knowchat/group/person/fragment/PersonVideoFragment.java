/*
 * Shows a member's short videos as a two-column grid. The list, member id and nickname arrive
 * through the arguments that newInstance builds. initBundle reads the arguments back and initView
 * builds the grid. initVideoContent then chooses between the grid with a "see more" link, an empty
 * placeholder, or hiding the whole section, based on whether the viewer owns the page. A shared
 * Glide manager is paused in onStop and resumed in onStart, so images load only while the fragment
 * is started.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.provide.GridSpaceDecoration;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.group.person.adapter.PersonMemberVideoAdapter;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 功能：小视频
 */
public class PersonVideoFragment extends BasicFragment {

    private LinearLayout mLlVideoRoot, mLlVideoEmpty;

    private TextView mTvSeeMore;

    private RecyclerView mRecyclerViewMemberVideo;

    private PersonMemberVideoAdapter mMemberVideoAdapter;

    // 发现视频的bean
    ArrayList<MemberVideo> mMemberVideoList;

    String mMemberId;

    String mNickName;

    private GlideManager mGlideManager;

    /**
     * The bundle keys "MemberVideo", "MemberID" and "NickName" must match the ones initBundle
     * reads.
     */
    public static PersonVideoFragment newInstance(ArrayList<MemberVideo> beans, String memberId,
                                                  String nickName) {
        PersonVideoFragment fragment = new PersonVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("MemberVideo", beans);
        bundle.putString("MemberID", memberId);
        bundle.putString("NickName", nickName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化Glide代理类
        mGlideManager = GlideUtils.with(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 可见时加载图片
        mGlideManager.resumeRequests();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mUserMemberId = UserManager.getMemberId();
        mCurrentMemberId = intent.getStringExtra("key_member_id");
        // The owner check matches PersonInfoFragment's, comparing the logged-in id with the
        // "key_member_id" extra.
        mIsMinePage = mUserMemberId.equals(mCurrentMemberId);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With no bundle the fields stay null. initView then creates no adapter and skips
        // initVideoContent, and initListener skips the item click listener.
        if (null != bundle) {
            mMemberVideoList = bundle.getParcelableArrayList("MemberVideo");
            mMemberId = bundle.getString("MemberID");
            mNickName = bundle.getString("NickName");
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_person_video;
    }

    private String mUserMemberId;
    private String mCurrentMemberId;
    private boolean mIsMinePage;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLlVideoRoot = view.findViewById(R.id.ll_video_root);
        mLlVideoEmpty = view.findViewById(R.id.ll_video_empty);
        mTvSeeMore = view.findViewById(R.id.tv_see_more);
        // setFlags replaces all paint flags with underline only, so anti-aliasing has to be turned
        // back on afterwards.
        mTvSeeMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvSeeMore.getPaint().setAntiAlias(true);

        mRecyclerViewMemberVideo = view.findViewById(R.id.recycler_view_member_video);
        // Vertical grid with two items per row.
        mRecyclerViewMemberVideo.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        mRecyclerViewMemberVideo.setFocusableInTouchMode(false);
        if (null != mMemberVideoList) {
            mMemberVideoAdapter = new PersonMemberVideoAdapter(getActivity(), mGlideManager, mMemberVideoList);
            mRecyclerViewMemberVideo.setAdapter(mMemberVideoAdapter);
            // The 1 dp spacing is converted to pixels for the current screen density.
            mRecyclerViewMemberVideo.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(getActivity(), 1.0F), mMemberVideoAdapter));
            // Runs inside initView, so mIsMinePage must already have been set by initIntent for
            // the owner branch to apply.
            initVideoContent();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvSeeMore.setOnClickListener(new SeeMoreClickListener2(this));
        mLlVideoEmpty.setOnClickListener(new EmptyVideoClickListener(this));
        if (null != mMemberVideoAdapter) {
            mMemberVideoAdapter.setOnItemClickListener(new VideoItemClickListener(this));
        }
    }

    /** 初始化视频内容 */
    private void initVideoContent() {
        // The owner always sees the section. When the owner has no videos and video is disabled,
        // neither branch runs and the child views keep their layout visibility.
        if (mIsMinePage) {
            mLlVideoRoot.setVisibility(View.VISIBLE);
            if (mMemberVideoList.size() > 0) {
                mRecyclerViewMemberVideo.setVisibility(View.VISIBLE);
                mTvSeeMore.setVisibility(View.VISIBLE);
                mLlVideoEmpty.setVisibility(View.GONE);
            } else if (isShowVideo()) {
                mRecyclerViewMemberVideo.setVisibility(View.GONE);
                mTvSeeMore.setVisibility(View.GONE);
                mLlVideoEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            // For other members an empty list hides the whole section, so the empty placeholder is
            // never shown.
            if (mMemberVideoList.size() > 0) {
                mLlVideoRoot.setVisibility(View.VISIBLE);
                mRecyclerViewMemberVideo.setVisibility(View.VISIBLE);
                mTvSeeMore.setVisibility(View.VISIBLE);
                mLlVideoEmpty.setVisibility(View.GONE);
            } else {
                mLlVideoRoot.setVisibility(View.GONE);
            }
        }
    }

    public boolean isShowVideo() {
        return mIsMinePage && UserManager.isVideoEnabled();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 不可见时停止加载图片
        mGlideManager.pauseRequests();
    }
}
