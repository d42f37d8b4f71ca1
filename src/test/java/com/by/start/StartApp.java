package com.by.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): Robolectric creates MainApplication from the manifest, this
 * launches the manifest's MAIN/LAUNCHER activity and each activity the app starts after it, then
 * prints the screen's activity with its visible texts and saves target/start.png. The server and
 * purifier stand-ins run meanwhile with their sample data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server goes first; each call returns only after its script has printed its ready
		// line.
		Process server = AppHost.startStandIn("stubs/server/server.py", "--data", "stubs/server/sample.json");
		Process device = AppHost.startStandIn("stubs/device/device.py", "--state", "stubs/device/device.json");
		try {
			show();
		} finally {
			server.destroy();
			device.destroy();
		}
	}

	private void show() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Asks the package manager for the MAIN/LAUNCHER intent instead of naming a class, so the
		// entry screen is the one the manifest declares.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppHost.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		// The start.millis system property sets how long to follow, 5000 ms by default.
		Activity shown = AppHost.follow(Long.getLong("start.millis", 5000));
		System.out.println("On screen: " + shown.getClass().getName());
		for (String text : AppHost.texts(shown)) {
			System.out.println("  " + text);
		}
		File png = new File("target/start.png");
		// Drawing needs the NATIVE graphics mode set on the class.
		AppHost.screenshot(shown, png);
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
