/*
 * Shows the emotion story section only when the page is the signed-in user's own and that user is
 * female. initIntent sets both flags, initData configures the flexbox, and initEmotionShare,
 * called with the stories, shows either one PersonEmotionView per story or an empty placeholder.
 * When the section is not meant to show, initEmotionShare returns without touching any view.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.bean.EmotionStoryBean;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.person.PersonEmotionView;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

import java.util.ArrayList;

/**
 * 他人首页-情感故事
 */
public class PersonEmotionFragment extends BasicFragment {

    private RelativeLayout mRlEmotionRoot;
    private FlexboxLayout mFlexEmotionShare;
    private LinearLayout mLlEmotionShareEmpty;

    private boolean mIsMinePage;
    private boolean mIsSexFemale;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing member id extra compares unequal, so the page counts as another member's.
        mIsMinePage = UserManager.getMemberId().equals(intent.getStringExtra(PersonHomeActivity.KEY_MEMBER_ID));
        // The sex checked is the signed-in user's. When mIsMinePage is true, that is also the
        // member being viewed.
        mIsSexFemale = UserManager.isFemale();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLlEmotionShareEmpty = (LinearLayout) view.findViewById(R.id.ll_emotion_share_empty);
        mRlEmotionRoot = (RelativeLayout) view.findViewById(R.id.rl_emotion_root);
        mFlexEmotionShare = (FlexboxLayout) view.findViewById(R.id.flex_emotion_share);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRlEmotionRoot.setOnClickListener(new EmotionRootClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        // 横向排列
        mFlexEmotionShare.setFlexDirection(0);
        // 设置是否换行
        mFlexEmotionShare.setFlexWrap(1);
        //设置对齐方式
        mFlexEmotionShare.setJustifyContent(0);
    }

    private boolean isShowEmotion() {
        return mIsMinePage && mIsSexFemale;
    }

    /**
     * 显示情感故事
     */
    public void initEmotionShare(ArrayList<EmotionStoryBean> storyBeans) {
        // Returns before any view change, so the root keeps whatever visibility the layout
        // declares.
        if (!isShowEmotion()) {
            return;
        }
        mRlEmotionRoot.setVisibility(View.VISIBLE);
        // A null list and an empty list both show the empty placeholder instead of the flexbox.
        if (storyBeans != null && storyBeans.size() > 0) {
            mLlEmotionShareEmpty.setVisibility(View.GONE);
            mFlexEmotionShare.setVisibility(View.VISIBLE);
            onShowEmotionStory(storyBeans);
        } else {
            mLlEmotionShareEmpty.setVisibility(View.VISIBLE);
            mFlexEmotionShare.setVisibility(View.GONE);
        }
    }

    private void onShowEmotionStory(ArrayList<EmotionStoryBean> storyBeans) {
        // Clearing first means repeated calls replace the stories rather than appending
        // duplicates.
        mFlexEmotionShare.removeAllViews();
        for (int i = 0; i < storyBeans.size(); i++) {
            PersonEmotionView view = new PersonEmotionView(getActivity());
            view.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
            // The loop index serves as the position, so the first five stories get fixed colors in
            // order and later ones get random colors.
            view.bindStory(i, storyBeans.get(i));
            mFlexEmotionShare.addView(view);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_person_emotion;
    }
}
