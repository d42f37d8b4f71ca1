/*
 * Posts through NotificationUtil and reads the result back from Robolectric's notification manager
 * shadow. It checks that a null target class leaves no content intent, that a class gives a
 * pending intent aimed at it, and that cancel removes only the given id.
 */
package com.by.utils;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.dalmenix.bywaterpurifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import yc.com.by.activity.HomePageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Notifications from any context, with or without a screen to open. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

	@Test
	public void notifiesAndCancelsFromTheApplicationContext() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// This overload takes string resource ids; the String overload below takes text directly.
		NotificationUtil.notify(app, 1, R.drawable.day, R.string.app_name, R.string.app_name, R.string.app_name, null, NotificationUtil.FLAG_AUTO_CANCEL);
		assertNull(shown.getNotification(1).contentIntent);
		NotificationUtil.notify(app, 2, R.drawable.day, "滤芯", "提示", "滤芯需要更换了", HomePageActivity.class, NotificationUtil.FLAG_AUTO_CANCEL);
		// The pending intent's saved intent names HomePageActivity, so tapping the notification
		// opens that screen.
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(shown.getNotification(2).contentIntent).getSavedIntent().getComponent().getClassName());
		NotificationUtil.cancel(app, 1);
		// Only id 2 remains after cancelling id 1.
		assertEquals(1, shown.size());
	}
}
