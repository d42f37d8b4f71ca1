package com.by.constants;

/**
 * 屏幕适配常量
 */
public class ByAdaptionConstants {
    /**
     * 屏幕真实宽度（px），由 MainApplication 启动时写入
     */
    public static int sWidth;
}
