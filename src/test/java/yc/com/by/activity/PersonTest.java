/*
 * Robolectric tests that open the personal info, address, about, help and test screens through
 * AppHost and check what they show, store and toast. For the avatar, a gallery activity is added
 * to the shadow package manager and MediaRows is registered under the media authority, so the pick
 * intent resolves and the returned URI leads to a real PNG. swipe feeds the address list synthetic
 * touch gestures.
 */
package yc.com.by.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.by.start.AppHost;
import com.by.utils.BySPUtils;
import com.by.widget.swipemenulistview.SwipeMenuListView;
import com.dalmenix.bywaterpurifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import f21.com.by.activity.UITestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yc.com.by.activity.DeviceTest.pickRegion;

/** Personal info and avatar, addresses, about and help, the test screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	@Test
	public void personalInfoShowsPhoneEmailAndTheAvatarPickedFromTheGallery() throws Exception {
		// Stored before launch: the screen fills its phone and email fields from these keys.
		BySPUtils.put(x.app(), null, "PersonData_mobile", "13800000021");
		BySPUtils.put(x.app(), null, "PersonData_email", "me@example.com");
		PersonalInfoActivity info = AppHost.launch(PersonalInfoActivity.class);
		assertEquals("13800000021", AppHost.text(info, R.id.personal_usrname));
		assertEquals("me@example.com", AppHost.text(info, R.id.personnal_email));
		AppHost.click(info, R.id.personal_info_avatar);
		// No gallery activity is registered yet, so the pick intent resolves to nothing and the
		// screen toasts that no gallery is installed.
		assertEquals("手机并未安装相册", AppHost.toast());

		// A gallery app, and the media store row of the picture it answers with.
		File picture = File.createTempFile("pick", ".png");
		picture.deleteOnExit();
		// A real 40x30 PNG, so the decoded size is known and the cropped size can be checked.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
		IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
		pick.addCategory(Intent.CATEGORY_DEFAULT);
		pick.addDataType("image/*");
		shadowOf(info.getPackageManager()).addActivityIfNotPresent(gallery);
		shadowOf(info.getPackageManager()).addIntentFilterForActivity(gallery, pick);
		ShadowContentResolver.registerProviderInternal("media", new MediaRows(picture.getPath()));

		AppHost.click(info, R.id.personal_info_avatar);
		// The request is taken from the shadow and its own intent is passed back, so receiveResult
		// can match it to the request code the screen used.
		ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The stored path equals the DATA column MediaRows returns, which shows the screen turned
		// the URI into a file path through the resolver.
		assertEquals(picture.getPath(), BySPUtils.get(x.app(), null, "url_user_avatar", ""));
		// Shown cut to a circle: the 40x30 picture becomes 30x30 (the default avatar is 64x64).
		ImageView avatar = info.findViewById(R.id.iv_person_avatar);
		// Polled for up to 3000 ms because the picture is loaded after the result; a width of 30
		// cannot come from the 64-wide default.
		assertTrue(AppHost.runUntil(() -> avatar.getDrawable().getIntrinsicWidth() == 30, 3000));
	}

	@Test
	public void addressSwipeDeletesARowAndTheEditFormTakesTheRegionPicked() {
		SetAddressActivity addresses = AppHost.launch(SetAddressActivity.class);
		SwipeMenuListView rows = addresses.findViewById(R.id.addressSwipeMenuLv);
		assertEquals(3, rows.getCount());
		View row = rows.getChildAt(0);
		// The middle of the first row, so every event of the gesture falls inside it.
		float y = row.getTop() + row.getHeight() / 2f;
		// Right to left, from 20 px short of the right edge to x = 20, which opens the row's menu.
		swipe(rows, rows.getWidth() - 20, 20, y);
		// The menu item "删除" now sits at the row's right end: a tap there.
		swipe(rows, rows.getWidth() - 10, rows.getWidth() - 10, y);
		assertEquals(2, rows.getCount());
		assertEquals(2, AppHost.texts(addresses).stream().filter("张三"::equals).count());

		rows.getChildAt(0).findViewById(R.id.addressEdit).performClick();
		Activity edit = AppHost.follow(300);
		assertEquals(EditAddressActivity.class, edit.getClass());
		assertEquals("张三 13800000000 示例省示例市示例区 示例地址", AppHost.text(edit, R.id.receiverEt) + " " + AppHost.text(edit, R.id.phoneEt)
				+ " " + AppHost.text(edit, R.id.locationEt) + " " + AppHost.text(edit, R.id.addressEt));
		AppHost.click(edit, R.id.locationEt);
		// pickRegion, shared with DeviceTest, makes the choice in the picker that tapping the
		// location field opened.
		pickRegion(4, 2, 2);
		assertEquals("安徽省巢湖市无为县", AppHost.text(edit, R.id.locationEt));
		assertEquals("340000\n341400\n341422", AppHost.toast());
	}

	@Test
	public void aboutShowsNameAndVersionAndHelpLoadsItsPage() {
		SettingActivity settings = AppHost.launch(SettingActivity.class);
		AppHost.click(settings, R.id.about_us);
		Activity about = AppHost.follow(300);
		assertEquals(AboutActivity.class, about.getClass());
		assertEquals("1.0", AppHost.text(about, R.id.aboutVersion));
		AppHost.click(settings, R.id.help_center);
		Activity help = AppHost.follow(300);
		WebView web = help.findViewById(R.id.help_web);
		assertEquals("http://purifier.example:8080/index.php/Jsq/HelpCenter/index", shadowOf(web).getLastLoadedUrl());
		// the page moved to another address: back still leaves
		shadowOf(web).pushEntryToHistory("http://purifier.example:8080/index.php/Jsq/HelpCenter/list");
		AppHost.click(help, R.id.helper_back);
		// It finishes even with a history entry pushed, so the back button closes the screen
		// rather than stepping back in the page.
		assertTrue(help.isFinishing());
	}

	@Test
	public void uiTestAndUserNameScreensOpen() {
		// No assertions: the test fails only if launching or clicking throws.
		UITestActivity ui = AppHost.launch(UITestActivity.class);
		AppHost.click(ui, R.id.testWheelTimePicker);
		AppHost.launch(ModifyUsrActivity.class);
	}

	/** A finger put down at fromX and lifted at toX, at height y (the same x: a tap). */
	private static void swipe(ListView list, float fromX, float toX, float y) {
		// All events share one down time, so the list sees a single gesture. For example, 380 to
		// 20 on a 400-px list moves through 308, 236, 164, 92 and 20, 20 ms apart, with the up
		// event at 120 ms.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++) {
			float x = fromX + (toX - fromX) * i / 5;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
		AppHost.run(100);
	}

	/** The media store as a gallery leaves it: every picture row holds its file path. */
	private static class MediaRows extends ContentProvider {
		private final String path;

		MediaRows(String path) {
			this.path = path;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			rows.addRow(new Object[] { path });
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}
}
