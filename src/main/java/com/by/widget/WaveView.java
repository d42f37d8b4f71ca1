/*
 * Animates a round water gauge made of two sine waves, offset horizontally and moving at different
 * speeds. Each is drawn as vertical lines from the bottom of a circle inscribed in the min(width,
 * height) square up to the wave surface, with the water level set by mWaterPercent. onSizeChanged
 * sizes and precomputes the per-column arrays in vHolder, and each onDraw shifts the waves,
 * redraws, then steps an amplitude state machine. rePlay starts the cycle UP, RUN, DOWN, STOP;
 * every state but STOP calls postInvalidate, so frames keep coming until STOP is reached.
 */
package com.by.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.xutils.common.util.LogUtil;

public class WaveView extends RelativeLayout {
    /**
     * The 0x99 alpha leaves the fill translucent, so columns where both waves overlap look denser.
     */
    private int WAVE_PAINT_COLOR = 0x994FEDEC;
    // y = Asin(wx+b)+h ，这个公式里：w影响周期，A影响振幅，h影响y位置，b为初相；
    private static final int WAVE_PAINT_A = 25;//影响振幅
    private static final int WAVE_PAINT_A_START = 0;//控制Y值的起始位置
    private static final int RUNTIME = 200;//波浪保持最大振幅的时长

