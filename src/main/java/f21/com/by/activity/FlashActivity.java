/*
 * Splash screen: the image fades from 0.9 to full opacity over 200 ms, and when the fade ends the
 * next screen is chosen. If the stored is_logined flag is set, the saved user_ID and user_key are
 * sent to loginUser. A status of 0 leads to the home page and any other status leads to the guide.
 * Without the flag the guide opens directly. Both routes start the target with a slide transition
 * and finish the splash half a second later.
 */
package f21.com.by.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.by.base.BaseActivity;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import yc.com.by.activity.GuideActivity;
import yc.com.by.activity.HomePageActivity;

@ContentView(R.layout.activity_flash)
public class FlashActivity extends BaseActivity {

    @ViewInject(R.id.iv_flash)
    private ImageView flashing;
    private static final int FLASH_TIME = 200;
    private static final boolean IS_NEED_FLASH = true;

    /**
     * This is read once, when the activity object is constructed and before onCreate, using the
     * application context. The false default sends a first-time user straight to the guide.
     */
    private final boolean IS_LOGINED = (boolean) BySPUtils.get(x.app(),null,"is_logined",false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flash();
    }

    /**
     * 闪屏
     */
    private void flash() {
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                skip();
            }
        };
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.9f, 1f);
        mAlphaAnimation.setDuration(FLASH_TIME);
        flashing.startAnimation(mAlphaAnimation);
        // The listener is attached in the same UI-thread pass that starts the animation, before
        // any animation frame runs, so onAnimationEnd still reaches skip.
        mAlphaAnimation.setAnimationListener(listener);
    }

    /**
     * 跳到相应的界面
     */
    private void skip() {
        if (IS_LOGINED) {
            NetDataOperator netOperate = new NetDataOperator();
            String username = (String) BySPUtils.get(x.app(),null,"user_ID","");
            String password = (String) BySPUtils.get(x.app(),null,"user_key","");
            //从SP里面取登录信息
            netOperate.loginUser(username, password, new NetDataManager.OnPersonLoginClickListener() {

                @Override
                public void onPersonLoginClick(int loginStatus) {
                    // Only status 0 opens the home page; every other value is handled like a
                    // failed login and shows the guide.
                    if (loginStatus == 0) {
                        skip2Main();
                    } else {
                        skip2Guid();
                    }
                }
            });
        } else {
            skip2Guid();
        }
    }

    /**
     * 跳到首页
     */
    private void skip2Main() {
        Intent it = new Intent();
        it.setClass(this, HomePageActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        endThisActivity();
    }

    /**
     * 跳到引导页
     */
    private void skip2Guid() {
        Intent it = new Intent();
        it.setClass(this, GuideActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        endThisActivity();
    }

    /**
     * 停止这个界面
     */
    private void endThisActivity() {
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                finish();
            }
        };
        // The Handler is bound to the UI thread's looper. finish therefore runs there 500 ms after
        // the new activity was started, not immediately.
        handler.postDelayed(r, 500);
    }
}
