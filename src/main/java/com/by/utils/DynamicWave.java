package com.by.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动态水波：两条正弦波朝相反方向不停移动，波下方填充水色
 */
public class DynamicWave extends View {
    private static final int WAVE_COLOR_ONE = 0x6638B8F2;
    private static final int WAVE_COLOR_TWO = 0x9938B8F2;
    // 每帧移动的像素数
    private static final int SPEED_ONE = 7;
    private static final int SPEED_TWO = 5;
    // 帧间隔（毫秒）
    private static final int FRAME_DELAY = 30;

    private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path wavePath = new Path();
    private int offsetOne;
    private int offsetTwo;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // 一个周期正好铺满宽度，偏移量按宽度取模后首尾衔接
        offsetOne = (offsetOne + SPEED_ONE) % width;
        offsetTwo = (offsetTwo + SPEED_TWO) % width;
        drawWave(canvas, width, height, offsetOne, WAVE_COLOR_ONE);
        drawWave(canvas, width, height, -offsetTwo, WAVE_COLOR_TWO);
        postInvalidateDelayed(FRAME_DELAY);
    }

    /**
     * 画一条 y = A*sin(2π(x+offset)/width) + h 的波浪并填充其下方
     */
    private void drawWave(Canvas canvas, int width, int height, int offset, int color) {
        float amplitude = height / 12f;
        float level = height / 2f;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x + offset) / width));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
