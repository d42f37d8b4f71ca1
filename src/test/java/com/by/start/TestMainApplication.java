/*
 * Resets xUtils' static application to null by reflection before the normal start-up, so that
 * x.app() refers to the application of the current test.
 */
package com.by.start;

import org.xutils.x;

import java.lang.reflect.Field;

/**
 * Robolectric takes this in place of MainApplication: every test gets a new application, and
 * x.Ext.init keeps only the first one, so x.app() is pointed at the new one first.
 */
public class TestMainApplication extends MainApplication {

	@Override
	public void onCreate() {
		try {
			Field app = x.Ext.class.getDeclaredField("app");
			app.setAccessible(true);
			// Must come before super.onCreate; otherwise init would keep the application left over
			// from an earlier test.
			app.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		super.onCreate();
	}
}
