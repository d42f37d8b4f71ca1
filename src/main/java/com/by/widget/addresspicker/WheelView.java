package com.by.widget.addresspicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.by.utils.ByDensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直排列显示适配器的各项，中间一行为当前项；
 * 拖动或快速滑动后对齐到某一项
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
    private int itemHeight;
    // 当前项相对中心的偏移（像素），向下为正
    private float scrollOffset;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private float textSize;

    private Scroller scroller;
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private float downY;
    private float lastTouchY;
    // 手指正在拖动
    private boolean dragging;
    // 滚动中（拖动、惯性或对齐）
    private boolean scrolling;
    // 正在对齐到某一项
    private boolean justifying;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = ByDensityUtils.dp2px(context, 36);
        textSize = ByDensityUtils.dp2px(context, 16);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * 设置适配器，当前项回到第一项
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        justifying = false;
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
        finishScrolling();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，变化时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        if (getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(getItemsCount() - 1, index));
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h >= VISIBLE_ITEMS) {
            itemHeight = h / VISIBLE_ITEMS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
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
            if (textWidth > maxWidth && maxWidth > 0) {
                textPaint.setTextSize(textSize * maxWidth / textWidth);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        // 当前项上下的分隔线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                downY = lastTouchY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastTouchY = event.getY();
                    startScrolling();
                }
                if (dragging) {
                    doScroll(event.getY() - lastTouchY);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // 惯性滚动，停下后对齐
                        lastScrollerY = 0;
                        scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        startAnimation();
                    } else {
                        justify();
                    }
                } else if (scrolling) {
                    // 惯性滚动中被按停
                    justify();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = currentItem + Math.round((event.getY() - getHeight() / 2f - scrollOffset) / itemHeight);
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * 惯性滚动和对齐的动画帧
     */
    private Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (dragging || !scroller.computeScrollOffset()) {
                return;
            }
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (justifying) {
                if (scroller.isFinished()) {
                    justifying = false;
                    scrollOffset = 0;
                    invalidate();
                    finishScrolling();
                } else {
                    postDelayed(this, FRAME_DELAY);
                }
            } else if (scroller.isFinished() || isAtEdge()) {
                scroller.forceFinished(true);
                justify();
            } else {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    private void startAnimation() {
        removeCallbacks(scrollStep);
        postDelayed(scrollStep, FRAME_DELAY);
    }

    /**
     * 滚动 dy 像素，越过半项时切换当前项
     */
    private void doScroll(float dy) {
        int count = getItemsCount();
        scrollOffset += dy;
        int newItem = currentItem - Math.round(scrollOffset / itemHeight);
        newItem = Math.max(0, Math.min(count - 1, newItem));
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
            notifyChanged(old, newItem);
        }
        invalidate();
    }

    private boolean isAtEdge() {
        float limit = itemHeight / 2f;
        return (currentItem == 0 && scrollOffset >= limit)
                || (currentItem == getItemsCount() - 1 && scrollOffset <= -limit);
    }

    /**
     * 把当前项滚回正中
     */
    private void justify() {
        if (Math.abs(scrollOffset) < 1) {
            scrollOffset = 0;
            invalidate();
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), JUSTIFY_DURATION);
        startAnimation();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
