package com.ixdarix.knowchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;

/**
 * 旧主界面的交友圈 tab：选中时发 "refresh" 广播让交友圈页面刷新
 */
public class AcquireChatFragment extends Fragment {

    private static AcquireChatFragment instance;

    public boolean isTabSelected;
    public boolean isInitialized;

    public static AcquireChatFragment instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        isTabSelected = true;
        View view = inflater.inflate(R.layout.fragment_acquire_chat, container, false);
        isInitialized = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
        isInitialized = false;
    }

    public void onTabSelected() {
        requireContext().sendBroadcast(new Intent("refresh").putExtra("type", "refresh"));
    }

    public void onTabUnselected() {
        isTabSelected = false;
    }
}
