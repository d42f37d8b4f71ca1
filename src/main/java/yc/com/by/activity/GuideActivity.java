/*
 * Entry screen offering registration, login and the terms page. Register and login replace this
 * activity, while terms opens on top of it. Creation also sizes both buttons and logs the Umeng
 * push registration id.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.R;
import com.umeng.message.UmengRegistrar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
    @ViewInject(R.id.guide_register)
    private Button registerBtn;
    @ViewInject(R.id.guide_login)
    private Button loginBtn;
    @ViewInject(R.id.useterms)
    private TextView usetermsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ByUIResizeUtils.setRelative(registerBtn, 450, 90);
        ByUIResizeUtils.setRelative(loginBtn, 450, 90);
        // The id is read from the Umeng push SDK and is only logged here.
        String device_token = UmengRegistrar.getRegistrationId(this);
        LogUtil.d("device_token= "+device_token);
    }

    @Event(R.id.guide_register)
    private void guide2Rst(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Event(R.id.guide_login)
    private void guide2Login(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Event(R.id.useterms)
    private void turn2terms(View v){
        // Unlike the register and login handlers, this one does not finish, so the back key
        // returns to this screen from the terms page.
        Intent intent = new Intent(this, TermsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
