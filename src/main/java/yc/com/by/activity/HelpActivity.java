/*
 * Shows the help centre page in an embedded WebView with JavaScript enabled. Links open inside the
 * view, and the back control walks the page history before closing the activity.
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

@ContentView(R.layout.activity_help)
@SuppressLint("SetJavaScriptEnabled")
public class HelpActivity extends BaseActivity {
    private static final String HELP_URL="http://purifier.example:8080/index.php/Jsq/HelpCenter/index";
    @ViewInject(R.id.helper_back)
    private LinearLayout backBtn;
    @ViewInject(R.id.help_web)
    private WebView helpWeb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helpWeb.getSettings().setJavaScriptEnabled(true);
        helpWeb.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        helpWeb.loadUrl(HELP_URL);
    }

    @Event(R.id.helper_back)
    private void back2setting(View v) {
        // Back steps through the pages visited in the WebView, and only closes the screen once no
        // earlier page remains.
        if (helpWeb.canGoBack())
            helpWeb.goBack();
        else
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
