/*
 * Draws one animated wave line whose height follows sound volume. onSizeChanged precomputes the
 * sample x positions. An endless ObjectAnimator, started by the constructor that every other
 * constructor chains to, drives setOffset, and each change invalidates the view. onDraw then
 * rebuilds the path through calculateWave, and updateAmplitude and resetAmplitude change the
 * height the same way.
 */
package com.ixdarix.knowchat.group.sound.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.ixdarix.knowchat.utils.DensityUtils;

/**
 * 正弦曲线View
 */
public class SineWaveView extends View {

    public static final float DEFAULT_AMPLITUDE_THRESHOLD = 0.05F;// 波动阀值
    /**声音音量缩放比例，控制振幅*/public static final int AMPLITUDE_SCALE = 200;
    /**采样点，值越大曲线越平滑*/public static final int POINT_COUNT = 64;

    private Path mPath = new Path();
    private Paint mPaint;

    /**Y轴中点*/
    private float mCenterY;
    /**采样点的X坐标的数组*/
    private float[] mNormalizedX;
    /**对应顺序的坐标数组*/
    private float[] mPixelX;

    /**起始角*/
    private float mOffset;
    /**
     * Starts at 0, so the line stays flat until setAmplitude, resetAmplitude or updateAmplitude is
     * called.
     */
    private float mAmplitude;
    private ValueAnimator mAnimator;

    public SineWaveView(Context context) {
        this(context, null);
    }

    public SineWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SineWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(DensityUtils.dp2px(context, 3.0F));
        mPaint.setColor(Color.parseColor("#A8E4F8"));
        mPaint.setStyle(Paint.Style.STROKE);
        startAnimation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterY = h / 2.0f;

        // There are POINT_COUNT + 1 entries so that both edges get a point. With w = 640 the step
        // is 10 px, index 32 maps to normalized 0 and index 64 lands at 640.
        mNormalizedX = new float[POINT_COUNT + 1];
        mPixelX = new float[POINT_COUNT + 1];

        float xOffset = w / (float) POINT_COUNT;//横轴步进距离
        float pixelX, normalX;
        for (int index = 0; index <= POINT_COUNT; index++) {
            pixelX = index * xOffset;
            mPixelX[index] = pixelX;
            //映射到[-2, 2]
            normalX = pixelX / w * 4f - 2f;
            mNormalizedX[index] = normalX;
        }
    }

    private float calculateWave(float normalX, float offset) {
        //2.356194490192345 = 3π/4
        float y = (float) (mAmplitude * Math.sin(normalX * 2.356194490192345 - offset * Math.PI));
        // The damping factor is (4 / (x^4 + 4))^2.5, which is 1 at x = 0 and 0.2^2.5, about 0.018,
        // at x = ±2. The wave therefore swings most in the middle and nearly flattens at both
        // edges. With amplitude 10 the largest middle swing is 10 * 1 * 0.5 = 5 px.
        float gaussFactor = (float) Math.pow(4d / (Math.pow(normalX, 4d) + 4d), 2.5);//衰减因子
        y *= gaussFactor;//振幅衰减
        y *= 0.5f;//振幅减半
        return y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updatePath();
        canvas.drawPath(mPath, mPaint);
    }

    private void updatePath() {
        // The path is cleared and rebuilt on every draw, so it always reflects the latest offset
        // and amplitude.
        mPath.reset();

        float offset = mOffset;
        float normalX;
        float y;
        for (int index = 0; index < mNormalizedX.length; index++) {
            normalX = mNormalizedX[index];
            y = calculateWave(normalX, offset);
            if (index == 0) {
                //起始点
                mPath.moveTo(mPixelX[index], mCenterY + y);
            } else {
                //沿直线连接各点
                mPath.lineTo(mPixelX[index], mCenterY + y);
            }
        }
    }

    /**
     * The ObjectAnimator in startAnimation calls this setter by the property name "offset", so
     * renaming it stops the animation.
     */
    public void setOffset(float offset) {
        mOffset = offset;
        invalidate();
    }

    public float getOffset() {
        return mOffset;
    }

    public void setAmplitude(float amplitude) {
        mAmplitude = amplitude;
        invalidate();
    }

    public float getAmplitude() {
        return mAmplitude;
    }

    public void startAnimation() {
        // Offset runs from 0 to 2, and calculateWave multiplies it by π, giving a full 2π phase
        // shift per 500 ms cycle. The restart at 0 therefore matches the end, and the wave scrolls
        // without a jump.
        mAnimator = ObjectAnimator.ofFloat(this, "offset", 0f, 2f);
        mAnimator.setDuration(500);//默认为300ms
        mAnimator.setInterpolator(new LinearInterpolator());//默认使用AccelerateDecelerateInterpolator
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    /**
     * 恢复波动音量
     */
    public void resetAmplitude() {
        float defaultAmplitude = 10f;
        setAmplitude(defaultAmplitude);
    }

    /**更新波动音量*/
    public void updateAmplitude(float volume) {
        // Only volumes strictly between 0.5 and 1 are scaled, so 0.75 becomes 150. Any other
        // volume calls resetAmplitude, which sets 10, unless the amplitude equals
        // DEFAULT_AMPLITUDE_THRESHOLD exactly.
        if(volume > 0.5f && volume < 1f) {
            setAmplitude(volume * AMPLITUDE_SCALE);
        } else if(getAmplitude() != DEFAULT_AMPLITUDE_THRESHOLD){
            resetAmplitude();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator and drops it when the view leaves the window, so it stops
        // calling setOffset on a detached view.
        if (mAnimator != null) {
            mAnimator.setRepeatCount(1);
            mAnimator.end();
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
