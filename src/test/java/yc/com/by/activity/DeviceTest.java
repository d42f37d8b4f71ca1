/*
 * Tests the device list, editing, deleting and adding a purifier by hand against the stub server
 * of devices.json. openList picks the user by writing PersonData_uid, launches the list and waits
 * until the device panel is filled. stored() joins the three keys that hold the chosen device,
 * which the tests compare after each switch. Regions are chosen by real touch drags: pickRegion
 * finds the popup's wheels and drag moves each one by whole rows. Each test uses its own user (7,
 * 8 or 9), so changes the server keeps from one test do not reach another.
 */
package yc.com.by.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.by.widget.addresspicker.AddressPicker;
import com.by.widget.addresspicker.WheelView;
import com.dalmenix.bywaterpurifier.IntranetDeviceActivity;
import com.dalmenix.bywaterpurifier.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device list, editing and deleting a purifier, adding one by hand. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen, so the list shows every row below the device panel.
@Config(qualifiers = "w400dp-h900dp")
public class DeviceTest {
	/**
	 * Shared by all tests: started before the first, destroyed after the last.
	 */
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppHost.startStandIn("stubs/server/server.py", "--data", "src/test/resources/devices.json");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Test
	public void listKeepsCurrentDeviceSwitchesAfterAskingAndOffersThreeWaysToAdd() {
		// User 7 has no stored choice yet, so the list picks its first device and writes that
		// device's key id, did and token.
		DeviceManagerActivity list = openList("7");
		assertEquals("默认选中第一台设备", AppHost.toast());
		assertEquals("厨房", AppHost.text(list, R.id.device_name));
		assertEquals("浙江省杭州市西湖区文三路1号", AppHost.text(list, R.id.device_address));
		// stored() gives key id, did and token separated by spaces; "11 A1 t1" is device 11 with
		// did A1 and token t1.
		assertEquals("11 A1 t1", stored());
		assertTrue(marked(list, 0) && !marked(list, 1));

		ListView rows = list.findViewById(R.id.deviceLv);
		// Tapping the row already chosen only toasts; a different row must ask for confirmation
		// before switching.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals("已选择该设备", AppHost.toast());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否切换至该台设备？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Gives the switch 300 ms to redraw the panel and the row marks.
		AppHost.run(300);
		assertEquals("客厅", AppHost.text(list, R.id.device_name));
		assertEquals("12 B2 t2", stored());
		assertTrue(marked(list, 1) && !marked(list, 0));
		// Back on the list later, the stored choice is the one shown.
		list = openList("7");
		assertEquals("客厅", AppHost.text(list, R.id.device_name));

		// Parallel arrays: each menu entry's view id and the activity it must start, matched by
		// index.
		int[] ways = { R.id.connect_auto, R.id.connect_addwifi, R.id.adddevice };
		Class<?>[] screens = { ConfirmLinkActivity.class, IntranetDeviceActivity.class, AddWifiSheBeiActivity.class };
		for (int i = 0; i < ways.length; i++) {
			// The add menu is opened again on each pass; getNextStartedActivity removes the intent
			// it returns, so each check sees only that pass's start.
			AppHost.click(list, R.id.add);
			popup().findViewById(ways[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void editSendsNameAndRegionThenDeleteRemovesTheDevice() {
		// User 8's current device opens in the edit screen with its name and region filled in.
		AppHost.click(openList("8"), R.id.deviceEdit);
		Activity edit = AppHost.follow(500);
		assertEquals(EditDeviceActivity.class, edit.getClass());
		assertEquals("书房", AppHost.text(edit, R.id.edit_name));
		assertEquals("浙江省杭州市西湖区", AppHost.text(edit, R.id.edit_location));
		((EditText) edit.findViewById(R.id.edit_name)).setText("");
		AppHost.click(edit, R.id.sureEdit);
		// An empty name is refused locally, before any request.
		assertEquals("设备名称不能为空！", AppHost.toast());

		((EditText) edit.findViewById(R.id.edit_name)).setText("主卧");
		AppHost.click(edit, R.id.edit_location);
		// Province row 4, city row 2, district row 2 of the picker give the region checked below.
		pickRegion(4, 2, 2);
		assertEquals("安徽省巢湖市无为县", AppHost.text(edit, R.id.edit_location));
		AppHost.click(edit, R.id.sureEdit);
		assertTrue(AppHost.runUntil(edit::isFinishing, 5000));
		assertEquals("修改成功！", AppHost.toast());
		DeviceManagerActivity list = openList("8");
		assertEquals("主卧", AppHost.text(list, R.id.device_name));
		// The street part of the address is kept; only the region before it changes.
		assertEquals("安徽省巢湖市无为县文三路2号", AppHost.text(list, R.id.device_address));

		AppHost.click(list, R.id.deviceEdit);
		edit = AppHost.follow(500);
		AppHost.click(edit, R.id.deleteCurrentDevice);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除吗", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(edit::isFinishing, 5000));
		assertEquals("删除成功", AppHost.toast());
		list = openList("8");
		// With the edited device deleted, user 8's remaining device becomes the one shown and the
		// list has one row.
		assertEquals("阳台", AppHost.text(list, R.id.device_name));
		assertEquals(1, ((ListView) list.findViewById(R.id.deviceLv)).getCount());
	}

	@Test
	public void addByHandSendsIdModelAndPassword() {
		AppHost.click(openList("9"), R.id.add);
		popup().findViewById(R.id.adddevice).performClick();
		Activity add = AppHost.follow(500);
		assertEquals(AddWifiSheBeiActivity.class, add.getClass());
		((EditText) add.findViewById(R.id.edit_ID)).setText("F1");
		((EditText) add.findViewById(R.id.edit_version)).setText("BY-300");
		AppHost.click(add, R.id.sureEdit);
		// ID and model are filled but the password is empty, so saving stops at the password
		// prompt.
		assertEquals("请输入密码...", AppHost.toast());
		((EditText) add.findViewById(R.id.edit_install_pas)).setText("p3");
		AppHost.click(add, R.id.edit_location);
		pickRegion(4, 2, 2);
		AppHost.click(add, R.id.sureEdit);
		// The screen stays open after the duplicate refusal, so only the ID needs changing for the
		// retry.
		assertTrue(AppHost.toastIs("该设备已添加")); // the server holds F1 for this user already
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.edit_ID)).setText("C3");
		AppHost.click(add, R.id.sureEdit);
		assertTrue(AppHost.runUntil(add::isFinishing, 5000));
		assertEquals("添加设备成功！", AppHost.toast());

		DeviceManagerActivity list = openList("9");
		ListView rows = list.findViewById(R.id.deviceLv);
		assertEquals(2, rows.getCount());
		// Row 1 is the device just added; confirming the switch stores its ID as the did and the
		// entered password as the token.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.run(300);
		assertEquals("清源", AppHost.text(list, R.id.device_name));
		assertEquals("BY-300", AppHost.text(list, R.id.device_version));
		assertEquals("C3", AppHost.text(list, R.id.device_ID));
		assertTrue(stored().endsWith(" C3 p3"));
	}

	/** Opens the device list as the given user and waits for the current device to show. */
	private static DeviceManagerActivity openList(String uid) {
		BySPUtils.put(x.app(), null, "PersonData_uid", uid);
		DeviceManagerActivity list = AppHost.launch(DeviceManagerActivity.class);
		// Waits up to 5 s for the device name, which shows the list has loaded its current device.
		assertTrue(AppHost.runUntil(() -> !AppHost.text(list, R.id.device_name).isEmpty(), 5000));
		return list;
	}

	private static String stored() {
		// Missing keys read as "", so an empty store gives two spaces.
		return BySPUtils.get(x.app(), null, "current_device_key_id", "") + " "
				+ BySPUtils.get(x.app(), null, "udp_did", "") + " " + BySPUtils.get(x.app(), null, "udp_token", "");
	}

	/** Whether the row shows the "selected" mark. */
	private static boolean marked(Activity list, int row) {
		// Lets the list redraw before reading the mark; a row counts as marked only when its
		// background was created from R.drawable.xuanzhong.
		AppHost.run(100);
		View mark = ((ListView) list.findViewById(R.id.deviceLv)).getChildAt(row).findViewById(R.id.xuanzhong);
		return shadowOf(mark.getBackground()).getCreatedFromResId() == R.drawable.xuanzhong;
	}

	private static View popup() {
		// The menus and the region picker are PopupWindows, so the newest one must be showing for
		// the next tap to land in it.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** Drags the region picker's wheels to the given rows (province first: it refills the others) and confirms. */
	static void pickRegion(int province, int city, int district) {
		// Lets the popup lay out, so the wheels have their height.
		AppHost.run(100);
		View popup = popup();
		AddressPicker picker = popup.findViewById(R.id.addressPicker);
		int[] rows = { province, city, district };
		// Wheels are the picker's children in order province, city, district.
		for (int i = 0; i < rows.length; i++) {
			drag((WheelView) picker.getChildAt(i), rows[i]);
		}
		popup.findViewById(R.id.confirm).performClick();
	}

	/**
	 * A finger dragging the wheel up by the given number of rows plus a third, then lifted; the
	 * wheel snaps back to the row. The first move only passes the touch slop, which the wheel does
	 * not scroll by.
	 */
	private static void drag(WheelView wheel, int rows) {
		// The wheel height is split into five rows; the assertion fails if the wheel has not been
		// laid out yet. For example, a height of 250 gives rows of 50 px, and 4 rows give a drag
		// of 216.7 px.
		int row = wheel.getHeight() / 5;
		assertTrue(row > 0);
		float y = wheel.getHeight();
		// The extra third of a row is under half a row, so on release the wheel snaps back to
		// exactly the requested row.
		float distance = rows * row + row / 3f;
		long down = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		// One move of slop + 1 px uses up the touch slop, so the four moves below scroll the whole
		// distance.
		y -= ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 10, y, 0));
		// Four equal steps 20 ms apart, each at a quarter of the distance further up.
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 + 20 * i, MotionEvent.ACTION_MOVE, 10, y - distance * i / 4, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10, y - distance, 0));
		// 400 ms lets the snap-back finish before the current item is read.
		AppHost.run(400);
		assertEquals(rows, wheel.getCurrentItem());
	}

}
