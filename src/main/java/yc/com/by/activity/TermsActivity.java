/*
 * Shows the terms page in a WebView with JavaScript enabled, keeping every link inside the
 * WebView. The back button steps back through the page history before closing the screen with a
 * slide animation.
 */
package yc.com.by.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.by.base.BaseActivity;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_terms)
@SuppressLint("SetJavaScriptEnabled")
public class TermsActivity extends BaseActivity {
	// 条款网页地址
	private static final String TERMS_URL = "http://water.example:8080/Public/html/copyright.html";

	@ViewInject(R.id.termsBack)
	private LinearLayout termsBack;// 返回

	@ViewInject(R.id.termsWeb)
	private WebView termsWeb;// 条款页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		termsWeb.getSettings().setJavaScriptEnabled(true);
		termsWeb.setWebViewClient(new WebViewClient() {
			// Every link, whatever its scheme, is loaded in this WebView instead of being handed
			// to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		termsWeb.loadUrl(TERMS_URL);
	}

	/**
	 * 点击条款网页务，返回引导页
	 * 
	 * @param v
	 */
	@Event(R.id.termsBack)
	private void back2Guide(View v) {
		// Goes back through the page history first, so the screen closes only from the first page.
		if (termsWeb.canGoBack()) {
			termsWeb.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
