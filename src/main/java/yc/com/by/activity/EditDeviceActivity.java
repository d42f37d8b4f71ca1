/*
 * Screen for editing a purifier device record or finishing one found by automatic setup, chosen by
 * the integer "state" extra: 1 loads the record from the "data" bundle into the form, and 3
 * prefills only model, ID and today's date. The confirm button sends states 1 and 2 to editCommit
 * and state 3 to autoCommit. Delete works only for state 1. editCommit, autoCommit and
 * deleteDevice share the isRequesting flag, so a second tap is turned away while a request is
 * pending, and each network callback clears it. Province, city and area IDs come from the bundle
 * or the address picker popup and are sent with every submit.
 */
package yc.com.by.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.by.base.BaseActivity;
import com.by.bean.PurifierQueryBean;
import com.by.utils.BYWifiUtils;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.by.widget.addresspicker.AddressPicker;
import com.dalmenix.bywaterpurifier.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @ClassName: EditDeviceActivity
 * @描述: 编辑设备
 */
@SuppressLint("SimpleDateFormat")
@ContentView(R.layout.activity_editdevice)
public class EditDeviceActivity extends BaseActivity {

    // 返回按钮
    @ViewInject(R.id.editdevice_back)
    private LinearLayout backBtn;
    // 设备名称
    @ViewInject(R.id.edit_name)
    private EditText nameEt;
    // 设备wifi名称
    @ViewInject(R.id.edit_wifi)
    private TextView wifiEt;
    // 设备密码
    @ViewInject(R.id.edit_paswold)
    private EditText edit_paswold;
    // 设备型号
    @ViewInject(R.id.edit_version)
    private EditText versionEt;
    // 安装地区
    @ViewInject(R.id.edit_location)
    private TextView locationTv;
    // 详细地址
    @ViewInject(R.id.edit_address)
    private EditText addressEt;
    // 安装时间
    @ViewInject(R.id.edit_install)
    private TextView installTv;
    // 产品ID
    @ViewInject(R.id.edit_ID)
    private EditText idEt;

    @ViewInject(R.id.sureEdit)
    private Button sureEditBtn;

    @ViewInject(R.id.deleteCurrentDevice)
    private LinearLayout deleteCurrentDevice;
    /**
     * Performs the update, add and delete requests; it is created in onCreate before either form
     * setup runs.
     */
    private NetDataOperator netOperator;

    /**
     * Current address picker popup, replaced each time the picker opens and used by its cancel and
     * confirm listeners.
     */
    private PopupWindow window;
    private Intent intent;
    /**
     * Mode from the launching intent: 1 is edit and 3 is automatic add, and confirmEdit also
     * accepts 2. A missing extra gives 0, which fills nothing and ignores confirm and delete.
     */
    private int state;
    /**
     * Region IDs sent with every add or update; they stay 0 until the bundle or the picker sets
     * them, and autoCommit refuses a zero province.
     */
    private int provinceId = 0, cityId = 0, areaId = 0;
    private List<PurifierQueryBean> deviceList = new ArrayList<PurifierQueryBean>();//设备数据列表
    /**
     * Server record key parsed from the bundle's string "keyId"; deleteDevice sends it as a
     * decimal string.
     */
    private int keyId;
    private int tempId = 0;
    /**
     * Only the exact string "update" makes editCommit call the update endpoint; any other value,
     * null included, takes the add branch.
     */
    private String type;
    private String deviceName;// 设备名称
    private String deviceVersion;// 设备型号
    private String deviceID;// 设备ID
    private String deviceLocation;// 安装地区
    private String deviceAddress;// 具体地址
    private String deviceInstall;// 安装时间
    /**
     * Filled from the bundle key "tempLongId" in edit mode, then overwritten by the trimmed
     * password field on each commit.
     */
    private String devicePassword;// 设备密码

