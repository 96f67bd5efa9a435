/*
 * Shows a member's dynamics as a two-column grid section on the person home page. newInstance
 * stores the list in the arguments under "Dynamic". initIntent decides whether the viewed member
 * is the signed-in user, initBundle reads the list back, and initView builds the adapter and
 * applies visibility only when a list exists. A GlideManager created in onCreate is resumed in
 * onStart and paused in onStop, so image requests run only while the fragment is started.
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
import com.ixdarix.knowchat.group.person.Dynamic;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;
import com.ixdarix.knowchat.group.person.adapter.PersonDynamicAdapter;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.GlideManager;
import com.ixdarix.knowchat.utils.GlideUtils;

import java.util.ArrayList;

public class PersonDynamicFragment extends BasicFragment {

    private LinearLayout mLlDynamicRoot;
    private LinearLayout mLlDynamicEmpty;
    private RecyclerView mRecyclerViewDynamic;
    private TextView mTvSeeMore;

    // 参数
    private String mUserMemberId;
    String mCurrentMemberId;
    private boolean mIsMinePage;
    private ArrayList<Dynamic> mDynamicList;

    private GlideManager mGlideManager;
    private PersonDynamicAdapter mDynamicAdapter;

    public static PersonDynamicFragment newInstance(ArrayList<Dynamic> dynamicList) {
        PersonDynamicFragment fragment = new PersonDynamicFragment();
        Bundle bundle = new Bundle();
        // The "Dynamic" key must match the one initBundle reads.
        bundle.putParcelableArrayList("Dynamic", dynamicList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the manager exists for the adapter built in initView and for the resume
        // and pause calls in onStart and onStop.
        mGlideManager = GlideUtils.with(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mGlideManager.resumeRequests();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mUserMemberId = UserManager.getMemberId();
        mCurrentMemberId = intent.getStringExtra(PersonHomeActivity.KEY_MEMBER_ID);
        // mIsMinePage is true only when the intent's member id equals the signed-in member's id; a
        // missing extra compares unequal, giving false.
        mIsMinePage = mUserMemberId.equals(mCurrentMemberId);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            mDynamicList = bundle.getParcelableArrayList("Dynamic");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLlDynamicRoot = (LinearLayout) view.findViewById(R.id.ll_dynamic_root);
        mLlDynamicEmpty = (LinearLayout) view.findViewById(R.id.ll_dynamic_empty);
        mTvSeeMore = (TextView) view.findViewById(R.id.tv_see_more);
        // setFlags replaces all of the paint's flags with underline alone, which is why
        // anti-aliasing is switched back on in the next line.
        mTvSeeMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvSeeMore.getPaint().setAntiAlias(true);

        mRecyclerViewDynamic = (RecyclerView) view.findViewById(R.id.recycler_view_dynamic);
        mRecyclerViewDynamic.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        mRecyclerViewDynamic.setFocusableInTouchMode(false);

        // With no list in the arguments, no adapter or decoration is created and the section keeps
        // its layout defaults; initListener then skips the item click listener.
        if (mDynamicList != null) {
            mDynamicAdapter = new PersonDynamicAdapter(getActivity(), mGlideManager, mDynamicList);
            mRecyclerViewDynamic.setAdapter(mDynamicAdapter);
            mRecyclerViewDynamic.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(getActivity(), 1.0F), mDynamicAdapter));

            initDynamicContent();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvSeeMore.setOnClickListener(new SeeMoreClickListener(this));
        mLlDynamicEmpty.setOnClickListener(new EmptyClickListener(this));
        // Guarded because the adapter exists only when initView found a list.
        if (mDynamicAdapter != null) {
            mDynamicAdapter.setOnItemClickListener(new DynamicItemClickListener(this));
        }
    }

    /**
     * On the member's own page the section always shows, falling back to the empty placeholder
     * when the list is empty. On another member's page an empty list hides the whole section.
     * mDynamicList must be non-null here, as it is when initView calls this.
     */
    public void initDynamicContent() {
        if (mIsMinePage) {
            mLlDynamicRoot.setVisibility(View.VISIBLE);
            if (mDynamicList.size() > 0) {
                mRecyclerViewDynamic.setVisibility(View.VISIBLE);
                mTvSeeMore.setVisibility(View.VISIBLE);
                mLlDynamicEmpty.setVisibility(View.GONE);
            } else {
                mLlDynamicEmpty.setVisibility(View.VISIBLE);
                mRecyclerViewDynamic.setVisibility(View.GONE);
                mTvSeeMore.setVisibility(View.GONE);
            }
        } else {
            if (mDynamicList.size() > 0) {
                mLlDynamicRoot.setVisibility(View.VISIBLE);
                mRecyclerViewDynamic.setVisibility(View.VISIBLE);
                mTvSeeMore.setVisibility(View.VISIBLE);
                mLlDynamicEmpty.setVisibility(View.GONE);
            } else {
                mLlDynamicRoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses image loads while the fragment is stopped; paired with resumeRequests in onStart.
        mGlideManager.pauseRequests();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_person_dynamic;
    }

}
