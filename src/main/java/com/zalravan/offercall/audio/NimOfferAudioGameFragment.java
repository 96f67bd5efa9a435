/*
 * Shows the game screen for an audio call. It inflates its layout, binds two avatar images and the
 * time and coin labels, then hands the view to the inherited loadWebView and loads both avatars
 * through the inherited Glide manager. The calling code pushes text into the labels through
 * setCallingTime and setCallingCoin, which do nothing until the views are bound. Exiting the game
 * posts a closeWeb() script to the web view on the shared handler, then asks the inherited
 * interface to switch back to the call screen.
 */
package com.zalravan.offercall.audio;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravan.common.GameParameter;
import com.zalravan.offercall.NimOfferCallingGameFragment;
import com.ixdarix.knowchat.R;

/**
 * AudioGameFragment 音频游戏界面
 */
public class NimOfferAudioGameFragment extends NimOfferCallingGameFragment {

    private ImageView ivAudioOppositeIcon;
    private ImageView ivAudioSelfIcon;
    private TextView tvAudioCallingTime;
    private TextView tvAudioCallingCoin;

    /**
     * The parameter goes into the fragment's arguments bundle under the key "GameParameter", which
     * the framework keeps when it recreates the fragment.
     */
    public static NimOfferAudioGameFragment getInstance(GameParameter mGameParameter) {
        NimOfferAudioGameFragment fragment = new NimOfferAudioGameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("GameParameter", mGameParameter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_providecall_audio_game_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ivAudioOppositeIcon = (ImageView) view.findViewById(R.id.ivAudioOppositeIcon);
        ivAudioSelfIcon = (ImageView) view.findViewById(R.id.ivAudioSelfIcon);
        tvAudioCallingTime = (TextView) view.findViewById(R.id.tvAudioCallingTime);
        tvAudioCallingCoin = (TextView) view.findViewById(R.id.tvAudioCallingCoin);
        loadWebView(view);
        // Runs after the view lookups so the avatar ImageViews already exist when Glide targets
        // them.
        loadIcon();
    }

    /**
     * 更新通话时间
     */
    public void setCallingTime(String calledTime) {
        // The null check skips calls made before onViewCreated has bound the label, and isDetached
        // skips updates once the fragment is detached.
        if (tvAudioCallingTime != null && !isDetached()) {
            tvAudioCallingTime.setText("" + calledTime);
        }
    }

    /**
     * 设置当前已通话道钻
     */
    public void setCallingCoin(String calledCoin) {
        if (tvAudioCallingCoin != null && !isDetached()) {
            tvAudioCallingCoin.setText("" + calledCoin);
        }
    }

    protected void loadIcon() {
        try {
            // Both loads show the same placeholder drawable while loading and on error; iconImage3
            // is the inherited value used for the user's own avatar.
            mGlideManager.load(mGameParameter.oppositeIconImage).placeholder(R.drawable.news_bg_head).error(R.drawable.news_bg_head).into(ivAudioOppositeIcon);
            mGlideManager.load(iconImage3).placeholder(R.drawable.news_bg_head).error(R.drawable.news_bg_head).into(ivAudioSelfIcon);
        } catch (Exception e) {
        }
    }

    @Override
    protected void changeCallingFragment() {
        mGameFragmentInterface.onChangeCallingFragment();
    }

    /**
     * 关闭网页游戏并切换回通话界面
     */
    @Override
    protected void confirmExitGame() {
        // The script is queued on the handler rather than run inline, and changeCallingFragment is
        // called right after posting without waiting for it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wvH5Game != null) {
                    wvH5Game.loadUrl("javascript:closeWeb()");
                }
            }
        });
        changeCallingFragment();
    }

    @Override
    public void onDestroy() {
        // Drops every pending runnable on the handler, including a queued closeWeb() post, so none
        // of them runs after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        System.gc();
        super.onDestroy();
    }

}
