package f21.com.by.activity;


import com.by.constants.WeChatConstant;
import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network test screen. */
@RunWith(RobolectricTestRunner.class)
public class NetTestActivityTest {
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/nettest.json");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@After
	public void reset() {
		// WeChatConstant.code is static, so a value left here would reach the next test.
		WeChatConstant.code = null;
		x.Ext.setDebug(false);
	}

	/** The history entries the fragment logs (their years; it shows nothing else of them). */
	private static long loggedYears() {
		return ShadowLog.getLogs().stream()
				.filter(l -> l.tag.contains("MessageTestFragment") && l.msg.equals("2016")).count();
	}

	@Test
	public void netTestScreen() {
		x.Ext.setDebug(true); // turns on xUtils' LogUtil
		AppHost.playWeChat();
		// With an empty code already set, the screen's launch-time WeChat login fails with the
		// server's missing-parameter toast and leaves the code as it was.
		WeChatConstant.code = "";
		NetTestActivity screen = AppHost.launch(NetTestActivity.class);
		assertTrue(AppHost.toastIs("缺少参数 code"));
		assertEquals("", WeChatConstant.code);
		AppHost.click(screen, R.id.message_wechat_login);
		// The answer carries the request's transaction back through WXEntryActivity. Once login
		// succeeds the code is set back to null and a uid is saved.
		AppHost.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-26");
		assertTrue(AppHost.toastIs("登陆成功"));
		assertNull(WeChatConstant.code);
		assertNotEquals("", BySPUtils.get(x.app(), null, "PersonData_uid", ""));

		AppHost.run(350); // xUtils drops a click within 300 ms of the one before
		screen.findViewById(R.id.message_query_test).performClick();
		// The message query toast starts with the result code and lists the filter reminder but
		// not the old message.
		assertTrue(AppHost.runUntil(() -> String.valueOf(AppHost.toast()).startsWith("code = 0"), 5000));
		assertTrue(AppHost.toast().contains("滤芯提醒"));
		assertFalse(AppHost.toast().contains("旧消息"));
		AppHost.run(350);
		screen.findViewById(R.id.purifier_history_data_days).performClick();
		// The day history logs three entries. The month history adds two more, which brings the
		// running count to five.
		assertTrue(AppHost.runUntil(() -> loggedYears() == 3, 5000));
		AppHost.run(350);
		screen.findViewById(R.id.purifier_history_data_months).performClick();
		assertTrue(AppHost.runUntil(() -> loggedYears() == 5, 5000));
		AppHost.run(350);
		screen.findViewById(R.id.purifier_water_quality_score).performClick();
		assertTrue(AppHost.toastIs("WQS onSuccess 50%"));
	}
}
