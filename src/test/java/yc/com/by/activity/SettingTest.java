package yc.com.by.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.x;

import java.util.Arrays;

import f21.com.by.activity.FlashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, change password, set email and nickname. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Static, so the class-level start and stop share one process for all tests in the class.
	 */
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/settings.json");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	/** Logged in as user 21. */
	@Before
	public void loggedIn() {
		BySPUtils.put(x.app(), null, "PersonData_uid", "21");
		BySPUtils.put(x.app(), null, "PersonData_mobile", "13800000021");
		BySPUtils.put(x.app(), null, "PersonData_email", "ann@example.com");
	}

	/**
	 * Clicks the given button of the latest AlertDialog, so a dialog must be showing; then lets
	 * 100 ms pass for the request and toast the answer sets off.
	 */
	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		AppHost.run(100);
	}

	@Test
	public void settingsSwitchesAndExit() {
		AppHost.click(AppHost.launch(HomePageActivity.class), R.id.homepage_setting);
		Activity settings = AppHost.follow(500);
		assertEquals(SettingActivity.class, settings.getClass());
		assertTrue(AppHost.texts(settings).containsAll(Arrays.asList("13800000021", "1.0")));
		ToggleButton push = settings.findViewById(R.id.tgb_push);
		ToggleButton filter = settings.findViewById(R.id.tgb_change);
		push.performClick();
		// Declining the confirm dialog leaves the toggle checked, so a switch takes effect only
		// once confirmed.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(push.isChecked());
		push.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHost.toastIs("更改成功！"));
		assertFalse(push.isChecked());
		// Reading without a stored value would give the default true, so false proves the setting
		// was written.
		assertEquals(false, BySPUtils.get(x.app(), null, "is_push", true));
		BySPUtils.put(x.app(), null, "PersonData_uid", "99"); // a user the server doesn't know
		filter.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHost.toastIs("用户不存在"));
		// The refused change leaves the filter toggle checked.
		assertTrue(filter.isChecked());
		// the next save, push on again, keeps the filter reminder the screen shows
		BySPUtils.put(x.app(), null, "PersonData_uid", "21");
		// Turning push back on opens no dialog: the save and its toast follow the tap directly.
		push.performClick();
		assertTrue(AppHost.toastIs("更改成功！"));
		assertTrue(filter.isChecked());
		// Read with a default of false, so true proves this save also wrote is_notification.
		assertEquals(true, BySPUtils.get(x.app(), null, "is_notification", false));
		// back on the confirm dialog: push stays on
		push.performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		AppHost.run(100);
		assertTrue(push.isChecked());
		// a saved login that the start would use (user 22: changePassword leaves it alone)
		BySPUtils.put(x.app(), null, "is_logined", true);
		BySPUtils.put(x.app(), null, "user_ID", "13800000022");
		BySPUtils.put(x.app(), null, "user_key", "pw22");
		AppHost.click(settings, R.id.exitLogin);
		assertEquals(GuideActivity.class, AppHost.follow(500).getClass());
		// The next start does not log the old user back in.
		AppHost.launch(FlashActivity.class);
		assertEquals(GuideActivity.class, AppHost.follow(2000).getClass());
	}

	@Test
	public void changePassword() {
		ModifyKeyActivity modify = AppHost.launch(ModifyKeyActivity.class);
		AppHost.type(modify, R.id.resetCurrentKey, "old");
		AppHost.type(modify, R.id.resetNewKey, "new21");
		// The old password "old" is also wrong, so getting the mismatch toast shows the repeat
		// check runs before the old password is tried.
		AppHost.type(modify, R.id.repeatNewKey, "new12");
		AppHost.click(modify, R.id.finishResetKey);
		assertEquals("新密码与确认密码不一致", AppHost.toast());
		AppHost.type(modify, R.id.repeatNewKey, "new21");
		AppHost.click(modify, R.id.finishResetKey);
		assertTrue(AppHost.toastIs("原密码错误"));
		AppHost.type(modify, R.id.resetCurrentKey, "old21");
		AppHost.click(modify, R.id.finishResetKey);
		assertTrue(AppHost.toastIs("修改成功"));
		assertTrue(modify.isFinishing());
	}

	@Test
	public void setEmailAndNickname() {
		SetEmailActivity email = AppHost.launch(SetEmailActivity.class);
		assertEquals("ann@example.com", ((EditText) email.findViewById(R.id.emailEt)).getText().toString());
		AppHost.type(email, R.id.emailEt, "ann@water.example");
		AppHost.click(email, R.id.emailSettingSave);
		// The save waits on the server, so the test polls for up to 5000 ms for the screen to
		// close.
		assertTrue(AppHost.runUntil(email::isFinishing, 5000));
		ShadowActivity shown = shadowOf(email);
		// Result code 3 and the EMAIL extra carry the new address back to the caller; the nickname
		// screen answers with code 2.
		assertEquals(3, shown.getResultCode());
		assertEquals("ann@water.example", shown.getResultIntent().getStringExtra(PersonalInfoActivity.EMAIL));
		assertEquals("ann@water.example", BySPUtils.get(x.app(), null, "PersonData_email", ""));
		PersonalInfoActivity info = AppHost.launch(PersonalInfoActivity.class);
		AppHost.click(info, R.id.usrName);
		// The cast throws ClassCastException unless tapping usrName opened the nickname screen.
		SetNicknameActivity nickname = (SetNicknameActivity) AppHost.follow(300);
		AppHost.type(nickname, R.id.nickNameEt, "Annie");
		AppHost.click(nickname, R.id.nicknameSettingSave);
		assertTrue(AppHost.runUntil(nickname::isFinishing, 5000));
		assertEquals(2, shadowOf(nickname).getResultCode());
		assertEquals("Annie", BySPUtils.get(x.app(), null, "PersonData_nickname", ""));
	}
}