    // two waves runs, that looks more foggy.
    private int mTotalWidth;
    private Paint mWavePaint;
    private DrawFilter mDrawFilter;
    // 水位比例:0~1
    private float mWaterPercent = (float) (31.0 / 53);
    private VHolder vHolder = new VHolder();


    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        // Adds anti-alias and bitmap filtering to every paint drawn on the canvas in onDraw.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void initPaint() {
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        // 填充样式
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(WAVE_PAINT_COLOR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 取宽高中较小的值作为绘制区域的直径
        mTotalWidth = Math.min(w, h);
        // Every column array is reallocated at the new diameter and the amplitude returns to 0.
        initVHolder(mTotalWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        // Clearing canvas
        canvas.drawColor(Color.TRANSPARENT);

        // 两条波浪在X方向的移动速度分别为15和21
        resetPositionX(mTotalWidth, 15, 21);
        resetPositionY(mTotalWidth, vHolder.waveY);
        /** Draw two lines. */
        drawLines(canvas, mTotalWidth, mWaterPercent);

        switch (vHolder.mState) {
            case VHolder.STATE_UP:
                // Each UP frame adds (d-1)/d, just under 1. With d 500 that is 0.998, so after 26
                // frames the amplitude passes 25 and is clamped to 25.
                vHolder.waveY += waveA(mTotalWidth, mTotalWidth - 1);
                if (vHolder.waveY > WAVE_PAINT_A) {
                    vHolder.mState = VHolder.STATE_RUN;
                    vHolder.waveY = WAVE_PAINT_A;
                }
                postInvalidate();
                break;
            case VHolder.STATE_DOWN:
                // Each DOWN frame removes (d/2-1)/d, about 0.5. With d 500 that is 0.498, so
                // falling from 25 to below 10 takes 31 frames.
                vHolder.waveY -= waveA(mTotalWidth, mTotalWidth / 2 - 1);
                // 振幅降到10后停止
                if (vHolder.waveY < 10.0F) {
                    // The frame drawn after this one uses amplitude 10, and STOP posts no further
                    // frame, so the gauge rests on that low wave.
                    vHolder.mState = VHolder.STATE_STOP;
                    vHolder.waveY = 10.0F;
                }
                postInvalidate();
                break;
            case VHolder.STATE_RUN:
                // RUN holds the full amplitude: 200 counted down by 5 is 40 frames, then one more
                // frame resets the counter for the next cycle and switches to DOWN.
                if (vHolder.mRunTime > 0) {
                    vHolder.mRunTime -= 5;
                } else {
                    vHolder.mRunTime = RUNTIME;
                    vHolder.mState = VHolder.STATE_DOWN;
                }
                postInvalidate();
                break;
            case VHolder.STATE_STOP:
                LogUtil.v("水球停止");
                break;
            default:
                break;
        }
    }

    /**
     * 每帧振幅的变化量
     */
    private float waveA(int diameter, int speedMin) {
        return (float) (1.0 * speedMin / diameter);
    }

    /**
     * Set the position of the x-axis coordinates.
     *
     * @param diameter
     * @param speedOne the moving speed of wave one.
     * @param speedTwo the moving speed of wave two.
     */
    private void resetPositionX(int diameter, int speedOne, int speedTwo) {
        // Offsets wrap at the diameter; with d 500, 490 plus 15 gives 5.
        vHolder.mXOneOffset = (vHolder.mXOneOffset + speedOne) % diameter;
        vHolder.mXTwoOffset = (vHolder.mXTwoOffset + speedTwo) % diameter;
    }

    private void resetPositionY(int diameter, float waveA) {
        // Scales the precomputed unit sine by the current amplitude.
        for (int i = 0; i < diameter; i++) {
            //该数值会随vHolder.waveY变化，也就会引起vHolder.mResetOneYPositions/vHolder.mResetTwoYPositions的变化
            vHolder.mResetYPositions[i] = vHolder.mStartYPositions[i] * waveA;
        }
        //按偏移量循环移位拷贝，得到两条波浪各自的Y值
        System.arraycopy(vHolder.mResetYPositions, vHolder.mXOneOffset, vHolder.mResetOneYPositions, 0, diameter - vHolder.mXOneOffset);
        //再从0的位置开始拷贝
        System.arraycopy(vHolder.mResetYPositions, 0, vHolder.mResetOneYPositions, diameter - vHolder.mXOneOffset, vHolder.mXOneOffset);

        // The second wave gets the same left rotation by its own offset, so the two differ only in
        // phase. In both, entry j ends up as the scaled value at (j + offset) mod d; e.g. d 4 with
        // offset 1 turns a,b,c,d into b,c,d,a.
        System.arraycopy(vHolder.mResetYPositions, vHolder.mXTwoOffset, vHolder.mResetTwoYPositions, 0, diameter - vHolder.mXTwoOffset);
        System.arraycopy(vHolder.mResetYPositions, 0, vHolder.mResetTwoYPositions, diameter - vHolder.mXTwoOffset, vHolder.mXTwoOffset);
    }

    /**
     * Draw two lines.
     * 画布左上角为原点，Y轴向下，所以用diameter减去水位高度
     *
     * @param canvas
     * @param diameter
     * @param waterPercent
     */
    private void drawLines(Canvas canvas, int diameter, float waterPercent) {
        for (int i = 0; i < diameter; i++) {
            //计算每个点在X为的Y位置，并调用了drawLine()进行绘制。
            vHolder.stopY = diameter - (diameter * waterPercent + vHolder.mResetOneYPositions[i]);
            // Surface Y is d minus the water height minus the wave value; with d 530 and the
            // default 31/53 level that is 220 minus the wave. The line runs from the circle's
            // bottom edge up to that Y, clamped into the circle.
            canvas.drawLine(i, vHolder.mMaxYPositions[i], i, getThresHold(i, vHolder.stopY),// 如果超过最大值或者小于最小值
                    // 就返回最大值或最小值
                    mWavePaint);

            vHolder.stopY = diameter - (diameter * waterPercent + vHolder.mResetTwoYPositions[i]);
            canvas.drawLine(i, vHolder.mMaxYPositions[i], i, getThresHold(i, vHolder.stopY), mWavePaint);
        }
    }

    private float getThresHold(int i, float a) {
        // Clamps a into [min, max] for column i; the negated comparisons also send NaN to the min
        // bound.
        if (!(a > vHolder.mMinYPositions[i]))
            a = vHolder.mMinYPositions[i];
        if (!(a < vHolder.mMaxYPositions[i]))
            a = vHolder.mMaxYPositions[i];
        return a;
    }

    /***
     * 初始化,方便记录上次的值.否则需要实时获取，实时计算
     *
     * @param diameter 绘制区域的直径
     */
    private void initVHolder(int diameter) {
        vHolder.mMaxYPositions = new float[diameter];
        vHolder.mMinYPositions = new float[diameter];
        vHolder.mStartYPositions = new float[diameter];
        vHolder.mResetYPositions = new float[diameter];
        vHolder.mResetOneYPositions = new float[diameter];
        vHolder.mResetTwoYPositions = new float[diameter];
        // One full sine period spans the diameter.
        vHolder.mWavePaintW = (float) (Math.PI * 2 / diameter);//周期T=2∏/w
        vHolder.waveY = WAVE_PAINT_A_START;
        for (int i = 0; i < diameter; i++) {
            // Integer halving gives r = d/2, and columns run only to d-1, so (r-i)^2 never exceeds
            // r^2 and the square root stays real.
            vHolder.mMinYPositions[i] = getMinY(diameter / 2, i);
            // The bottom edge mirrors the top about the square's centre; e.g. r 100 at column 40
            // gives top 100-80 = 20 and bottom 180. At column 0 of an even diameter both equal r,
            // so that column's line has zero length.
            vHolder.mMaxYPositions[i] = diameter - vHolder.mMinYPositions[i];
            vHolder.mStartYPositions[i] = (float) Math.sin(i * vHolder.mWavePaintW);
        }
    }

    /**
     * 圆在横坐标i处的上边界Y坐标
     *
     * @param r 半径
     * @param i 横坐标
     */
    private float getMinY(int r, int i) {
        //r - i 是该点与圆心在x方向的差值
        return r - (float) Math.sqrt(r * r - (r - i) * (r - i));
    }

    /**
     * Holds the per-column buffers sized in initVHolder and the animation state shared by onDraw,
     * rePlay and stop; the initial STOP state means nothing animates until rePlay.
     */
    private class VHolder {
        private float[] mMaxYPositions;
        private float[] mMinYPositions;

        private float[] mStartYPositions;
        private float[] mResetYPositions;
        private float[] mResetOneYPositions;
        private float[] mResetTwoYPositions;

        private float mWavePaintW;
        // X-axis offset(宽的x轴的偏移，标准坐标系反向，是叠加的)
        private int mXOneOffset;
        private int mXTwoOffset;

        // 当前振幅
        private float waveY;
        // 绘制线段的终点Y
        private float stopY;

        private final static int STATE_UP = 1;
        private final static int STATE_DOWN = 2;
        private final static int STATE_RUN = 3;
        private final static int STATE_STOP = 4;
        private int mState = STATE_STOP;

        private int mRunTime = RUNTIME;
    }

	public void rePlay(){
		// Starts from zero amplitude in UP; the invalidate triggers onDraw, which keeps posting
		// frames until STOP.
		vHolder.mState = VHolder.STATE_UP;
		vHolder.waveY = WAVE_PAINT_A_START;
		invalidate();
	}
	public void stop(){
		// Flattens the wave and ends the frame loop, since STOP posts no further invalidate.
		vHolder.mState = VHolder.STATE_STOP;
		vHolder.waveY = WAVE_PAINT_A_START;
		invalidate();
	}
}
