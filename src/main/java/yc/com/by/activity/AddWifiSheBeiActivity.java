/*
 * Drives one device form in three modes, chosen by the "state" intent extra: 1 edits a device, 2
 * adds one, 3 registers a device found automatically. Each mode fills the fields from the "data"
 * bundle. The confirm button then goes to editCommit (modes 1 and 2) or autoCommit (mode 3); these
 * check the input and call NetDataOperator. isRequesting blocks repeat submits until a callback
 * clears it. The region popup sets provinceId, cityId and areaId, which both commits send. Back
 * closes at once in add mode, and otherwise asks first.
 */
package yc.com.by.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.by.base.BaseActivity;
import com.by.utils.BYWifiUtils;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.by.widget.addresspicker.AddressPicker;
import com.dalmenix.bywaterpurifier.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_addwifi)
public class AddWifiSheBeiActivity extends BaseActivity {
    @ViewInject(R.id.edit_address)
    private EditText addressEt;
    @ViewInject(R.id.edit_install_pas)
    private EditText edit_install_pas;
    @ViewInject(R.id.edit_ID)
    private EditText idEt;
    @ViewInject(R.id.edit_name)
    private EditText nameEt;
    @ViewInject(R.id.edit_version)
    private EditText versionEt;
    @ViewInject(R.id.edit_wifi)
    private TextView wifiEt;
    @ViewInject(R.id.edit_location)
    private TextView locationTv;
    @ViewInject(R.id.edit_install)
    private TextView installTv;
    @ViewInject(R.id.editdevice_back)
    private LinearLayout backBtn;
    @ViewInject(R.id.sureEdit)
    private Button sureEditBtn;
    @ViewInject(R.id.deleteCurrentDevice)
    private LinearLayout deleteCurrentDevice;
    /**
     * Filled from the "data" bundle in edit and auto modes; the commits read deviceID and
     * deviceVersion from here, not from the fields on screen.
     */
    private String deviceName;
    private String deviceVersion;
    private String deviceID;
    private String deviceLocation;
    private String deviceAddress;
    private String deviceInstall;

    private PopupWindow window;
    /**
     * Any other value, such as the 0 used when the extra is missing, runs none of the setup and
     * has no confirm or delete action.
     */
    private int state;//1:edit 2:add 3:auto
    private Intent intent;
    /**
     * Taken from nameEt on commit; only the update request sends it, while both add requests send
     * the fixed "清源".
     */
    public String name = "清源";
    /**
     * In the add path this holds the chosen region text, and it is only checked for emptiness.
     */
    String detailInfo = "未知";//在本项目中无效
    String wifi_name = "未知网络";
    /**
     * Stay 0 until the region picker confirms or edit() reads them from the bundle; autoCommit
     * treats provinceId 0 as no region chosen.
     */
    private int provinceId=0, cityId=0, areaId=0;
    private String WifiPsd = "YOUR_WIFI_PASSWORD";
    String install_time = "未知";
    private NetDataOperator netOperator;
    String devicePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netOperator = new NetDataOperator();

        intent = getIntent();
        state = intent.getIntExtra("state", 0);//1:edit 2:add 3:autoConnect
        Log.d("dev_tag", "state = " + state);

