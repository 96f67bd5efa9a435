/*
 * Paints a light grey bar 1 dp wide and 12 dp tall at the left edge of its bounds, centred
 * vertically. Width and height are worked out once from the screen density.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 页签标题之间的竖线：宽 1dp、高 12dp，在标题高度内居中
 */
class TabDividerDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;

    TabDividerDrawable(PersonInfoFragment fragment) {
        float density = fragment.getResources().getDisplayMetrics().density;
        // At density 2.0 this gives 2 px by 24 px; at 0.75 the width is held at 1 px and the
        // height is 9 px.
        width = Math.max(1, (int) density);
        height = (int) (12 * density);
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect bounds = getBounds();
        // With bounds centred at y 40, a 24 px bar spans 28 to 52.
        float top = bounds.centerY() - height / 2f;
        canvas.drawRect(bounds.left, top, bounds.left + width, top + height, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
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
        return PixelFormat.TRANSLUCENT;
    }
}
