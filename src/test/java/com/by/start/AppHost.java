package com.by.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmenix.bywaterpurifier.R;
import com.dalmenix.bywaterpurifier.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out: runs the main looper while real time passes, so
 * network and UDP threads can answer, and launches each activity the app starts, as Android's
 * activity manager would. Also starts the stand-ins in stubs/, and plays WeChat's part.
 */
public class AppHost {
	/**
	 * Static, so it outlives a test's application; launch compares its application with the
	 * current one before touching it.
	 */
	private static ActivityController<? extends Activity> current;
	/**
	 * Set only by the wrapper that playWeChat installs; weChatAnswers reads its transaction and
	 * fails while it is still null.
	 */
	private static BaseReq weChatAsked;

	/** Launches an activity through its whole start-up (create, start, resume, visible). */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// A controller left from an earlier test belongs to another application: leave it.
		if (current != null && current.get().getApplication() == RuntimeEnvironment.getApplication()) {
			// The screen being left goes through pause and stop before the new one is set up, as
			// in a real hand-over.
			current.pause().stop();
		}
		// setup carries the activity through create, start, post-create, resume and visible.
		current = Robolectric.buildActivity(cls, intent).setup();
		return cls.cast(current.get());
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		// An explicit intent naming the class, for screens that need no extras.
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Runs the main looper for about ms of real time, the clock moving with it. */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// Each pass moves the looper's clock 50 ms and sleeps 25 ms of real time. run(350)
			// therefore makes at most 14 passes, and the looper's clock runs at least as fast as
			// the wall clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until done answers true; false when timeoutMs passed first. */
	public static boolean runUntil(Callable<Boolean> done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			// done is checked before any waiting, so a condition that is already true returns at
			// once. After a false, up to 100 ms more can pass before the deadline is seen.
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					return false;
				}
				run(100);
			}
			return true;
		} catch (Exception e) {
			// Checked exceptions from done, and its failures, reach the test wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the looper for ms, launching in turn each activity the app starts; returns the one on
	 * screen at the end.
	 */
	@SuppressWarnings("unchecked")
	public static Activity follow(long ms) {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			run(100);
			// One started intent is taken per 100 ms pass; the component's class name is resolved
			// by reflection and launched with the same intent, so its extras arrive.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				try {
					launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
		}
		// Returns the last launched activity, so launch must have run before follow. If the app
		// started nothing, this is the first screen.
		return current.get();
	}

	/** Taps a view; xUtils drops a click that comes within 300 ms of the one before. */
	public static void click(Activity activity, int id) {
		// The 350 ms wait clears xUtils' 300 ms guard against a tap that follows the one before.
		run(350);
		activity.findViewById(id).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the looper until the latest toast reads text; false after 5 s. */
	public static boolean toastIs(String text) {
		// A null toast never equals text, so no toast at all ends in false after 5 s.
		return runUntil(() -> text.equals(toast()), 5000);
	}

	/** The texts of the visible TextViews (buttons included) under the activity's window. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped together with its whole subtree; texts come out depth-first, in
		// child order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The text of the latest toast, ByToastUtils' own view included; null when none was shown. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A plain toast has no custom view and its text comes from the shadow; ByToastUtils' toast
		// carries its text in the toast_message view.
		if (toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
	}

	/** Draws the activity's window into a PNG file (needs Robolectric's native graphics). */
	public static void screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The window has to be laid out first, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** Plays WeChat from here on: keeps the request the app hands it, the stand-in still answering. */
	public static void playWeChat() {
		final IWXAPI installed = MainApplication.wxApi;
		MainApplication.wxApi = new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				weChatAsked = req;
				return installed.sendReq(req);
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return installed.handleIntent(intent, handler);
			}
		};
	}

	/**
	 * WeChat answers the request it kept: it starts WXEntryActivity over the screen that asked,
	 * which resumes when that one is gone.
	 */
	public static void weChatAnswers(int errCode, String code) {
		// The asking screen pauses and stops, as it would under WeChat's screen, before
		// WXEntryActivity runs. It restarts and resumes only after WXEntryActivity's whole setup
		// has run.
		current.pause().stop();
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("errCode", errCode).putExtra("code", code).putExtra("transaction", weChatAsked.transaction);
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		current.restart().resume();
	}

	/**
	 * Starts a stand-in script of stubs/ with python3 and waits until it prints a line holding
	 * "ready"; the caller destroys the process.
	 */
	public static Process startStandIn(String script, String... args) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add("python3");
		command.add(new File(script).getAbsolutePath());
		for (String arg : args) {
			command.add(arg);
		}
		// stderr is merged into stdout, so a single reader sees everything the script prints.
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		String line;
		// Lines are echoed until one starts with a word followed by " ready". If the stream closes
		// first, line is null and startup counts as failed.
		while ((line = reader.readLine()) != null && !line.matches("\\w+ ready.*")) {
			System.out.println(line);
		}
		if (line == null) {
			throw new IOException(script + " ended before it was ready");
		}
		// The rest of the output keeps being drained so the script never blocks on a full pipe.
		// The thread is a daemon so it cannot keep the JVM alive.
		Thread echo = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String more;
					while ((more = reader.readLine()) != null) {
						System.out.println(more);
					}
				} catch (IOException ignored) {
				}
			}
		});
		echo.setDaemon(true);
		echo.start();
		return process;
	}
}
