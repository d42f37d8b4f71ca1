/*
 * Robolectric tests drive the sign-up and sign-in screens against the stub server process started
 * once per class from accounts.json. Each test types into views, taps them, and then checks three
 * things: the toast, the activity the app moves to, and values kept through BySPUtils. The server
 * process, the static WeChatConstant.code and the stored preferences are shared, so @After clears
 * the code between tests. smsCode supplies the six-digit code that the register, forgot-password
 * and bind-phone steps need after their code button is tapped.
 */
package yc.com.by.activity;

import android.widget.TextView;

import com.by.constants.WeChatConstant;
import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.BindPhoneActivity;
import com.dalmenix.bywaterpurifier.R;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import f21.com.by.activity.FlashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Splash, register, log in, forgot password, WeChat login, bind phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One server process serves every test in the class; it is started before the first test and
	 * destroyed after the last.
	 */
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/accounts.json");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@After
	public void forgetWeChatCode() {
		// The field is static, so a code left by one test ("wx-code-6" or "wx-code-7") would still
		// be pending when the next test launches LoginActivity, which exchanges a pending code on
		// resume.
		WeChatConstant.code = null;
	}

	/** The SMS code the server answers: the screens show it in a toast. */
	private static String smsCode() {
		// Waits up to 5000 ms for a toast of exactly six digits. String.valueOf turns a missing
		// toast into "null", which never matches, so polling before any toast appears cannot
		// throw.
		assertTrue(AppHost.runUntil(() -> String.valueOf(AppHost.toast()).matches("\\d{6}"), 5000));
		return AppHost.toast();
	}

	private static Object saved(String key) {
		// The "" default makes an absent key compare equal to "", which the WeChat test relies on
		// for the cleared mobile.
		return BySPUtils.get(x.app(), null, key, "");
	}

	/**
	 * Writes the three keys the splash reads to log in by itself; 13800000011 with "secret11" is
	 * the pair that logIn shows the server accepts.
	 */
	private static void savedLogin(String password) {
		BySPUtils.put(x.app(), null, "is_logined", true);
		BySPUtils.put(x.app(), null, "user_ID", "13800000011");
		BySPUtils.put(x.app(), null, "user_key", password);
	}

	@Test
	public void splashLogsInWithSavedLogin() {
		savedLogin("secret11");
		AppHost.launch(FlashActivity.class);
		assertEquals(HomePageActivity.class, AppHost.follow(2000).getClass());
		// A stored password the server now rejects sends the splash to GuideActivity instead of
		// home.
		savedLogin("changed elsewhere");
		AppHost.launch(FlashActivity.class);
		assertEquals(GuideActivity.class, AppHost.follow(2000).getClass());
	}

	@Test
	public void registerWithSmsCode() {
		RegisterActivity reg = AppHost.launch(RegisterActivity.class);
		// Ten digits, one short of a phone number, is refused before any request is sent.
		AppHost.type(reg, R.id.rstPhone, "1380000001");
		AppHost.click(reg, R.id.rstGetPIN);
		assertEquals("请输入正确的手机号", AppHost.toast());
		AppHost.type(reg, R.id.rstPhone, "13800000013");
		AppHost.click(reg, R.id.rstGetPIN);
		TextView resend = reg.findViewById(R.id.rstGetPIN);
		// The resend button starts at 60 s and is disabled; waiting for the 59 s text below proves
		// the countdown actually ticks.
		assertEquals("(60s)后可重发", resend.getText().toString());
		assertFalse(resend.isEnabled());
		String code = smsCode();
		assertTrue(AppHost.runUntil(() -> resend.getText().toString().equals("(59s)后可重发"), 3000));
		AppHost.type(reg, R.id.rstKey, "pw13");
		// Passwords differ ("pw13" against "pw31"), so completion must stop with the mismatch
		// toast even with a valid code.
		AppHost.type(reg, R.id.rstsureKey, "pw31");
		AppHost.type(reg, R.id.rstPIN, code);
		AppHost.click(reg, R.id.completeBtn);
		assertEquals("密码与确认密码不一致", AppHost.toast());
		AppHost.type(reg, R.id.rstsureKey, "pw13");
		AppHost.click(reg, R.id.completeBtn);
		assertTrue(AppHost.toastIs("注册成功！"));
		assertEquals(LoginActivity.class, AppHost.follow(500).getClass());
	}

	@Test
	public void logIn() {
		LoginActivity login = AppHost.launch(LoginActivity.class);
		AppHost.type(login, R.id.loginID, "13800000011");
		// A wrong password must leave the button reading its idle label again, so a second attempt
		// is possible.
		AppHost.type(login, R.id.loginKey, "secret");
		AppHost.click(login, R.id.loginBtn);
		assertTrue(AppHost.toastIs("密码错误"));
		assertEquals("登录", ((TextView) login.findViewById(R.id.loginBtn)).getText().toString());
		AppHost.type(login, R.id.loginKey, "secret11");
		AppHost.click(login, R.id.loginBtn);
		assertEquals(HomePageActivity.class, AppHost.follow(2000).getClass());
		// The uid "11" comes from the server's login answer and is stored under PersonData_uid.
		assertEquals("11", saved("PersonData_uid"));
	}

	@Test
	public void forgotPassword() {
		ForgetKeyActivity forget = AppHost.launch(ForgetKeyActivity.class);
		AppHost.type(forget, R.id.fgtPhone, "12800000012");
		AppHost.click(forget, R.id.fgtGetPIN);
		assertEquals("请输入正确的手机号", AppHost.toast());
		AppHost.type(forget, R.id.fgtPhone, "13800000012");
		AppHost.click(forget, R.id.fgtGetPIN);
		AppHost.type(forget, R.id.fgtPIN, smsCode());
		AppHost.type(forget, R.id.fgtKey, "new12");
		AppHost.type(forget, R.id.fgtsureKey, "new21");
		AppHost.click(forget, R.id.fgtPress);
		assertEquals("密码与确认密码不一致", AppHost.toast());
		AppHost.type(forget, R.id.fgtsureKey, "new12");
		AppHost.click(forget, R.id.fgtPress);
		assertTrue(AppHost.toastIs("修改成功！"));
		assertTrue(forget.isFinishing());
	}

	@Test
	public void weChatLogin() {
		AppHost.playWeChat();
		// An earlier phone login's record is still stored.
		BySPUtils.put(x.app(), null, "PersonData_uid", "11");
		BySPUtils.put(x.app(), null, "PersonData_mobile", "13800000011");
		AppHost.click(AppHost.launch(LoginActivity.class), R.id.weixin_login);
		// Cancel and denial each get their own toast and no navigation; only ERR_OK with a code
		// goes on to the server exchange.
		AppHost.weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
		assertEquals("用户取消授权", AppHost.toast());
		AppHost.weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
		assertEquals("用户拒绝授权", AppHost.toast());
		AppHost.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-6");
		assertTrue(AppHost.toastIs("登录成功"));
		assertEquals(BindPhoneActivity.class, AppHost.follow(500).getClass());
		assertEquals("16", saved("PersonData_uid")); // the user the server holds for wx-code-6
		// The WeChat user has no phone on the server, so the old mobile is cleared and the app
		// asks to bind one.
		assertEquals("", saved("PersonData_mobile"));

		// The register screen asks WeChat too.
		AppHost.click(AppHost.launch(RegisterActivity.class), R.id.weixinLoginBtn);
		AppHost.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-6");
		// On the register screen the returned code is kept in the static field; @After clears it.
		assertEquals("wx-code-6", WeChatConstant.code);
	}

	@Test
	public void bindPhoneAfterWeChatLogin() {
		// A code set before launch plays the part of a WeChat answer that has not yet been
		// exchanged.
		WeChatConstant.code = "wx-code-7";
		AppHost.launch(LoginActivity.class); // exchanges the WeChat code on resume
		BindPhoneActivity bind = (BindPhoneActivity) AppHost.follow(2000);
		// Nine digits are rejected before any SMS request.
		AppHost.type(bind, R.id.et_mobile, "138000000");
		AppHost.click(bind, R.id.rstGetPIN);
		assertEquals("请输入正确的手机号", AppHost.toast());
		AppHost.type(bind, R.id.et_mobile, "13800000014");
		AppHost.click(bind, R.id.rstGetPIN);
		AppHost.type(bind, R.id.et_code, smsCode());
		AppHost.click(bind, R.id.btn_bind);
		assertEquals(HomePageActivity.class, AppHost.follow(2000).getClass());
		assertEquals("13800000014", saved("PersonData_mobile"));
		// The server keeps the phone with that WeChat user: the next WeChat login goes home.
		BySPUtils.put(x.app(), null, "PersonData_mobile", "");
		WeChatConstant.code = "wx-code-7";
		AppHost.launch(LoginActivity.class);
		assertEquals(HomePageActivity.class, AppHost.follow(2000).getClass());
		assertEquals("13800000014", saved("PersonData_mobile"));
	}
}
