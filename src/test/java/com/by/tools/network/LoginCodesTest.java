package com.by.tools.network;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The login decoder's code mapping, through NetDataOperator and the wire: the server's codes, no
 * server (-10) and an answer that is not JSON (-11). Each test runs its own server on 8080.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCodesTest {

	private static int login(String user, String password) {
		// MIN_VALUE marks "no answer yet", since every code the callback can report is distinct
		// from it.
		int[] result = {Integer.MIN_VALUE};
		new NetDataOperator().loginUser(user, password, code -> result[0] = code);
		assertTrue(AppHost.runUntil(() -> result[0] != Integer.MIN_VALUE, 5000));
		return result[0];
	}

	@Test
	public void serverCodesMapToLoginResults() throws Exception {
		Process server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/accounts.json");
		try {
			// Each wrong or missing credential maps to its own result: 1, 2 and 3. Only 0, the
			// matching pair, saves the user's uid and mobile under the PersonData_ keys.
			assertEquals(1, login("13900000000", "secret11"));
			assertEquals(2, login("13800000011", "secret"));
			assertEquals(3, login("", "secret11"));
			assertEquals(0, login("13800000011", "secret11"));
			assertEquals("11", BySPUtils.get(x.app(), null, "PersonData_uid", ""));
			assertEquals("13800000011", BySPUtils.get(x.app(), null, "PersonData_mobile", ""));
		} finally {
			server.destroy();
			// waitFor makes sure the script has exited and freed port 8080 before another test
			// binds it.
			server.waitFor();
		}
	}

	@Test
	public void noServerAndNonJsonAnswerAreNetworkErrors() throws Exception {
		// Both network errors, -10 with nothing listening and -11 with a non-JSON body, reach the
		// login callback as -1.
		assertEquals(-1, login("13800000011", "secret11")); // -10: nothing listens on 8080
		// A backlog of 0 leaves the queue length to the system default.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		busy.createContext("/", exchange -> {
			byte[] body = "Service busy".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		busy.start();
		try {
			assertEquals(-1, login("13800000011", "secret11")); // -11
			String[] error = {null};
			// The WeChat login takes the same path, but its onNetError receives the raw body of
			// the answer that was not JSON.
			new NetDataOperator().loginUserWechat("wx", new NetDataManager.OnPersonLoginWechatCallback() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onParamsError(String ex) {
				}

				@Override
				public void onNetError(String ex) {
					error[0] = ex;
				}
			});
			assertTrue(AppHost.runUntil(() -> error[0] != null, 5000));
			assertEquals("Service busy", error[0]); // -11 hands on the answer's body
		} finally {
			busy.stop(0);
		}
	}
}
