/*
 * Checks how the app shows a purifier with a fault, using both the stub server (fault-server.json)
 * and the stub device (fault-device.json). Storing the faulted device's did and token makes the
 * home page poll that device until its fault button appears. The state screen's WebView is then
 * expected to point at the fault list URL for that did. The test fetches that page itself over
 * HTTP and hands its tel: link to the app's WebViewClient. The app must answer with a confirm
 * dialog whose call button starts ACTION_CALL with the same number.
 */
package yc.com.by.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page and the fault page with a faulted purifier (leak bit set in fault-device.json). */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {
	/**
	 * The did of the faulted purifier; the fault page URL below ends with it.
	 */
	private static final String DID = "D0010000000A0002";
	private static Process server;
	private static Process device;

	@BeforeClass
	public static void startStandIns() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/fault-server.json");
		device = AppHost.startStandIn("stubs/device/device.py", "--state", "src/test/resources/fault-device.json");
	}

	@AfterClass
	public static void stopStandIns() {
		server.destroy();
		device.destroy();
	}

	@Test
	public void faultShowsMarkAndFaultPageWithCallDialog() throws Exception {
		BySPUtils.put(x.app(), "", "udp_did", DID);
		BySPUtils.put(x.app(), "", "udp_token", "fault-token-0002");
		final HomePageActivity home = AppHost.launch(HomePageActivity.class);
		// The fault button appears only after the home page has polled the device, so this waits
		// up to 5 s.
		assertTrue(AppHost.runUntil(() -> home.findViewById(R.id.faultStateBtn).isShown(), 5000));

		AppHost.click(home, R.id.currtentStareNew);
		Activity state = AppHost.follow(500);
		assertEquals(StateActivity.class, state.getClass());
		WebView web = (WebView) state.findViewById(R.id.stateWeb);
		String page = shadowOf(web).getLastLoadedUrl();
		// The page is chosen by the device's did, appended after /ddid/.
		assertEquals("http://water.example:8080/index.php/Jsq/Fault/faultList/ddid/" + DID, page);

		// the page lists this purifier's fault record; the user taps its tel: link
		InputStream in = new URL(page).openStream();
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The page must name the leak fault and must not name the other fault.
		assertTrue(html.contains("漏水保护") && !html.contains("缺水"));
		Matcher link = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(html);
		assertTrue(link.find());
		// true means the app handles the tel: link itself instead of letting the WebView load it,
		// which opens the dialog read below.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ArrayList<View> views = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(views, "4001234567", View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view in the dialog shows the number.
		assertEquals(1, views.size());
		views.clear();
		dialog.getWindow().getDecorView().findViewsWithText(views, "拨打", View.FIND_VIEWS_WITH_TEXT);
		views.get(1).performClick(); // after the title "是否拨打": the left button
		// ACTION_CALL dials directly, and its data must be the tel: URI of the dialog's number.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
	}
}
