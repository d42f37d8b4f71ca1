package yc.com.by.activity;

import android.app.Activity;
import android.view.ViewGroup;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Water totals and saving, the day and month charts, a chart's history list. */
@RunWith(RobolectricTestRunner.class)
public class WaterAmountTest {
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/water.json");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Test
	public void totalsChartsAndHistoryFromTheServersReadings() {
		BySPUtils.put(x.app(), null, "udp_did", "W1");
		WaterAmountActivity water = open();
		// allSave 19.00 is the UF 7.0 plus the RO 12.0, shown with two decimals.
		assertEquals("7.0升 12.0升 19.00升 32.22", AppHost.text(water, R.id.ufSave) + " " + AppHost.text(water, R.id.roSave) + " "
				+ AppHost.text(water, R.id.allSave) + " " + AppHost.text(water, R.id.saveCount));
		// Days 5-31, 6-1 (two readings) and 6-2: the newest day's flows and the mean of the three.
		assertEquals("3.0 6.0 日平均值：2.33 日平均值：4.0", AppHost.text(water, R.id.dayUfCapacityTv) + " "
				+ AppHost.text(water, R.id.dayRoCapacityTv) + " " + AppHost.text(water, R.id.day_uf_avgTv) + " " + AppHost.text(water, R.id.day_ro_avgTv));
		// June's UF 5.5 is 3.0 + 2.5; the means over May and June are (5.5 + 1.5) / 2 = 3.5 for UF
		// and (10.0 + 2.0) / 2 = 6.0 for RO.
		assertEquals("5.5 10.0 月平均值：3.5 月平均值：6.0", AppHost.text(water, R.id.monthUfCapacityTv) + " "
				+ AppHost.text(water, R.id.monthRoCapacityTv) + " " + AppHost.text(water, R.id.month_uf_avgTv) + " " + AppHost.text(water, R.id.month_ro_avgTv));

		AppHost.click(water, R.id.dayUFChart);
		Activity history = AppHost.follow(500);
		assertEquals(HistoryDataActivity.class, history.getClass());
		assertEquals("每日UF膜历史数据", AppHost.text(history, R.id.historyTitle));
		// The daily UF readings 3.0 + 2.5 + 1.5 = 7.0 give both the UF total and the day mean 7.0
		// / 3 = 2.33; the list runs newest first.
		assertTrue(String.join("|", AppHost.texts(history)).endsWith("首页|6月2日|3.0|6月1日|2.5|5月31日|1.5"));

		water = open();
		water.findViewById(R.id.tv_month).performClick();
		AppHost.click(water, R.id.monthROChart);
		history = AppHost.follow(500);
		assertEquals("每月RO膜历史数据", AppHost.text(history, R.id.historyTitle));
		assertTrue(String.join("|", AppHost.texts(history)).endsWith("首页|2024年6月|10.0|2024年5月|2.0"));
	}

	@Test
	public void recreatedScreenKeepsOneFragmentPerTab() {
		BySPUtils.put(x.app(), null, "udp_did", "W1");
		ActivityController<WaterAmountActivity> water = Robolectric.buildActivity(WaterAmountActivity.class).setup();
		water.recreate();
		// recreate rebuilds the screen from saved state; two children means the restored fragments
		// were not added a second time.
		assertEquals(2, ((ViewGroup) water.get().findViewById(R.id.fragmentContent)).getChildCount());
	}

	/** Opens the water amount screen and waits for the totals and both charts to come in. */
	private static WaterAmountActivity open() {
		WaterAmountActivity water = AppHost.launch(WaterAmountActivity.class);
		// The starting values are 0.0升 and means ending in ：0; this waits up to 5000 ms for all
		// three to change.
		assertTrue(AppHost.runUntil(() -> !AppHost.text(water, R.id.allSave).equals("0.0升")
				&& !AppHost.text(water, R.id.day_uf_avgTv).endsWith("：0") && !AppHost.text(water, R.id.month_uf_avgTv).endsWith("：0"), 5000));
		return water;
	}
}
