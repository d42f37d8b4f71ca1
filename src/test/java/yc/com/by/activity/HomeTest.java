/*
 * Drives the home page and the pages it opens against the stub server (home-server.json) and the
 * stub device (home-device.json), with @Before storing that device's did and token for every test.
 * connectedHome waits for the device's first answer before pages are opened. open reports which
 * activity a tap starts. drawnText reads text painted on a canvas, and queuedPolls counts the home
 * page's handler messages waiting in the main looper. The test that stops the device restarts it
 * in finally through startDevice, so later tests still find it running.
 */
package yc.com.by.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.by.start.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page and the pages it opens (normal state) against the purifier stand-in of home-device.json. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static final String DID = "D0010000000A0001";
	private static Process server;
	private static Process device;

	@BeforeClass
	public static void startStandIns() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/home-server.json");
		// Kept separate so a test that stops the device can start it again with the same state
		// file.
		device = startDevice();
	}

	private static Process startDevice() throws Exception {
		return AppHost.startStandIn("stubs/device/device.py", "--state", "src/test/resources/home-device.json");
	}

	@AfterClass
	public static void stopStandIns() {
		server.destroy();
		device.destroy();
	}

	@Before
	public void choosePurifier() {
		// Runs before each test; a test that clears these keys calls it again to pick the purifier
		// back.
		BySPUtils.put(x.app(), "", "udp_did", DID);
		BySPUtils.put(x.app(), "", "udp_token", "home-token-00001");
	}

	/** Launches home and waits until the purifier's first answer is shown. */
	private static HomePageActivity connectedHome() {
		final HomePageActivity home = AppHost.launch(HomePageActivity.class);
		// Waits up to 5 s for the connected status, which shows the device has answered.
		assertTrue(AppHost.runUntil(() -> text(home, R.id.txt_zhuangtai).equals("已连接"), 5000));
		return home;
	}

	/** Taps the view and returns the activity the app starts (null when none). */
	private static Class<?> open(Activity activity, int id) throws Exception {
		AppHost.click(activity, id);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call sees only this tap;
		// null means the tap started nothing.
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	private static String drawnText(View view) {
		Canvas canvas = new Canvas();
		view.draw(canvas);
		// Reads only the first text drawn; the ring's percentage is expected to be that first
		// draw.
		return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text;
	}

	@Test
	public void homeShowsPurifierReadings() {
		HomePageActivity home = connectedHome();
		assertEquals("012", text(home, R.id.currentTDS));
		assertEquals("过滤后的水质可直接饮用", text(home, R.id.txtTDSHe));
		assertEquals("0.25MPa", text(home, R.id.currentpressure));
		assertEquals("86.21", text(home, R.id.waterCont));
		assertEquals("当前状态：制作可直接饮用的纯净水", text(home, R.id.textAF));
		assertFalse(home.findViewById(R.id.faultStateBtn).isShown());
		// the fifth filter has 20 hours left
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, "五级滤芯需要更换了！", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void aShortPauseKeepsOnePollingLoop() throws Exception {
		// The controller lets the test pause and resume the same activity directly.
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
		// Waits until exactly one poll is queued, the steady state of the loop.
		assertTrue(AppHost.runUntil(() -> queuedPolls(home.get()) == 1, 5000));
		home.pause().resume();
		// For 4 s, checked every 100 ms, a second loop started by the resume would show up as two
		// queued polls.
		for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; AppHost.run(100)) {
			assertTrue(queuedPolls(home.get()) <= 1);
		}
	}

	/** The home page's next polls waiting in the main looper's queue. */
	private static int queuedPolls(HomePageActivity home) throws Exception {
		// Reads private fields by reflection: the activity's mHandler and the framework's queue
		// head and message links.
		Field handler = HomePageActivity.class.getDeclaredField("mHandler");
		Field first = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		handler.setAccessible(true);
		first.setAccessible(true);
		next.setAccessible(true);
		int polls = 0;
		// Walks the queue as a linked list from its head message through each message's next.
		for (Message m = (Message) first.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
			// Compared by identity, so only messages sent through this activity's handler count.
			if (m.getTarget() == handler.get(home)) {
				polls++;
			}
		}
		return polls;
	}

	@Test
	public void homeWithoutPurifierOrAnswerSaysSo() throws Exception {
		BySPUtils.put(x.app(), "", "udp_did", "");
		BySPUtils.put(x.app(), "", "udp_token", "");
		AppHost.launch(HomePageActivity.class);
		// With no did stored, home asks for a device to be chosen.
		assertEquals("请选择设备", AppHost.toast());

		choosePurifier();
		// waitFor makes sure the device process has ended before home launches, so nothing answers
		// its polls.
		device.destroy();
		device.waitFor();
		try {
			HomePageActivity home = AppHost.launch(HomePageActivity.class);
			// the first try waits 10 s for an answer
			assertTrue(AppHost.runUntil(() -> "正在获取设备数据!".equals(AppHost.toast()), 12000));
			assertEquals("请连接设备", text(home, R.id.txt_zhuangtai));
			// null: the tap started no activity, because the device never answered.
			assertNull(open(home, R.id.tdsBtn));
			assertEquals("请重试或重新连接设备!", AppHost.toast());
		} finally {
			device = startDevice();
		}
	}

	@Test
	public void homeOpensPagesOnlyWhenConnected() throws Exception {
		BySPUtils.put(x.app(), "", "udp_did", "");
		HomePageActivity home = AppHost.launch(HomePageActivity.class);
		// With no did, each of the five buttons starts nothing and gives the same toast.
		for (int id : new int[]{R.id.startwater_btin, R.id.currentWork, R.id.tdsBtn, R.id.stateBtn, R.id.currtentStareNew}) {
			assertNull(open(home, id));
			assertEquals("正在获取设备数据!", AppHost.toast());
		}

		choosePurifier();
		home = connectedHome();
		assertEquals(WaterAmountActivity.class, open(home, R.id.startwater_btin));
		assertEquals(FilterStateActivity.class, open(home, R.id.currentWork));
		assertEquals(TDSActivity.class, open(home, R.id.tdsBtn));
		assertEquals(FlushActivity.class, open(home, R.id.stateBtn));
		assertEquals(StareNewActivity.class, open(home, R.id.currtentStareNew));
	}

	@Test
	public void filterStateShowsFiveFilters() {
		AppHost.click(connectedHome(), R.id.currentWork);
		List<String> texts = AppHost.texts(AppHost.follow(500));
		// texts.toString() as the message lists every text on the page when the check fails.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
				"第一级滤芯:高精过滤棉", "预计剩余天数182天", "50.0%",
				"第二级滤芯:颗粒活性炭", "预计剩余天数365天", "100.0%",
				"第三级滤芯:超滤膜", "第四级滤芯:反渗透膜", "预计剩余天数547天",
				"第五级滤芯:后置活性炭", "预计剩余小时20小时", "0.2%")));
	}

	@Test
	public void tdsPageShowsRemovalScoreAndRank() {
		AppHost.click(connectedHome(), R.id.tdsBtn);
		final Activity tds = AppHost.follow(1500);
		assertEquals("186", text(tds, R.id.tds_inTv));
		assertEquals("12", text(tds, R.id.tds_outTv));
		assertEquals("86", text(tds, R.id.waterGrade));
		// The two TDS readings and the score show at once, while the rank arrives later, so it is
		// polled.
		assertTrue(AppHost.runUntil(() -> text(tds, R.id.txtChina).equals("67%"), 3000));
		// the ring counts up to the removal percent
		assertTrue(AppHost.runUntil(() -> drawnText(tds.findViewById(R.id.percentProgress)).equals("93%"), 3000));
	}

	@Test
	public void normalStatePageShowsScoreAndRank() {
		AppHost.click(connectedHome(), R.id.currtentStareNew);
		final Activity state = AppHost.follow(500);
		assertEquals(StareNewActivity.class, state.getClass());
		assertEquals("86", text(state, R.id.tvZong));
		// The score and the water figure are checked as the page shows them; the rank comes later
		// and is polled.
		assertEquals("238.55", text(state, R.id.tvShui));
		assertTrue(AppHost.runUntil(() -> text(state, R.id.tvChina).equals("67%"), 3000));
	}
}
