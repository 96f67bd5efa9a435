/*
 * Shows the male guide step. It finds a hint image, which gets a click listener, and a video
 * image, whose margins are computed from the screen size instead of coming from the layout alone.
 * The margin pass runs from initListener, after initView has found both views.
 */
package com.ixdarix.knowchat.group.guide;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;

public class ProvideMaleDialogFragment extends ProvideGuideDialogFragment {

    public static final String TAG = "ProvideMaleDialogFragment";

    private ImageView mIvItemHint;
    private ImageView mIvMaleGuideVidew;

    public static ProvideMaleDialogFragment newInstance(){
        Bundle args = new Bundle();
        ProvideMaleDialogFragment fragment = new ProvideMaleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_provide_male_dialog;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mIvItemHint = (ImageView) v.findViewById(R.id.iv_male_guide_hint);
        mIvMaleGuideVidew = (ImageView) v.findViewById(R.id.iv_male_guide_video);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvItemHint.setOnClickListener(new GuideMaleHintClickListener(this));
        onAdjustImmerse();
    }

    /**
     * Applies only on API 21 and later; lower versions keep the layout's margins. Example,
     * assuming dp2px scales by a density of 3 on a 1080 px screen: width = (1080-102)/2 = 489,
     * height = (int)(489f/3*4) = 652 (a 3:4 ratio), top margin = 654+652-102 minus a 72 px status
     * bar = 1132, right margin = 60.
     */
    private void onAdjustImmerse(){
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvMaleGuideVidew.getLayoutParams();
            int videoWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 34.0F))/2;
            int videoHeight = (int) ((float) videoWidth / 3 * 4);
            int margintop = DensityUtils.dp2px(getActivity(), 218.0F) + videoHeight - DensityUtils.dp2px(getActivity(), 34.0F) - statusBarHeight;
            lp.setMargins(0, margintop, DensityUtils.dp2px(getActivity(), 20.0F), 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
