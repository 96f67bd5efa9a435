/*
 * Horizontal strip of equal-width title tabs for a ViewPager. setViewPager builds one tab per page
 * and listens for page changes, and onDraw paints a bar under the current page's tab. The style
 * setters apply to existing tabs and are remembered for tabs built later.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 页签条：每页一个标题，点标题切到该页，当前页标题下画指示线
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    /**
     * Bar height in pixels; the bar is drawn flush with the strip's bottom edge.
     */
    private int indicatorHeight = 6;
    private int textColor = Color.DKGRAY;
    /**
     * 0 means tabs keep the TextView default size.
     */
    private float textSize;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw when it has no background unless this flag is cleared.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        // Rebuilds from scratch, so calling again after the adapter changes replaces the old tabs;
        // a null adapter leaves the strip empty.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(textColor);
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            // A width of 0 with weight 1 splits the strip evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Each call adds one more listener to the pager; it only triggers a redraw so the bar
        // follows the selected page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setIndicatorColorResource(int colorRes) {
        indicatorPaint.setColor(getResources().getColor(colorRes, null));
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        // Treats every child as a tab TextView, as setViewPager builds them.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setTextSize(int sizePx) {
        this.textSize = sizePx;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || getChildCount() == 0) {
            return;
        }
        // Clamped in case the pager has more pages than there are tabs. With a height of 100 and
        // indicatorHeight 6, the bar spans y 94 to 100 between the tab's left and right edges.
        int current = Math.min(pager.getCurrentItem(), getChildCount() - 1);
        android.view.View tab = getChildAt(current);
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
