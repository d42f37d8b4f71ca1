package f21.com.by.activity;

import com.by.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yc.com.by.activity.GuideActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	@Test
	public void withoutSavedLoginGoesToGuide() {
		AppHost.launch(FlashActivity.class);
		assertEquals(GuideActivity.class, AppHost.follow(1500).getClass());
	}
}