    private boolean isRequesting = false;// 正在请求网络，防止多次提交数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netOperator = new NetDataOperator();
        intent = getIntent();
        // The same state value later steers onDeleteClick, back2Manager and confirmEdit, so it
        // must not change after onCreate.
        this.state = intent.getIntExtra("state", 0);
        switch (this.state) {
            case 1:// 编辑
                edit();
                break;
            case 3:// 自动添加
                auto();
                break;
            default:
                break;
        }

    }

    /**
     * @Title: onDeleteClick
     * @描述: 删除设备
     * @param view
     * @返回值: void
     */
    @Event(R.id.deleteCurrentDevice)
    private void onDeleteClick(View view) {
        // Only edit mode has a server record to delete; mode 3 just reports failure, and other
        // modes ignore the tap.
        switch (this.state) {
            case 1:// 编辑
                onDelete(view);
                break;
            case 3:// 自动添加
                Toast.makeText(EditDeviceActivity.this, "失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * @Title: onDelete
     * @描述: 弹出确认删除对话框
     * @param view
     * @返回值: void
     */
    private void onDelete(View view){
        // Deletion runs only from the confirm button; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                deleteDevice();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * @Title: edit
     * @描述: 从列表进入的编辑界面
     * @返回值: void
     */
    private void edit() {
        Bundle bundle = intent.getBundleExtra("data");
        // The key arrives as a string, so it is parsed here; a missing key gives "0", while
        // non-numeric text throws NumberFormatException.
        keyId = Integer.parseInt(bundle.getString("keyId","0"));
        if (keyId <=0) {
            ByToastUtils.Show("设备ID错误，请重试",3);
            finish();
        }
        deviceName = bundle.getString("deviceName", "");
        deviceVersion = bundle.getString("deviceVersion", "");
        deviceID = bundle.getString("deviceID", "");
        deviceLocation = bundle.getString("deviceLocation", "");
        deviceAddress = bundle.getString("deviceAddress", "");
        deviceInstall = bundle.getString("deviceInstall", "");
        // getInt returns 0 for a missing region ID, the same value the fields start with.
        provinceId = bundle.getInt("provinceId");
        cityId = bundle.getInt("cityId");
        areaId = bundle.getInt("areaId");
        type = bundle.getString("type");

        nameEt.setText(deviceName);
        versionEt.setText(deviceVersion);
        // Model and product ID are shown but locked, so an update sends the bundle values held in
        // deviceVersion and deviceID.
        versionEt.setEnabled(false);
        idEt.setText(deviceID);
        idEt.setEnabled(false);

        // 获取wifi名称
        String wifi_name = BYWifiUtils.getWifiName(x.app());
        wifiEt.setText(wifi_name);

        // The bundle stores the device password under the key "tempLongId".
        devicePassword = bundle.getString("tempLongId");
        locationTv.setText(deviceLocation);
        addressEt.setText(deviceAddress);
        installTv.setText(deviceInstall);

        // The password field is prefilled from devicePassword. editCommit reads it back, trimmed, as
        // the password sent with an update.
        edit_paswold.setText(devicePassword);
    }

    /**
     * 删除网络记录
     */
    public void deleteDevice(){
        // Guarded by isRequesting, so a second confirm while a delete is pending only shows a
        // toast.
        if (isRequesting) {
            ByToastUtils.Show("正在删除中",1);
            return;
        }
        isRequesting = true;
        ByToastUtils.Show("删除中",3);
        // Status 0 means success and closes the screen; any other status shows the server's text
        // and keeps the screen open for another try.
        netOperator.deletePurifierDevice(""+keyId, new NetDataManager.OnPurifierDeleteClickListener() {
            @Override
            public void onPurifierDeleteClick(int statusCode, String result) {
                // Cleared before the status check, so both success and failure allow a new
                // request.
                isRequesting = false;
                if (statusCode == 0) {
                    ByToastUtils.Show("删除成功",2);
                    finish();
                }else{
                    ByToastUtils.Show(result,3);
                }
            }
        });
    }

    /**
     * @Title: auto
     * @描述: 自动添加时填充设备信息
     * @返回值: void
     */
    private void auto() {
        Bundle bundle = intent.getBundleExtra("data");
        Date day = new Date();
        // The install date defaults to today as a four-digit year, two-digit month and two-digit
        // day joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        installTv.setText(df.format(day));// 安装时间默认当前时间

        // Only model and ID come from the bundle here; name, region and address must be entered
        // before autoCommit accepts the form.
        deviceVersion = bundle.getString("deviceVersion", "");
        deviceID = bundle.getString("deviceID", "");

        // 获取wifi名称
        String wifi_name = BYWifiUtils.getWifiName(x.app());
        wifiEt.setText(wifi_name);

        versionEt.setText(deviceVersion);
        versionEt.setEnabled(false);
        idEt.setText(deviceID);
        idEt.setEnabled(false);
    }

    /**
     * @Title: back2Manager
     * @描述: 返回上一级
     * @param view
     * @返回值: void
     */
    @Event(R.id.editdevice_back)
    private void back2Manager(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Mode 3 gets its own message; modes other than 1 and 3 get a dialog with only a title and
        // the two buttons.
        switch (this.state) {
            case 1:// 编辑
                builder.setMessage("确定放弃本次编辑吗？");
                break;
            case 3:// 自动添加
                builder.setMessage("确定放弃本次连接吗？");
                break;
            default:
                break;
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 执行放弃本次设置操作
                if(state == 3){
                    // Abandoning an automatic add writes an empty string over the stored "udp_did"
                    // preference before closing.
                    BySPUtils.put(x.app(),"","udp_did","");
                }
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

    /**
     * @Title: setDeviceAddress
     * @描述: 设置安装地址
     * @返回值: void
     */
    @Event(R.id.edit_location)
    private void setDeviceAddress(View view) {
        showAddressPickerWindow();
    }

    private void showAddressPickerWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the detail address field's window token before the picker
        // opens at the bottom.
        imm.hideSoftInputFromWindow(addressEt.getWindowToken(), 0);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwindow_address_layout, null);
        // Full screen width and only as tall as the picker layout needs.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.popupwindow_anim_style);
        // Shown in the window of the back button, pinned to the bottom edge with no offset.
        window.showAtLocation(this.findViewById(R.id.editdevice_back), Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(1f);
        final AddressPicker addressPicker = (AddressPicker) view.findViewById(R.id.addressPicker);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Confirm copies the picker's text into locationTv and stores its province, city and
        // district numbers for the next submit; cancel leaves the earlier values.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                locationTv.setText(addressPicker.getAddressData());
                provinceId = addressPicker.getProvinceNo();
                cityId = addressPicker.getCityNo();
                areaId = addressPicker.getDistrictNo();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, and writing the attributes back is what
        // makes the change take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * @Title: selectInstallTime
     * @描述: 选择安装时间
     * @返回值: void
     */
    @Event(R.id.edit_install)
    private void selectInstallTime(View view) {
    }

    /**
     * @Title: confirmEdit
     * @描述: 确定修改
     * @返回值: void
     */
    @Event(R.id.sureEdit)
    private void confirmEdit(View view) {
        // States 1 and 2 share editCommit, 3 uses autoCommit, and any other state ignores the tap.
        switch (this.state) {
            case 1:// 编辑
            case 2:// 编辑
                editCommit();
                break;
            case 3:// 自动配置
                autoCommit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交编辑或手动添加的设备信息
     */
    private void editCommit() {
        // Empty name, address or password stops before any request; the checks compare untrimmed
        // text, so a field of only spaces passes.
        if (isRequesting) {
            ByToastUtils.Show("正在保存中...");
            return;
        }
        if (nameEt.getText().toString().equals("")) {
            ByToastUtils.Show("设备名称不能为空！");
            return;
        }
        if (addressEt.getText().toString().equals("")) {
            ByToastUtils.Show("请填写详细地址！");
            return;
        }
        if (edit_paswold.getText().toString().equals("")) {
            ByToastUtils.Show("请填写设备密码！");
            return;
        }
        String uid, ddid, key, model, name, install_time, detailInfo, config_wifi_name;

        // uid and the udp_token key come from preferences, each falling back to an empty string
        // when unset.
        uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
        ddid = deviceID;
        key = (String) BySPUtils.get(x.app(), "", "udp_token", "");
        model = deviceVersion;
        name = nameEt.getText().toString();
        install_time = installTv.getText().toString();
        detailInfo = addressEt.getText().toString();
        config_wifi_name = wifiEt.getText().toString().trim();

        devicePassword = edit_paswold.getText().toString().trim();

        // Set before branching, so the update callbacks and the add callback are each responsible
        // for clearing it.
        isRequesting = true;
        //编辑
        if("update".equals(type)){
            // The update sends the locked bundle ID and model with the trimmed password. A
            // parameter error shows the server's text, a network error a fixed message, and
            // success closes the screen.
            netOperator.updatePurifierDevice(config_wifi_name, uid, ddid, devicePassword, model, name, install_time, provinceId, cityId, areaId, detailInfo, new NetDataManager.OnPurifierUpdateCallback() {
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
                    finish();
                }
            });
        }
        //添加
        else{
            // The add branch reads ID and model from the form fields instead of the bundle values
            // used by the update.
            ddid = idEt.getText().toString();
            if (ddid == null) {
                ByToastUtils.Show("请输入设备ID");
                return;
            }

            model = versionEt.getText().toString();
            if (model == null) {
                ByToastUtils.Show("请输入设备型号");
                return;
            }
            // Here detailInfo becomes the region text from locationTv instead of the detail
            // address read above; an empty region stops the add.
            detailInfo = locationTv.getText().toString();
            if (detailInfo.isEmpty()) {
                isRequesting = false;
                ByToastUtils.Show("请选择安装地区");
                return;
            }
            // The typed password, untrimmed, must exactly equal the stored udp_token; on a
            // mismatch nothing is sent.
            if (!edit_paswold.getText().toString().equals(key)) {
                isRequesting = false;
                ByToastUtils.Show("设备密码错误");
                return;
            }
            if (edit_paswold.getText().toString() == null) {
                ByToastUtils.Show("请填写设备密码！");
                return;
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The add sends today's date instead of the install field's text.
            install_time = df.format(System.currentTimeMillis());
            // The add callback shows the server's text for every status and keeps the screen open.
            netOperator.addPurifierDevice(config_wifi_name, uid, ddid, key, model, name, install_time, provinceId, cityId, areaId, detailInfo, new NetDataManager.OnPurifierAddClickListener() {
                @Override
                public void onPurifierAddClick(int statusCode, String result) {
                    isRequesting = false;
                    ByToastUtils.Show(result);
                }
            });
        }
    }

    /**
     * 提交自动添加的设备信息
     */
    private void autoCommit() {
        // Same pending-request guard as editCommit.
        if (isRequesting) {
            ByToastUtils.Show("正在保存中...");
            return;
        }
        if (nameEt.getText().toString().equals("")) {
            ByToastUtils.Show("设备名称不能为空！");
            return;
        }

        // A province of 0 means no region was picked, since the fields start at 0 and auto() never
        // sets them.
        if (provinceId == 0) {
            ByToastUtils.Show("请选择正确的省市区信息！");
            return;
        }

        if (addressEt.getText().toString().equals("")) {
            ByToastUtils.Show("请填写详细地址！");
            return;
        }
        // Set only after validation, so a rejected form can be fixed and resubmitted at once.
        isRequesting = true;

        String uid, ddid, key, model, name, install_time, detailInfo, config_wifi_name;

        uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
        ddid = deviceID;
        model = deviceVersion;
        // The stored udp_token is sent as the key without being compared with the password field;
        // the trimmed field text only updates devicePassword.
        key = (String) BySPUtils.get(x.app(), "", "udp_token", "");
        name = nameEt.getText().toString();
        install_time = installTv.getText().toString();
        detailInfo = addressEt.getText().toString();
        config_wifi_name = wifiEt.getText().toString().trim();

        devicePassword = edit_paswold.getText().toString().trim();

        // Status 0 shows a success toast and closes the screen; any other status shows the
        // server's text and clears the flag for another try.
        netOperator.addPurifierDevice(config_wifi_name, uid, ddid, key, model, name, install_time, provinceId, cityId, areaId, detailInfo, new NetDataManager.OnPurifierAddClickListener() {
            @Override
            public void onPurifierAddClick(int statusCode, String result) {
                isRequesting = false;
                if (statusCode == 0) {
                    ByToastUtils.Show("添加成功！");
                    finish();
                }else{
                    ByToastUtils.Show(result);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those from dialogs and network callbacks, slides in from the left
        // and out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
