/*
 * Draws a circular progress ring: a full background circle, then an arc starting at 12 o'clock
 * whose sweep is progress out of max, then the percentage in the middle. One Paint and one RectF
 * are reused on every draw. Both setters only store the value and call invalidate, so the next
 * onDraw picks it up.
 */
package com.by.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.by.utils.ByDensityUtils;

/**
 * 圆环进度条：底色圆环上画进度圆弧，中间显示百分比
 */
public class RoundProgressBar extends View {
    // 圆环底色
    private int roundColor = 0xFFE5E5E5;
    // 进度圆弧颜色
    private int roundProgressColor = 0xFF38B8F2;
    // 中间文字颜色
    private int textColor = 0xFF38B8F2;
    // 圆环宽度（像素）
    private float roundWidth;
    /**
     * Text size in pixels, 24dp unless changed.
     */
    private float textSize;
    /**
     * Nothing in this class changes max, so progress is in effect a percentage.
     */
    private int max = 100;
    private int progress;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundWidth = ByDensityUtils.dp2px(context, 5);
        textSize = ByDensityUtils.dp2px(context, 24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Subtracting half the stroke width keeps the ring's outer edge inside the view: a 200x300
        // px view with a 10px stroke gets radius 100 - 5 = 95.
        float radius = Math.min(centerX, centerY) - roundWidth / 2;

        // 底色圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 进度圆弧，从正上方顺时针画
        paint.setColor(roundProgressColor);
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The sweep is computed as 360 * progress / max in floats, so progress 25 draws a
        // 90-degree arc.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        // 中间的百分比
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The percent uses integer math and is truncated; subtracting the average of ascent and
        // descent puts the text's vertical middle on centerY.
        canvas.drawText(progress * 100 / max + "%", centerX, centerY - (fm.ascent + fm.descent) / 2, paint);
    }

    /**
     * 设置进度（0~max），需在主线程调用
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置圆环宽度（像素）
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }
}
