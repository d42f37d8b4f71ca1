/*
 * Every screen extending this runs xUtils view injection once during creation, so subclasses get
 * their annotated layout, views and handlers without extra code.
 */
package com.by.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

/**
 * 所有界面的基类：注入 @ContentView 布局、@ViewInject 控件和 @Event 事件
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass can use its injected views as soon as its own
        // call to super.onCreate returns.
        x.view().inject(this);
    }
}
