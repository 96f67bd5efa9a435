/*
 * Pull-to-refresh container whose refreshable view is a plain ScrollView; children added to the
 * container from layout are rerouted into that ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可下拉/上拉刷新的 ScrollView（动态详情页）；布局里写在它里面的子视图放进 ScrollView。
 */
public class DynaimicPullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public DynaimicPullToRefreshScrollView(Context context) {
		super(context);
	}

	public DynaimicPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		ScrollView scrollView = getRefreshableView();
		// The container itself takes the child while getRefreshableView is still null or when the
		// child is the ScrollView. Every other child goes inside the ScrollView, which accepts
		// only one direct child.
		if (scrollView == null || child == scrollView) {
			super.addView(child, index, params);
		} else {
			scrollView.addView(child, index, params);
		}
	}
}
