/*
 * Stand-in for XBanner (com.stx.xhb.xbanner), not served: shows one page of the banner data at a
 * time in an ImageView, asks the caller's loader to fill it, and turns pages while auto-playing.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    /** Fills the page view with the page's model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /**
     * One ImageView shows every page in this stub, unlike XBanner, which pages through a ViewPager
     * of views.
     */
    private final ImageView pageView;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<Object> data = new ArrayList<>();

    private XBannerAdapter adapter;

    private int current;

    private int pageChangeDuration = 5000;

    private boolean playing;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (playing && !data.isEmpty()) {
                showPage((current + 1) % data.size());
                handler.postDelayed(this, pageChangeDuration);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<?> models) {
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        showPage(0);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        showPage(current);
    }

    /**
     * This stub uses the value as the delay between auto-played pages, while in XBanner it sets
     * how long the slide from one page to the next takes.
     */
    public void setPageChangeDuration(int duration) {
        pageChangeDuration = duration;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        playing = true;
        handler.postDelayed(turnPage, pageChangeDuration);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }

    public int getRealCount() {
        return data.size();
    }

    private void showPage(int position) {
        current = position;
        if (adapter != null && position < data.size()) {
            adapter.loadBanner(this, data.get(position), pageView, position);
        }
    }
}
