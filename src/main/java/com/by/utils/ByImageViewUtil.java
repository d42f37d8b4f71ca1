/*
 * Resizes views and margins from design units to pixels by scaling each value by
 * ByAdaptionConstants.sWidth over a 380-unit design width. Width and height setters pass negative
 * values through unchanged so MATCH_PARENT (-1) and WRAP_CONTENT (-2) still work, while margin
 * setters scale every value. Each layout type has a variant that edits the view's current params,
 * which must already be of that params class, and a ByNew variant that replaces them with fresh
 * params, dropping any margins, gravity or rules.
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

public class ByImageViewUtil {


    /**
     * Design width in units: a value equal to it maps to the full screen width, and with sWidth
     * 1080 a size of 100 becomes 1080*100/380 = 284 after integer division drops the fraction.
     */
    public final static int designWidth = 380;

    /**
     * 工具类 不允许实例化
     */
    public ByImageViewUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Works for any parent because it edits the base ViewGroup.LayoutParams in place;
     * getLayoutParams is null until the view has params, and then this throws
     * NullPointerException.
     */
    public static void setView(View iv, int w, int h) {
        ViewGroup.LayoutParams layoutParam = iv.getLayoutParams();
        // Zero scales to 0; negative sizes are layout constants rather than lengths, so they skip
        // scaling.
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
        // setLayoutParams is still called after editing the same object in place, so the view
        // requests a new layout with the new size.
        iv.setLayoutParams(layoutParam);
    }


    public static void setLinear(View iv, int w, int h) {
        // The cast throws ClassCastException unless the view already holds LinearLayout params, so
        // this suits only children of a LinearLayout.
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
        // The 1 by 1 size is overwritten below; weight, gravity and margins start at their
        // defaults, so any previous values are lost.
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
     * Argument order is top, bottom, left, right, unlike Android's usual left, top, right, bottom.
     */
    public static void setLinearMargin(View iv, int top, int bottom, int left, int right) {

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) iv.getLayoutParams();

        // Margins are scaled even when negative and truncate toward zero: -10 units at sWidth 1080
        // gives -10800/380 = -28.
        layoutParam.topMargin = ByAdaptionConstants.sWidth * top / designWidth;
        layoutParam.bottomMargin = ByAdaptionConstants.sWidth * bottom / designWidth;
        layoutParam.leftMargin = ByAdaptionConstants.sWidth * left / designWidth;
        layoutParam.rightMargin = ByAdaptionConstants.sWidth * right / designWidth;


        iv.setLayoutParams(layoutParam);

    }

    public static void setRelative(View iv, int w, int h) {
        // Rules such as alignment already set on these params are kept; only width and height
        // change.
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
        // Fresh params carry no RelativeLayout rules, so positioning set earlier on the view does
        // not apply any more.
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
     * Replaces all four margins at once; a side the caller wants unchanged must be passed again in
     * design units.
     */
    public static void setRelativeMargin(View iv, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParam.topMargin = ByAdaptionConstants.sWidth * top / designWidth;
        layoutParam.bottomMargin = ByAdaptionConstants.sWidth * bottom / designWidth;
        layoutParam.leftMargin = ByAdaptionConstants.sWidth * left / designWidth;
        layoutParam.rightMargin = ByAdaptionConstants.sWidth * right / designWidth;
        iv.setLayoutParams(layoutParam);

    }


    /**
     * Reuses the existing FrameLayout params and keeps their gravity and margins.
     */
    public static void setFrameLayout(View iv, int w, int h) {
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
        // Fresh FrameLayout params have no gravity set, so the child falls back to the frame's
        // default top-start placement.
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

    public static void setFrameLayoutMargin(View iv, int top, int bottom, int left, int right) {
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) iv.getLayoutParams();
        layoutParam.topMargin = ByAdaptionConstants.sWidth * top / designWidth;
        layoutParam.bottomMargin = ByAdaptionConstants.sWidth * bottom / designWidth;
        layoutParam.leftMargin = ByAdaptionConstants.sWidth * left / designWidth;
        layoutParam.rightMargin = ByAdaptionConstants.sWidth * right / designWidth;
        iv.setLayoutParams(layoutParam);

    }

    public static void setRadioGroup(View iv, int w, int h) {
        // RadioGroup.LayoutParams extends LinearLayout's, and the cast needs the view to hold
        // exactly that class, as a RadioGroup child does.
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
        // Only a ByNew variant exists for Gallery; its params hold just width and height, so
        // replacing them drops nothing else.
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
