/*
 * Shows the SSID of the Wi-Fi network the phone is joined to and asks for its password, with a
 * button that shows or hides the typed text. Connecting saves the password under the preference
 * key "wifi_pd", then opens LinkingActivity and closes this screen. "Use other Wi-Fi" opens the
 * system Wi-Fi settings. onResume reads the connection again, so the SSID is current when the user
 * comes back.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.utils.BySPUtils;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_confirmwifi)
public class ConfirmLinkActivity extends BaseActivity {

    @ViewInject(R.id.connectDevice)
    private Button connectDevice;

    @ViewInject(R.id.confirmBg)
    private ImageView confirmBg;

    @ViewInject(R.id.confirmBack)
    private LinearLayout confirmBk;

    @ViewInject(R.id.useOtherWifi)
    private TextView useOtherWifi;

    @ViewInject(R.id.currentWifiTv)
    private TextView currentWifi;

    @ViewInject(R.id.isVisible)
    private ImageView isVisibleImg;

    @ViewInject(R.id.wifipasswd)
    private EditText passwdEt;

    private WifiManager wifiManager;
    private WifiInfo wifiInfo;

    private boolean isVisible=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the background and the back button with ByUIResizeUtils from fixed design sizes.
        ByUIResizeUtils.setRelative(confirmBg,ByUIResizeUtils.designWidth,833);
        ByUIResizeUtils.setRelative(confirmBk,25,43);
        wifiManager= (WifiManager) getSystemService(WIFI_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, so a network changed in system settings shows when the user
        // returns.
        wifiInfo=wifiManager.getConnectionInfo();
        currentWifi.setText(wifiInfo.getSSID());
    }

    /**
     * 返回上层页面
     *
     * @param view
     */
    @Event(value = R.id.confirmBack)
    private void back2DeviceLv(View view) {
        this.finish();
    }

    /**
     * 改变输入状态
     * @param view
     */
    @Event(value = R.id.isVisible)
    private void changeVisible(View view){
        // Each tap flips isVisible and switches the field between visible and hidden password
        // text input.
        if(!isVisible){
            // Changing the input type redraws the current text in the new mode; nothing is
            // cleared.
            isVisible=!isVisible;
            passwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            isVisible=!isVisible;
            passwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 跳转下一步页面 并关闭自身页面
     * @param view
     */
    @Event(value = R.id.connectDevice)
    private void connect(View view){
        // Saved before the next screen starts, so the stored value is there when it opens.
        BySPUtils.put(x.app(),"","wifi_pd",passwdEt.getText().toString());
        Intent intent=new Intent(ConfirmLinkActivity.this,LinkingActivity.class);
        startActivity(intent);
        this.finish();
        // Called after finish(), so it replaces the back-style slide that the overridden finish
        // set with a forward slide.
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 跳转到Wifi列表
     * @param view
     */
    @Event(value = R.id.useOtherWifi)
    private void turn2WifiList(View view){
        // This action string is the one Settings.ACTION_WIFI_SETTINGS holds.
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        startActivity(wifiSettingsIntent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
