/*
 * Fragments extending this get their root view from xUtils injection instead of inflating it by
 * hand, and fields and events are bound in the same call.
 */
package com.by.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 所有碎片的基类：由 @ContentView 生成视图并注入控件和事件
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }
}
