/*
 * Shows the friend-circle pages inside a tab of the main screen. A refresh receiver and the static
 * instance are both tied to the view lifecycle: they are set up in onCreateView and torn down in
 * onDestroyView. Tab callbacks and broadcasts therefore act only between those two calls.
 */
package com.ixdarix.knowchat.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.chatfriend.ChatFriendCircleActivity;
import com.ixdarix.knowchat.activity.chatfriend.ChatFriendCircleReceiver;
import com.ixdarix.knowchat.activity.friendcircle.ReleaseContentActivity;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.fragment.friendcircle.AttentionFragment;
import com.ixdarix.knowchat.fragment.friendcircle.NearByFragment;

/**
 * 旧主界面的交友圈 tab：交友圈页面（ChatFriendCircleActivity）的内容——“同城”“关注”两页与发布按钮；
 * 选中时发 "refresh" 广播，两页由交友圈页面的同一个接收者重新加载
 */
public class AcquireChatFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so instance() returns null while no view
     * exists; isInstanciated only checks for that.
     */
    private static AcquireChatFragment instance;

    /**
     * isTabSelected starts true when the view is built and is toggled by onTabSelected and
     * onTabUnselected. isInitialized is true only between onCreateView and onDestroyView.
     */
    public boolean isTabSelected;
    public boolean isInitialized;

    private NearByFragment mNearByFragment;
    private BroadcastReceiver mBroadcastReceiver;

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
        View view = inflater.inflate(R.layout.friend_circle_fragment_layout, container, false);
        // The page is reused if an earlier view created it or onAttachFragment captured a restored
        // one, so a post result reaches the page actually shown.
        if (mNearByFragment == null) mNearByFragment = new NearByFragment();
        ChatFriendCircleActivity.showPages(view, getChildFragmentManager(), mNearByFragment, new AttentionFragment());
        // 在主界面的 tab 里没有返回
        view.findViewById(R.id.imagebtn_return).setVisibility(View.GONE);
        view.findViewById(R.id.release_btn).setOnClickListener(this);
        mBroadcastReceiver = new ChatFriendCircleReceiver(getChildFragmentManager());
        // Registered once per view and unregistered in onDestroyView. The two calls must stay
        // paired, because unregistering a receiver that is not registered throws.
        requireContext().registerReceiver(mBroadcastReceiver, new IntentFilter("refresh"));
        isInitialized = true;
        return view;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // This is an exact class match, so a subclass of NearByFragment would not be captured.
        if (childFragment.getClass() == NearByFragment.class) mNearByFragment = (NearByFragment) childFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(mBroadcastReceiver);
        instance = null;
        isInitialized = false;
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(requireContext(), ReleaseContentActivity.class), 0);
    }

    // 发布动态：同交友圈页面，新动态放到“同城”页最前
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A post is added only when the request code is 0 (from onClick), the result code is 0 and
        // data is non-null; any other result is ignored.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            Dynamic dynamic = data.getParcelableExtra("Dynamic");
            dynamic.pictures = data.getParcelableArrayListExtra("pictures");
            mNearByFragment.addDynamic(dynamic);
        }
    }

    public void onTabSelected() {
        isTabSelected = true;
        // Uses requireContext, which throws once the fragment is detached, so this must be called
        // only while the fragment is attached.
        requireContext().sendBroadcast(new Intent("refresh").putExtra("type", "refresh"));
    }

    public void onTabUnselected() {
        isTabSelected = false;
    }
}
