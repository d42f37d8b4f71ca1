/*
 * Walks the start flow through AppHost: from the splash to the guide screen, and from the guide's
 * buttons to register, login and the terms page. Each guide tap launches a fresh GuideActivity, so
 * every check starts from the same screen.
 */
package f21.com.by.activity;

import android.app.Activity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	@Test
	public void withoutSavedLoginGoesToGuide() {
		AppHost.launch(FlashActivity.class);
		// A fresh application has no saved login, and 1500 ms of following is enough for the
		// splash to hand over to the guide.
		assertEquals(GuideActivity.class, AppHost.follow(1500).getClass());
	}

	@Test
	public void guideOpensRegisterLoginAndTerms() {
		AppHost.click(AppHost.launch(GuideActivity.class), R.id.guide_register);
		assertEquals(RegisterActivity.class, AppHost.follow(300).getClass());
		AppHost.click(AppHost.launch(GuideActivity.class), R.id.guide_login);
		assertEquals(LoginActivity.class, AppHost.follow(300).getClass());
		AppHost.click(AppHost.launch(GuideActivity.class), R.id.useterms);
		Activity terms = AppHost.follow(300);
		WebView web = terms.findViewById(R.id.termsWeb);
		assertEquals("http://water.example:8080/Public/html/copyright.html", shadowOf(web).getLastLoadedUrl());
		// the page moved to another address: back still leaves
		shadowOf(web).pushEntryToHistory("http://water.example:8080/Public/html/terms.html");
		AppHost.click(terms, R.id.termsBack);
		assertTrue(terms.isFinishing());
	}
}
