/*
 * Shows text in one shared custom toast placed 150 px above the bottom, and hides it after a
 * caller-chosen delay through a Handler callback. Repeated calls reuse the toast on screen and
 * only swap its text, while the delayed hide cancels it and clears the reference so the next call
 * builds a new one. The Show overloads turn a default, a long flag or a seconds count into
 * milliseconds for showToast.
 */
package com.by.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmenix.bywaterpurifier.R;

import org.xutils.x;

/**
 * 此类处理Toast提示窗口
 */
public class ByToastUtils {

    /**
     * Built at class load with the no-argument constructor, so it posts to the looper of the
     * thread that first loads this class.
     */
    private static Handler mHandler = new Handler();

    private static Toast mToast;

    /**
     * Nulling mToast after cancel makes showToast create and configure a new Toast on its next
     * call.
     */
    private static Runnable hideToastRunnable = new Runnable() {
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    public static void showToast(Context context, String text,
                                 int displayTime) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textToastView = inflater.inflate(R.layout.custom_toast, null);
        TextView tvText = (TextView) textToastView.findViewById(R.id.toast_message);
        tvText.setText(text);

        // Removing the pending hide first stops an earlier timer from cancelling this new message
        // too soon.
        mHandler.removeCallbacks(hideToastRunnable);
        if (mToast == null) {
            mToast = new Toast(context);
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(textToastView);
        } else {
            // On this path the view inflated above goes unused; only the text inside the existing
            // toast view changes.
            View toastView = mToast.getView();
            if (toastView != null) {
                TextView tvToast = (TextView) toastView
                        .findViewById(R.id.toast_message);
                tvToast.setText(text);
            }
        }
        // displayTime is in milliseconds and ends the toast by cancelling it; a toast longer than
        // the short one's two seconds is shown as a long one.
        mHandler.postDelayed(hideToastRunnable, displayTime);
        // 1000 ms maps to LENGTH_SHORT and 4000 ms to LENGTH_LONG; the Handler's cancel then ends
        // the toast at displayTime.
        mToast.setDuration(displayTime > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

        mToast.show();
    }

    /**
     * 工具类 不允许实例化
     */
    public ByToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void Show(String content) {

        showToast(x.app(), content, 1000);
    }

    public static void Show(Context context, String content) {

        showToast(context, content, 1000);
    }

    public static void Show(String content, boolean longTimer) {
        showToast(x.app(), content, longTimer ? 4000 : 1000);
    }

    public static void Show(String content, int seconds) {

        // Zero or negative seconds are raised to 1, so Show("x", 0) still shows the text for 1000
        // ms.
        if (seconds <= 0) {
            seconds = 1;
        }
        showToast(x.app(), content, seconds * 1000);
    }

    public static void Show(Context context, String content, boolean longTimer) {
        showToast(context, content, longTimer ? 4000 : 1000);
    }

}
