/*
 * Pager title that scales itself on selection. The indicator calls onSelected and onDeselected,
 * which keep the parent's color switching and then set both axes to the chosen factor, for example
 * 1.2 when selected and 1.0 otherwise.
 */
package com.ixdarix.knowchat.common.adapter;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 分区标题：选中时放大到 selectedScale，未选中时为 normalScale
 */
class ScaleTitleView extends SimplePagerTitleView {

    private final float selectedScale;
    private final float normalScale;

    ScaleTitleView(Context context, float selectedScale, float normalScale) {
        super(context);
        this.selectedScale = selectedScale;
        this.normalScale = normalScale;
        // The colors are fixed here: dark grey when selected, lighter grey otherwise.
        setSelectedColor(Color.parseColor("#333333"));
        setNormalColor(Color.parseColor("#999999"));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // super runs first, so the text color changes along with the scale.
        super.onSelected(index, totalCount);
        setScaleX(selectedScale);
        setScaleY(selectedScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(normalScale);
        setScaleY(normalScale);
    }
}
