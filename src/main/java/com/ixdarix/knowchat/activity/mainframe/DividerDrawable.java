/*
 * Draws a light grey vertical line, one density unit wide, covering the middle third of its
 * bounds' height, for use between notice titles.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 信息区标题之间的竖线：宽 1dp，上下各留出 1/3 高度
 */
class DividerDrawable extends Drawable {

    private final Paint paint = new Paint();
    private final int width;

    DividerDrawable(NoticeFragment host) {
        // The cast truncates, so density 2.75 gives 2px; the max keeps it at 1px when density is
        // below 1.0.
        width = Math.max(1, (int) host.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#DDDDDD"));
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void draw(Canvas canvas) {
        int height = getBounds().height();
        // For bounds 30px high the line runs from top plus 10 to bottom minus 10.
        canvas.drawRect(getBounds().left, getBounds().top + height / 3f,
                getBounds().left + width, getBounds().bottom - height / 3f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha can make the paint partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
