/*
 * Builds a dialog entirely in code: a rounded white card with a bold title, a message, a thin rule
 * and two equal-width text buttons whose clicks go to an optional ClickListenerInterface. The
 * constructor builds the view once from the given texts. The listener sits in a field that the
 * click handlers read at click time, so it can be set or replaced afterwards. The buttons never
 * dismiss the dialog themselves, so closing it is left to the caller.
 */
package com.by.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和左右两个按钮，界面在代码中构建
 */
public class UIAlertView extends Dialog {
    /**
     * Shared color of the horizontal rule and the vertical divider between the buttons.
     */
    private static final int LINE_COLOR = 0xFFDDDDDD;
    /**
     * Text color of both buttons.
     */
    private static final int BUTTON_COLOR = 0xFF38B8F2;

    private ClickListenerInterface clickListenerInterface;

    /**
     * 按钮点击回调
     */
    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    public UIAlertView(Context context, String title, String message, String leftText, String rightText) {
        super(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the content call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明窗口背景，露出圆角
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The card is fixed at 280dp wide and is only as tall as its content.
        setContentView(createView(context, title, message, leftText, rightText),
                new ViewGroup.LayoutParams(ByDensityUtils.dp2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置按钮监听，可在 show() 之后调用，点击时才读取
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private View createView(Context context, String title, String message, String leftText, String rightText) {
        // The 15dp padding is shared by the title and the message; the title has no bottom
        // padding, so the message's top padding alone separates the two.
        int padding = ByDensityUtils.dp2px(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // A 10dp radius rounds the white card; the corners only show because the window background
        // was cleared above.
        background.setCornerRadius(ByDensityUtils.dp2px(context, 10));
        root.setBackgroundDrawable(background);

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(padding, padding, padding, 0);
        root.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageTv.setTextColor(Color.DKGRAY);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(padding, padding, padding, padding);
        root.addView(messageTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        // A 1-pixel-high rule separates the message from the button row.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // 底部左右两个按钮
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed height of 45dp.
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ByDensityUtils.dp2px(context, 45)));
        // Each button has width 0 and weight 1, so the two split equally whatever width is left
        // after the 1-pixel divider.
        buttons.addView(createButton(context, leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check ignores clicks until a listener has been set.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doLeft();
                }
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        View divider = new View(context);
        divider.setBackgroundColor(LINE_COLOR);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(createButton(context, rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doRight();
                }
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return root;
    }

    /**
     * Plain TextViews serve as the buttons; no background or pressed state is set on them here.
     */
    private TextView createButton(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(BUTTON_COLOR);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }
}