        switch (state) {
            case 1:
                edit();
                break;
            case 2:
                addDevice();
                break;
            case 3:
                auto();
                break;
        }
        // Today's date, but edit mode keeps the install date that edit() filled in.
        if (state != 1) {
            Date day = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            installTv.setText(sdf.format(day));
        }


    }

    /**
     * 已有设备 添加新设备操作
     */
    private void addDevice() {
        // Needs a "data" bundle in the intent. Its "type" decides whether editCommit sends an
        // update or an add.
        type = intent.getBundleExtra("data").getString("type");
        versionEt.setText("清源净水机");
        // Unlike edit and auto modes, the model and ID stay editable so the user can enter them.
        versionEt.setEnabled(true);
        idEt.setEnabled(true);
        idEt.setVisibility(View.VISIBLE);
        versionEt.setVisibility(View.VISIBLE);
        wifi_name = BYWifiUtils.getWifiName(x.app());
        wifiEt.setText(wifi_name);
    }

    /**
     * Only edit mode deletes. Auto mode shows a failure toast, and add mode does nothing.
     */
    @Event(R.id.deleteCurrentDevice)
    private void onDeleteClick(View view) {

        switch (state) {
            case 1:
                onDelete(view);
                break;
            case 3:
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onDelete(View view) {
        String uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
        NetDataOperator dataOperator = new NetDataOperator();

        // The request carries only the stored user id. Whatever code comes back, the server
        // message is shown, the result code is set to 0 and the screen closes.
        dataOperator.deletePurifierDevice(uid, new NetDataManager.OnPurifierDeleteClickListener() {
            @Override
            public void onPurifierDeleteClick(int code, String result) {
                isRequesting = false;
                ByToastUtils.Show(result);
                AddWifiSheBeiActivity.this.setResult(0);
                AddWifiSheBeiActivity.this.finish();

            }
        });
    }

    private void edit() {
        Bundle bundle = intent.getBundleExtra("data");
        deviceName = bundle.getString("deviceName", "");
        deviceVersion = bundle.getString("deviceVersion", "");
        deviceID = bundle.getString("deviceID", "");
        deviceLocation = bundle.getString("deviceLocation", "");
        deviceAddress = bundle.getString("deviceAddress", "");
        deviceInstall = bundle.getString("deviceInstall", "");
        // getInt gives 0 for a missing key, which autoCommit would read as no region chosen.
        provinceId = bundle.getInt("provinceId");
        cityId = bundle.getInt("cityId");
        areaId = bundle.getInt("areaId");
        type = bundle.getString("type");

        nameEt.setText(deviceName);
        versionEt.setText(deviceVersion);
        versionEt.setEnabled(false);
        idEt.setText(deviceID);
        idEt.setEnabled(false);
        // This local shadows the wifi_name field, so the field keeps "未知网络" in edit mode.
        String wifi_name = BYWifiUtils.getWifiName(x.app());
        wifiEt.setText(wifi_name);

        locationTv.setText(deviceLocation);
        addressEt.setText(deviceAddress);
        installTv.setText(deviceInstall);
    }

    /**
     * Takes only the version and ID from the bundle. The name, region and address are left for the
     * user, and type stays null.
     */
    private void auto() {
        Bundle bundle = intent.getBundleExtra("data");
        Date day = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        installTv.setText(sdf.format(day));

        deviceVersion = bundle.getString("deviceVersion", "");
        deviceID = bundle.getString("deviceID", "");
        String wifi_name = BYWifiUtils.getWifiName(x.app());
        wifiEt.setText(wifi_name);
        versionEt.setText(deviceVersion);
        versionEt.setEnabled(false);
        idEt.setText(deviceID);
        idEt.setEnabled(false);

    }

    @Event(R.id.editdevice_back)
    private void back2Manager(View view) {
        // Add mode has nothing to lose, so it skips the dialog. Modes 1 and 3 ask before leaving.
        if (state == 2) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        switch (state) {
            case 1:
                builder.setMessage("确定放弃本次编辑吗？");
                break;
            case 3:
                builder.setMessage("确定放弃本次连接吗？");
                break;
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When auto mode is abandoned, the stored udp_did is cleared.
                if(state==3) BySPUtils.put(x.app(), "", "udp_did", "");
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Event(R.id.edit_location)
    private void setDeviceAddress(View view) {
        /*弹出地区选择窗口*/
        showAddressPickerWindow();
    }

    private void showAddressPickerWindow() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_address_layout, null);
        window=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, with a background drawable set, lets the popup close on an outside tap
        // or the back key; each close runs the dismiss listener.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.popupwindow_anim_style);
        // Shown at the bottom of the window that holds the back button.
        window.showAtLocation(findViewById(R.id.editdevice_back), Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Alpha is 1.0 both when the popup opens and when it closes, so the screen behind is not
        // dimmed.
        backgroundAlpha(1.0f);

        final AddressPicker addressPicker = (AddressPicker) view.findViewById(R.id.addressPicker);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Both commits send the region text and the three numbers stored here.
                locationTv.setText(addressPicker.getAddressData());
                provinceId=addressPicker.getProvinceNo();
                cityId=addressPicker.getCityNo();
                areaId=addressPicker.getDistrictNo();

            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The value applies to this activity's whole window.
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
    }

    @Event(R.id.edit_install)
    private void selectInstallTime(View view) {
    }

    /**
     * "update" sends an update in editCommit; any other value, or null, sends an add request.
     */
    private String type;

    @Event(R.id.sureEdit)
    private void confirmEdit(View view) {
        switch (state) {
            case 1:
            case 2:
                editCommit();
                break;
            case 3:
                autoCommit();
                break;
        }
    }

    /**
     * Set just before each network call and cleared in every callback; while it is true, both
     * commits only show a "saving" toast.
     */
    private boolean isRequesting = false;

    private void editCommit() {
        name = nameEt.getText().toString();

        if (isRequesting) {
            ByToastUtils.Show("正在保存中...");
        } else {
            // Both the update and the add path need a password first.
            if (edit_install_pas.getText().toString().equals("")) {
                ByToastUtils.Show("请输入密码...");
            } else {
                String uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
                String ddid = deviceID;
                String udpToken = (String) BySPUtils.get(x.app(), "", "udp_token", "");
                String model = deviceVersion;
                name = nameEt.getText().toString();
                install_time = (installTv.getText().toString());
                detailInfo = "未知";//针对于该项目没有该项。传入未知

                String config_wifi_name = wifiEt.getText().toString().trim();
                config_wifi_name = "未知";// 配置wifi的名称 传入未知
                devicePassword = edit_install_pas.getText().toString().trim();

                LogUtil.v("password: ***");
                // An update sends deviceID and deviceVersion from the bundle, so edits to the ID
                // or model fields do not reach it.
                if ("update".equals(type)) {
                    isRequesting = true;
                    // Every callback clears isRequesting, so a failed update can be sent again.
                    netOperator.updatePurifierDevice(config_wifi_name, uid, ddid, devicePassword, model, name, install_time, provinceId, cityId, areaId, "未知", new NetDataManager.OnPurifierUpdateCallback() {
                        @Override
                        public void onParamsError(String ex) {
                            isRequesting = false;
                            ByToastUtils.Show(ex);
                        }

                        @Override
                        public void onNetError(String ex) {
                            isRequesting = false;
                            ByToastUtils.Show("网络错误！");
                        }

                        @Override
                        public void onSuccess(String result) {
                            isRequesting = false;
                            ByToastUtils.Show("修改成功！");
                            AddWifiSheBeiActivity.this.finish();
                        }
                    });
                } else {
                    // An add reads the ID and model the user typed instead of the bundle values.
                    ddid = idEt.getText().toString();
                    Log.d("dev_tag", ddid);
                    if (ddid == null || ddid.isEmpty()) {
                        ByToastUtils.Show("请输入设备ID");
                        return;
                    }
                    model = versionEt.getText().toString();
                    if (model == null) model = "未知";
                    detailInfo = "未知";//针对于该项目没有该项。传入未知
                    detailInfo=locationTv.getText().toString();
                    // Empty text means the region picker was never confirmed.
                    if(detailInfo.isEmpty()){
                        ByToastUtils.Show("请选择安装地区");
                        return;
                    }

                    devicePassword = edit_install_pas.getText().toString().trim();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // The install date is always today here, whatever installTv shows.
                    install_time = formatter.format(System.currentTimeMillis());
                    ByToastUtils.Show("正在添加中...",3);
                    isRequesting = true;

                    // The name sent is always "清源", not the name field. On a nonzero code the
                    // server's message is shown and the screen stays open, as in autoCommit.
                    netOperator.addPurifierDevice(config_wifi_name, uid, ddid, devicePassword, model, "清源", install_time, provinceId, cityId, areaId, "未知", new NetDataManager.OnPurifierAddClickListener() {
                        @Override
                        public void onPurifierAddClick(int code, String result) {
                            isRequesting = false;
                            if (code == 0) {
                                ByToastUtils.Show("添加设备成功！");
                                AddWifiSheBeiActivity.this.finish();
                            } else {
                                ByToastUtils.Show(result);
                            }
                        }
                    });
                }

            }
        }

    }

    private void autoCommit() {
        name = nameEt.getText().toString();
        if (isRequesting) {
            ByToastUtils.Show("正在保存中...");
        } else {
            // Checks run in order: region, then detailed address. The address text is only
            // checked, not sent.
            if (provinceId == 0) {
                ByToastUtils.Show("请选择正确的省市区信息！");
            } else {
                if (addressEt.getText().toString().equals("")) {
                    ByToastUtils.Show("请填写详细地址！");
                } else {
                    isRequesting = true;
                    String uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
                    String ddid = deviceID;
                    String model = deviceVersion;
                    // The auto add sends the stored udp_token where editCommit sends the typed
                    // password, and it sends the real Wi-Fi name.
                    String udpToken = (String) BySPUtils.get(x.app(), "", "udp_token", "");
                    String install_time = installTv.getText().toString();
                    String config_wifi_name = wifiEt.getText().toString().trim();

                    netOperator.addPurifierDevice(config_wifi_name, uid, ddid, udpToken, model, "清源", install_time, provinceId, cityId, areaId, "未知", new NetDataManager.OnPurifierAddClickListener() {
                        @Override
                        public void onPurifierAddClick(int code, String result) {
                            isRequesting = false;
                            if (code == 0) {
                                ByToastUtils.Show("添加成功！");
                                AddWifiSheBeiActivity.this.finish();
                            } else {
                                ByToastUtils.Show(result);
                            }
                        }
                    });

                }
            }
        }

    }


    @Override
    public void finish() {
        super.finish();
        // Every way the screen closes, including the network callbacks, ends with the reverse
        // slide.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
