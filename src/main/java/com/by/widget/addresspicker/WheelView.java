/*
 * A vertical picker that draws adapter items around a center row, follows finger drags by moving a
 * pixel offset, and changes the current item whenever the offset passes half a row. Dragging runs
 * from onTouchEvent into doScroll, which shifts the offset, clamps it at the ends and notifies
 * listeners synchronously on each item change. Lifting the finger calls justify, which posts
 * justifyStep frames that ease the leftover offset back to zero. currentItem and scrollOffset
 * together fix every row's position, and setAdapter resets both and stops any running animation.
 */
package com.by.widget.addresspicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.by.utils.ByDensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直排列显示适配器的各项，中间一行为当前项；
 * 拖动松手后对齐到某一项
 */
public class WheelView extends View {
    // 可见项数（奇数，当前项居中）
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    // 对齐动画时长（毫秒）
    private static final int JUSTIFY_DURATION = 300;
    // 动画帧间隔（毫秒）
    private static final int FRAME_DELAY = 16;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * Row height in pixels: 36dp until the view is sized, then the real height divided by
     * VISIBLE_ITEMS.
     */
    private int itemHeight;
    // 当前项相对中心的偏移（像素），向下为正
    private float scrollOffset;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private float textSize;

    /**
     * A finger must move this far before a drag starts, so taps don't scroll.
     */
    private int touchSlop;
    private float downY;
    private float lastTouchY;
    // 手指正在拖动
    private boolean dragging;
    // 对齐动画的起始偏移和开始时间
    private float justifyFrom;
    private long justifyStart;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = ByDensityUtils.dp2px(context, 36);
        textSize = ByDensityUtils.dp2px(context, 16);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置适配器，当前项回到第一项
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Stops any pending justify frame so it cannot move the offset of the new list.
        removeCallbacks(justifyStep);
        // Listeners are not called for this reset.
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows' height unless the parent dictates the height.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rows are resized to fill the real height evenly, so 200px gives 40px rows; the guard
        // skips heights below 5, which would give zero-height rows.
        if (h >= VISIBLE_ITEMS) {
            itemHeight = h / VISIBLE_ITEMS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // One row beyond the visible half is drawn on each side (3 rows for 5 visible), so rows
        // that are partly scrolled in still appear at the edges.
        int half = VISIBLE_ITEMS / 2 + 1;
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // Rows outside the list are skipped; getItemsCount is 0 without an adapter, so adapter
            // is never null past this check.
            if (index < 0 || index >= getItemsCount() || adapter.getItem(index) == null) {
                continue;
            }
            String text = adapter.getItem(index);
            float y = centerY + i * itemHeight + scrollOffset;
            // 离中心越远颜色越淡
            float ratio = Math.min(1f, Math.abs(y - centerY) / centerY);
            textPaint.setColor(TEXT_COLOR);
            textPaint.setAlpha((int) (255 * (1 - 0.7f * ratio)));
            // 文字过长时缩小字号
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(text);
            // Scaling the size by maxWidth / textWidth makes the text exactly fit the padded
            // width; maxWidth > 0 skips this before there is a real width.
            if (textWidth > maxWidth && maxWidth > 0) {
                textPaint.setTextSize(textSize * maxWidth / textWidth);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centers the text vertically on
            // y.
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        // 当前项上下的分隔线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true still consumes the gesture when the wheel is disabled or empty, so the
        // touch does not pass on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps the parent from taking the gesture for its own scrolling while the
                    // wheel is touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new touch halts any justify animation and freezes the offset where it is.
                removeCallbacks(justifyStep);
                downY = lastTouchY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    // lastTouchY restarts where the slop is crossed, so the slop distance is not
                    // applied as a sudden jump.
                    lastTouchY = event.getY();
                }
                if (dragging) {
                    doScroll(event.getY() - lastTouchY);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手（或对齐中被按停）后对齐
                dragging = false;
                justify();
                break;
        }
        return true;
    }

    /**
     * 对齐动画的一帧：偏移先快后慢地回到 0
     */
    private Runnable justifyStep = new Runnable() {
        @Override
        public void run() {
            // t runs from 0 to 1 over JUSTIFY_DURATION, and offset = from * (1 - t)^2: halfway
            // through, a 30px offset is down to 7.5px, and at t = 1 it is exactly 0 and posting
            // stops.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - justifyStart) / (float) JUSTIFY_DURATION);
            scrollOffset = justifyFrom * (1 - t) * (1 - t);
            invalidate();
            if (t < 1) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    /**
     * 滚动 dy 像素，越过半项时切换当前项
     */
    private void doScroll(float dy) {
        // doScroll runs only from onTouchEvent after the empty-list check, so count is at least 1
        // here.
        int count = getItemsCount();
        scrollOffset += dy;
        // Rounding offset / itemHeight counts the rows passed: with 36px rows, item 3 and an
        // offset that reaches 20px, round(0.56) = 1 gives item 2.
        int newItem = currentItem - Math.round(scrollOffset / itemHeight);
        newItem = Math.max(0, Math.min(count - 1, newItem));
        // The offset is then rebased onto the new item, here 20 - 36 = -16, so the drawn rows
        // don't jump.
        scrollOffset -= (currentItem - newItem) * itemHeight;
        // 两端最多越出半项
        float limit = itemHeight / 2f;
        if (newItem == 0 && scrollOffset > limit) {
            scrollOffset = limit;
        }
        if (newItem == count - 1 && scrollOffset < -limit) {
            scrollOffset = -limit;
        }
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            // Listeners run during the drag, once per item change and before the redraw;
            // AddressPicker rebuilds the next wheel's adapter at this point.
            notifyChanged(old, newItem);
        }
        invalidate();
    }

    /**
     * 把当前项滚回正中
     */
    private void justify() {
        // An offset under one pixel snaps straight to zero instead of animating.
        if (Math.abs(scrollOffset) < 1) {
            scrollOffset = 0;
            invalidate();
            return;
        }
        justifyFrom = scrollOffset;
        justifyStart = SystemClock.uptimeMillis();
        // The first frame runs one FRAME_DELAY later, and each frame reposts itself until it is
        // done.
        postDelayed(justifyStep, FRAME_DELAY);
    }

    /**
     * Listeners are called in the order they were added.
     */
    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
