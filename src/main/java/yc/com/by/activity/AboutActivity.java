/*
 * Shows the app's version name on the about screen and closes the screen from its back view,
 * sliding it out to the right.
 */
package yc.com.by.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.utils.ByAppUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：应用名称和版本
 */
@ContentView(R.layout.activity_aboutus)
public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.aboutVersion)
    private TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionTv.setText(ByAppUtils.getVersionName(this));
    }

    /**
     * xUtils binds this handler to clicks on the aboutBack view through the annotation, so no code
     * calls it directly.
     */
    @Event(R.id.aboutBack)
    private void back2setting(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the left-in, right-out pair replaces the default exit
        // animation for every finish of this screen, the back view's included.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
