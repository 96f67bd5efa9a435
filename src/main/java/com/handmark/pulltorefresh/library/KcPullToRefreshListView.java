/*
 * Supplies a vertical pull-to-refresh container whose scrolling content is a ListView made by
 * createListView. The base class asks createRefreshableView for that list. From API 9 it is an
 * OverScrollListView, which reports each overscroll to OverscrollHelper together with this outer
 * instance. Older releases get a plain EmptyViewListView. Both inner lists send setEmptyView to
 * the outer view, and setEmptyViewInternal reaches ListView's own implementation.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * An extension of
 * {@link com.handmark.pulltorefresh.library.h}
 * which features a {@link ListView}.
 */
public class KcPullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public KcPullToRefreshListView(Context context) {
		super(context);
	}

	public KcPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public KcPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public KcPullToRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	/**
	 * Final, so subclasses cannot change it: a list always pulls vertically.
	 */
	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}
	
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}
	
	@TargetApi(9)
	final class OverScrollListView extends EmptyViewListView {

		public OverScrollListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * ListView handles the overscroll first. The same deltas then go to OverscrollHelper, and
		 * ListView's own result is returned unchanged.
		 */
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			com.handmark.pulltorefresh.library.OverscrollHelper.overScrollBy(KcPullToRefreshListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}

	class EmptyViewListView extends ListView implements com.handmark.pulltorefresh.library.EmptyViewMethodAccessor {

		public EmptyViewListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Sends the call to the outer container, so the empty view is set at container level.
		 * setEmptyViewInternal is the route that reaches ListView itself.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			KcPullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
	
	protected final ListView createListView(Context context, AttributeSet attrs) {
		final ListView lv;
		// The overScrollBy hook exists only from Gingerbread (API 9), which is why
		// OverScrollListView carries @TargetApi(9) and is created only here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new OverScrollListView(context, attrs);
		} else {
			lv = new EmptyViewListView(context, attrs);
		}
		lv.setId(R.id.listview);
		return lv;
	}

}
