/*
 * Tests linking a purifier over smart-config, LAN discovery and the UDP test screen. It runs
 * against the stub server (link-server.json) and a device process that startDevice launches
 * itself. That process's output lines are gathered into deviceSaid, so tests can check exactly
 * what the device received. joinWifi puts the shadowed phone on Wi-Fi, then waits so the device
 * takes the next packets as a new linking run. lastSmartConfig carries the time of the last
 * linking run between tests. The discovery test swaps in a two-purifier device and restores the
 * single one in finally.
 */
package yc.com.by.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.by.constants.UDPReplyConstants;
import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.IntranetDeviceActivity;
import com.dalmenix.bywaterpurifier.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.xutils.x;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import f21.com.by.activity.UDPConnectActivity;

import static com.by.start.AppHost.click;
import static com.by.start.AppHost.text;
import static com.by.start.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart-config linking, LAN discovery and the UDP test screen against the purifier stand-in of link-device.json (its lines are kept); discovery with lan-device.json too. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	private static final String DID = "D00100000004C155";
	/**
	 * Written by the reader thread while tests call contains on it, hence a copy-on-write list.
	 */
	private static final List<String> deviceSaid = new CopyOnWriteArrayList<String>();
	private static Process server;
	private static Process device;
	/**
	 * Time of the last linking run in epoch ms; at 0 the wait in joinWifi works out negative, so
	 * it is clamped to 0.
	 */
	private static long lastSmartConfig;

	@BeforeClass
	public static void startStandIns() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/link-server.json");
		startDevice();
	}

	/** The purifier of link-device.json, and any other purifiers given, on the LAN. */
	private static void startDevice(String... others) throws Exception {
		// Launched here, rather than through AppHost, so its output can be read; each extra state
		// file adds another --state pair, putting more purifiers on the LAN.
		List<String> command = new ArrayList<String>(Arrays.asList("python3", "stubs/device/device.py", "--state", "src/test/resources/link-device.json"));
		for (String other : others) {
			command.addAll(Arrays.asList("--state", other));
		}
		// Cleared first so a "device ready" from an earlier process cannot end the wait below
		// early.
		deviceSaid.clear();
		// Stderr is merged into the stream the reader drains.
		device = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(device.getInputStream(), "UTF-8"));
		Thread reader = new Thread(() -> {
			try {
				// Each line is echoed to the test output and recorded; the loop ends at end of
				// stream when the process exits, and read errors simply end it.
				for (String line; (line = out.readLine()) != null; deviceSaid.add(line)) {
					System.out.println(line);
				}
			} catch (Exception ignored) {
			}
		});
		// A daemon thread cannot keep the JVM running after the tests.
		reader.setDaemon(true);
		reader.start();
		// Waits up to 100 × 50 ms = 5 s for the ready line.
		for (int i = 0; i < 100 && !deviceSaid.contains("device ready"); i++) {
			Thread.sleep(50);
		}
		assertTrue(deviceSaid.contains("device ready"));
	}

	@AfterClass
	public static void stopStandIns() {
		server.destroy();
		device.destroy();
	}

	/** The phone on Wi-Fi "home-net". */
	private static void joinWifi() {
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home-net");
		shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// A connected TYPE_WIFI network, alongside the SSID set above, is what the app reads as
		// Wi-Fi being up.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the stand-in takes packets after a 3 s pause as a new linking run
		AppHost.run(Math.max(0, lastSmartConfig + 3500 - System.currentTimeMillis()));
	}

	@Test
	public void smartConfigLinksAndAddsThePurifier() {
		joinWifi();
		BySPUtils.put(x.app(), "", "PersonData_uid", "1");
		ConfirmLinkActivity confirm = AppHost.launch(ConfirmLinkActivity.class);
		type(confirm, R.id.wifipasswd, "pass-1234");
		click(confirm, R.id.connectDevice);
		Activity edit = AppHost.follow(500);
		assertEquals(LinkingActivity.class, edit.getClass());
		// Follows the app for up to 30 × 500 ms until linking reaches the edit screen.
		for (int i = 0; i < 30 && !(edit instanceof EditDeviceActivity); i++) {
			edit = AppHost.follow(500);
		}
		// Taken after linking ends, so the next joinWifi waits the pause from this run.
		lastSmartConfig = System.currentTimeMillis();
		// The device's log line shows the SSID and password the app sent.
		assertTrue(deviceSaid.contains("smartconfig ssid=home-net password=pass-1234"));
		assertEquals("示例净水器MJSQ3S0", text(edit, R.id.edit_version));
		assertEquals(DID, text(edit, R.id.edit_ID));
		assertEquals("home-net", text(edit, R.id.edit_wifi));

		type(edit, R.id.edit_name, "厨房净水器");
		type(edit, R.id.edit_address, "幸福路 1 号");
		click(edit, R.id.sureEdit);
		// Saving with no region picked is refused; confirming the picker without dragging takes
		// its default rows.
		assertEquals("请选择正确的省市区信息！", AppHost.toast());
		click(edit, R.id.edit_location);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.confirm).performClick();
		click(edit, R.id.sureEdit);
		assertTrue(AppHost.toastIs("添加成功！"));

		final Activity devices = AppHost.launch(DeviceManagerActivity.class);
		assertTrue(AppHost.runUntil(() -> AppHost.texts(devices).contains("厨房净水器"), 3000));
	}

	@Test
	public void lanDiscoveryListsEachPurifierOnceWithItsTypeAndGoesOnAfterAPause() throws Exception {
		// Clears the static store of replies so purifiers heard in earlier tests cannot fill the
		// list.
		UDPReplyConstants.clear();
		device.destroy();
		device.waitFor();
		// The device process now answers for two purifiers: the one from link-device.json and the
		// one from lan-device.json.
		startDevice("src/test/resources/lan-device.json");
		try {
			ActivityController<IntranetDeviceActivity> lan = Robolectric.buildActivity(IntranetDeviceActivity.class).setup();
			lan.pause(); // e.g. the notification shade: the round under way ends
			AppHost.run(2500);
			lan.resume();
			// Both dids and the type name must appear within 8 s of resuming after the pause.
			assertTrue(AppHost.runUntil(() -> AppHost.texts(lan.get()).containsAll(Arrays.asList(DID, "D00100000005A2B7", "示例净水器MJSQ3S0")), 8000));
			AppHost.run(3000); // more rounds
			// Still two rows after further rounds: a purifier heard again is not listed twice.
			assertEquals(2, ((ListView) lan.get().findViewById(R.id.listview)).getCount());
			lan.get().finish();
			AppHost.run(1500); // its last listen on port 9261 ends with the next announcement
		} finally {
			// Restores the single-purifier device for the other tests, even if the checks failed.
			device.destroy();
			device.waitFor();
			startDevice();
		}
	}

	@Test
	public void udpTestScreenConfiguresAndExchanges() {
		joinWifi();
		Activity udp = AppHost.launch(UDPConnectActivity.class);
		click(udp, R.id.oneConfig);
		// This screen sends its own password, which the device log shows.
		assertTrue(AppHost.runUntil(() -> deviceSaid.contains("smartconfig ssid=home-net password=123456789"), 8000));
		// The device's answer stores its did under udp_did.
		assertTrue(AppHost.runUntil(() -> DID.equals(BySPUtils.get(x.app(), "", "udp_did", "")), 8000));
		lastSmartConfig = System.currentTimeMillis();

		// the screen shows the purifier's answer in hex: flag 0xAA, type 0x82, length 72
		click(udp, R.id.sendAndListen);
		// Only the start of the hex dump is compared, not the full answer.
		assertTrue(AppHost.runUntil(() -> text(udp, R.id.content).startsWith("AA824800"), 3000));
	}
}
