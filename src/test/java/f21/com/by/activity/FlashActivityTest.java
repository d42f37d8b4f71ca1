package f21.com.by.activity;

import android.webkit.WebView;

import com.by.start.AppHost;
import com.dalmenix.bywaterpurifier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yc.com.by.activity.GuideActivity;
import yc.com.by.activity.LoginActivity;
import yc.com.by.activity.RegisterActivity;
import yc.com.by.activity.TermsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	@Test
	public void withoutSavedLoginGoesToGuide() {
		AppHost.launch(FlashActivity.class);
		assertEquals(GuideActivity.class, AppHost.follow(1500).getClass());
	}

	@Test
	public void guideOpensRegisterLoginAndTerms() {
		AppHost.click(AppHost.launch(GuideActivity.class), R.id.guide_register);
		assertEquals(RegisterActivity.class, AppHost.follow(300).getClass());
		AppHost.click(AppHost.launch(GuideActivity.class), R.id.guide_login);
		assertEquals(LoginActivity.class, AppHost.follow(300).getClass());
		AppHost.click(AppHost.launch(GuideActivity.class), R.id.useterms);
		assertEquals("http://water.example:8080/Public/html/copyright.html",
				shadowOf((WebView) AppHost.follow(300).findViewById(R.id.termsWeb)).getLastLoadedUrl());
	}
}
