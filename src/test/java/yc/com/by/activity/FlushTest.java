/*
 * Runs the flush screen against the stub device of flush-device.json. connectedHome stores the
 * device's did and token and waits for the home page's connected status. openFlush then taps the
 * flush button and follows to FlushActivity. The tests check two things: that rinse commands make
 * the device run, which the home page's polling must show starting and ending, and that a changed
 * rinse period is read back from the device on the next visit.
 */
package yc.com.by.activity;

import android.widget.CheckBox;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import static com.by.start.AppHost.click;
import static com.by.start.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The flush screen (and the home page's polling) against the purifier stand-in of flush-device.json. */
@RunWith(RobolectricTestRunner.class)
public class FlushTest {
	/**
	 * One device process for the whole class, so the rinse period saved in one test is still on
	 * the device when a later test reads it.
	 */
	private static Process device;

	@BeforeClass
	public static void startDevice() throws Exception {
		device = AppHost.startStandIn("stubs/device/device.py", "--state", "src/test/resources/flush-device.json");
	}

	@AfterClass
	public static void stopDevice() {
		device.destroy();
	}

	/** Home, once the purifier answers, then its flush button. */
	private static HomePageActivity connectedHome() {
		BySPUtils.put(x.app(), "", "udp_did", "D0010000000A0003");
		BySPUtils.put(x.app(), "", "udp_token", "flush-token-0003");
		final HomePageActivity home = AppHost.launch(HomePageActivity.class);
		// Waits up to 5 s for the connected status, which appears once the device has answered.
		assertTrue(AppHost.runUntil(() -> text(home, R.id.txt_zhuangtai).equals("已连接"), 5000));
		return home;
	}

	private static FlushActivity openFlush() {
		click(connectedHome(), R.id.stateBtn);
		return (FlushActivity) AppHost.follow(300);
	}

	@Test
	public void flushCommandsCountDownAndThePurifierRinses() {
		final FlushActivity flush = openFlush();
		click(flush, R.id.accumulateWater);
		// The accumulate option is refused with a toast and its box stays unchecked.
		assertEquals("此选项暂不能修改", AppHost.toast());
		assertFalse(((CheckBox) flush.findViewById(R.id.accumulateWater)).isChecked());

		click(flush, R.id.ufFlushBtn);
		assertEquals("正在尝试冲洗...", AppHost.toast());
		// The UF button's label turning into a countdown shows that the command was sent.
		assertTrue(AppHost.runUntil(() -> text(flush, R.id.ufFlushBtn).startsWith("冲洗中1"), 3000));
		assertEquals("已发送冲洗指令！", AppHost.toast());
		click(flush, R.id.roFlushBtn);
		assertTrue(AppHost.runUntil(() -> text(flush, R.id.roFlushBtn).startsWith("冲洗中2"), 3000));

		// home shows both rinses the purifier now runs, then (polling) their end 5 s later
		final HomePageActivity home = AppHost.launch(HomePageActivity.class);
		// Polling must report both rinses together, then the normal state within 10 s once the
		// device ends them.
		assertTrue(AppHost.runUntil(() -> text(home, R.id.textAF)
				.equals("当前状态:超滤膜(UF膜)自动清洁\n\t\t反渗透膜(RO膜)自动清洁"), 3000));
		assertTrue(AppHost.runUntil(() -> text(home, R.id.textAF).equals("当前状态：制作可直接饮用的纯净水"), 10000));
	}

	@Test
	public void ufPeriodReachesThePurifier() {
		FlushActivity flush = openFlush();
		// The device starts with the one-day period checked.
		assertTrue(((CheckBox) flush.findViewById(R.id.oneCheckbox)).isChecked());
		click(flush, R.id.fifteenCheckbox);
		click(flush, R.id.sureFlush);
		// The button shows the saving label until the device answers; finishing within 3 s means
		// the save succeeded.
		assertEquals("正在保存中...", text(flush, R.id.sureFlush));
		assertTrue(AppHost.runUntil(flush::isFinishing, 3000));
		assertEquals("保存成功", AppHost.toast());

		// the purifier now reports a 15-day (360 h) period
		flush = openFlush();
		// The boxes act as one choice: the new period is checked and the old one cleared.
		assertTrue(((CheckBox) flush.findViewById(R.id.fifteenCheckbox)).isChecked());
		assertFalse(((CheckBox) flush.findViewById(R.id.oneCheckbox)).isChecked());
	}
}
