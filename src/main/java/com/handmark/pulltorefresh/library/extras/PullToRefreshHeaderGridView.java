/*
 * Supplies a vertical pull-to-refresh container whose scrolling content is a HeaderGridView made
 * by createGridView. The base class obtains it through createRefreshableView. On API 9 and up the
 * grid is an OverScrollGridView, which forwards overscroll deltas and the touch flag to
 * OverscrollHelper with the outer instance. Older releases get an EmptyViewGridView. Both variants
 * redirect setEmptyView to the container and keep setEmptyViewInternal for the grid's inherited
 * implementation.
 */
package com.handmark.pulltorefresh.library.extras;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * An extension of
 * {@link com.handmark.pulltorefresh.library.h}
 * which features a {@link com.handmark.pulltorefresh.library.extras.a_2}.
 */
public class PullToRefreshHeaderGridView extends com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase<HeaderGridView> {

	public PullToRefreshHeaderGridView(Context context) {
		super(context);
	}

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshHeaderGridView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshHeaderGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}


	@Override
	protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
		return createGridView(context, attrs);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@TargetApi(9)
	final class OverScrollGridView extends EmptyViewGridView {

		public OverScrollGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * The inherited overscroll runs first and its result is kept. OverscrollHelper then gets
		 * the outer container, so that one pull gesture can move the whole view.
		 */
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			com.handmark.pulltorefresh.library.OverscrollHelper.overScrollBy(PullToRefreshHeaderGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}

	class EmptyViewGridView extends HeaderGridView implements com.handmark.pulltorefresh.library.EmptyViewMethodAccessor {

		public EmptyViewGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Goes to the container rather than the grid. A caller that needs the grid's own behaviour
		 * must use setEmptyViewInternal.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshHeaderGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

	}

	protected final HeaderGridView createGridView(Context context, AttributeSet attrs) {
		final HeaderGridView gv;
		// The overscroll subclass is created only from API 9, because overScrollBy is unavailable
		// before Gingerbread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			gv = new OverScrollGridView(context, attrs);
		} else {
			gv = new EmptyViewGridView(context, attrs);
		}
		// Every grid made here gets the same library id, R.id.gridview.
		gv.setId(R.id.gridview);
		return gv;
	}
}
