/*
 * Scales view sizes and margins from a 750-unit design width to the real screen width in
 * ByAdaptionConstants.sWidth, using value * sWidth / 750 in integer math. Size setters leave
 * negative values alone so layout constants such as MATCH_PARENT and WRAP_CONTENT survive, while
 * margins are always scaled. For each parent type one method edits the params the view already
 * has, which must be of that exact class, and a ByNew method swaps in fresh params with default
 * margins, gravity and rules.
 */
package com.by.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.by.constants.ByAdaptionConstants;

/**
 * 此类按屏幕宽度对界面尺寸进行适配
 */
public class ByUIResizeUtils {

    /**
     * Design width in units: at sWidth 1080 a width of 375 becomes 1080*375/750 = 540, half the
     * screen, and 100 becomes 144.
     */
    public final static int designWidth = 750;


    /**
     * 工具类 不允许实例化
     */
    public ByUIResizeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Edits the view's current params in place, so it needs params to exist already; a view
     * without them gives NullPointerException.
     */
    public static void setView(View iv, int w, int h) {
        ViewGroup.LayoutParams layoutParam = iv.getLayoutParams();
        // Only values of 0 and above are lengths to scale; -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT and are copied as they are.
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }

        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }
        // Setting the same params object again makes the view request layout, so the new size
        // takes effect.
        iv.setLayoutParams(layoutParam);
    }


    public static void setLinear(View iv, int w, int h) {
        // Throws ClassCastException if the view's params are not LinearLayout params, that is, if
        // its parent is not a LinearLayout.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) iv.getLayoutParams();
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }

        iv.setLayoutParams(layoutParam);
    }

    public static void setLinearByNew(View iv, int w, int h) {
        // Starts from new params, so layout weight and margins the view had before are reset; the
        // 1 by 1 size is replaced below.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(1, 1);
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }

        iv.setLayoutParams(layoutParam);
    }

    /**
     * Parameter order is top, bottom, left, right, which differs from Android's left, top, right,
     * bottom.
     */
    public static void setLinearMargin(View iv, int top, int bottom, int left, int right) {

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) iv.getLayoutParams();

        // Negative margins are scaled as well and truncate toward zero, so -10 units at sWidth
        // 1080 become -10800/750 = -14.
        layoutParam.topMargin = ByAdaptionConstants.sWidth * top / designWidth;
        layoutParam.bottomMargin = ByAdaptionConstants.sWidth * bottom / designWidth;
        layoutParam.leftMargin = ByAdaptionConstants.sWidth * left / designWidth;
        layoutParam.rightMargin = ByAdaptionConstants.sWidth * right / designWidth;


        iv.setLayoutParams(layoutParam);

    }

    public static void setRelative(View iv, int w, int h) {
        // Existing RelativeLayout rules stay on the params; only the size fields change.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }

        iv.setLayoutParams(layoutParam);

    }

    public static void setRelativeByNew(View iv, int w, int h) {
        // New params have no alignment rules, so the view loses any placement relative to siblings
        // or the parent.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(1, 1);
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }
        iv.setLayoutParams(layoutParam);

    }

    /**
     * All four margins are written, so callers must pass the current value for a side meant to
     * stay the same.
     */
    public static void setRelativeMargin(View iv, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParam.topMargin = ByAdaptionConstants.sWidth * top / designWidth;
        layoutParam.bottomMargin = ByAdaptionConstants.sWidth * bottom / designWidth;
        layoutParam.leftMargin = ByAdaptionConstants.sWidth * left / designWidth;
        layoutParam.rightMargin = ByAdaptionConstants.sWidth * right / designWidth;
        iv.setLayoutParams(layoutParam);

    }


    public static void setFrameLayout(View iv, int w, int h) {
        // Keeps the gravity and margins already on the FrameLayout params and changes only width
        // and height.
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) iv.getLayoutParams();
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }
        iv.setLayoutParams(layoutParam);

    }

    public static void setFrameLayoutByNew(View iv, int w, int h) {
        // Fresh params have no gravity set, so the view goes to the frame's default top-start
        // position.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(1, 1);
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }
        iv.setLayoutParams(layoutParam);

    }

    /**
     * Same top, bottom, left, right order and scaling as the other margin setters.
     */
    public static void setFrameLayoutMargin(View iv, int top, int bottom, int left, int right) {
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) iv.getLayoutParams();
        layoutParam.topMargin = ByAdaptionConstants.sWidth * top / designWidth;
        layoutParam.bottomMargin = ByAdaptionConstants.sWidth * bottom / designWidth;
        layoutParam.leftMargin = ByAdaptionConstants.sWidth * left / designWidth;
        layoutParam.rightMargin = ByAdaptionConstants.sWidth * right / designWidth;
        iv.setLayoutParams(layoutParam);

    }

    public static void setRadioGroup(View iv, int w, int h) {
        // The cast needs RadioGroup.LayoutParams, which a RadioGroup gives its children.
        RadioGroup.LayoutParams layoutParam = (RadioGroup.LayoutParams) iv.getLayoutParams();
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }
        iv.setLayoutParams(layoutParam);

    }

    public static void setRadioGroupByNew(View iv, int w, int h) {
        RadioGroup.LayoutParams layoutParam = new RadioGroup.LayoutParams(1, 1);
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }
        iv.setLayoutParams(layoutParam);

    }


    public static void setGalleryByNew(View iv, int w, int h) {
        // Gallery.LayoutParams carries only width and height, so replacing them loses nothing
        // else.
        Gallery.LayoutParams layoutParam = new Gallery.LayoutParams(1, 1);
        if (w >= 0) {
            layoutParam.width = ByAdaptionConstants.sWidth * w / designWidth;
        } else {
            layoutParam.width = w;
        }
        if (h >= 0) {
            layoutParam.height = ByAdaptionConstants.sWidth * h / designWidth;
        } else {
            layoutParam.height = h;
        }
        iv.setLayoutParams(layoutParam);

    }
}
