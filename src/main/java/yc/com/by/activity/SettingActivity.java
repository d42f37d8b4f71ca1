/*
 * Shows the account settings screen: avatar, stored phone number, app version, and two switches
 * for push messages and filter-change reminders, plus links to other screens and a logout button.
 * Both switches start from the "is_push" and "is_notification" preferences. Turning one off first
 * asks for confirmation; turning one on does not. Either change goes through commitToggleBtn,
 * which sends both flags to the server. The preferences are written only after the server accepts
 * the change, and on any failure the fields and switches are put back from the preferences. The
 * two boolean fields are the state shared by the listeners, the dialogs and the network callbacks.
 */
package yc.com.by.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.by.base.BaseActivity;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.AvatarUtils;
import com.by.utils.ByAppUtils;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.settingBack)
	private LinearLayout settingBack;//返回
	
	@ViewInject(R.id.rl_pic)
	private RelativeLayout picRL;
	
	@ViewInject(R.id.iv_person)
	private ImageView personIv;
	
	@ViewInject(R.id.setting_phone)
	private TextView phoneTv;
	
	@ViewInject(R.id.personalSetting)
	private RelativeLayout personalSetting;//个人信息设置
	
	@ViewInject(R.id.deviceManager)
	private RelativeLayout deviceManager;//设备管理
	
	@ViewInject(R.id.tgb_push)
	private ToggleButton pushTGB;//是否推送设置
	
	@ViewInject(R.id.tgb_change)
	private ToggleButton changeTGB;//是否更换滤芯提醒
	
	@ViewInject(R.id.about_us)
	private RelativeLayout aboutUs;//关于我们
	
	@ViewInject(R.id.help_center)
	private RelativeLayout helpCenter;//帮助中心
	
	@ViewInject(R.id.exitLogin)
	private Button exitBtn;//退出
	@ViewInject(R.id.version)
	private TextView versionTv;//版本号
	
	/**
	 * A new builder is made every time a dialog opens, so these fields only hold the most recent
	 * one.
	 */
	private AlertDialog.Builder pushBuilder;//推送开关对话框
	private AlertDialog.Builder filterBuilder;//滤芯提醒开关对话框
	
	/**
	 * These are the values sent to the server. After a tap or a confirmation they can differ from
	 * the stored preferences until a commit succeeds or fails.
	 */
	private boolean isPush;//是否推送
	private boolean isReplaceRemind;//是否更换滤芯提醒
	
	private NetDataOperator netOperator;//网络操作对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ByUIResizeUtils.setLinear(picRL, ByUIResizeUtils.designWidth, 300);
		ByUIResizeUtils.setRelative(personIv, 200, 200);
		AvatarUtils.showLocalAvatar(personIv);
		netOperator = new NetDataOperator();
		
		// When no value is stored, both settings default to true, so a new install shows both
		// switches on.
		isPush = (boolean) BySPUtils.get(x.app(), "", "is_push", true);
		isReplaceRemind = (boolean) BySPUtils.get(x.app(), "", "is_notification", true);
		pushTGB.setChecked(isPush);
		changeTGB.setChecked(isReplaceRemind);
		
		String phone = (String) BySPUtils.get(x.app(), "", "PersonData_mobile", "");
		phoneTv.setText(phone);
		// Reacts only when the switch goes off while the flag is still true. Calls to
		// setChecked(true) from the cancel and restore paths also arrive here, but with isChecked
		// true, so they never open the dialog.
		pushTGB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked == false && isPush){
					showPushBox();
				}
			}
		});
		changeTGB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked == false && isReplaceRemind){
					showChangeBox();
				}
			}
		});
		// onClick runs only on a user tap, never on setChecked, so switching back programmatically
		// never commits. Only the "turned on" case is handled here; turning off is left to the
		// confirmation dialog.
		pushTGB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pushTGB.isChecked() != false){
					isPush = true;
					commitToggleBtn();
				}
			}
		});
		changeTGB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(changeTGB.isChecked() != false){
					isReplaceRemind = true;
					commitToggleBtn();
				}
			}
		});
		versionTv.setText(ByAppUtils.getVersionName(this));
	}

	//重写onResume()
	
	protected void onResume() {
		super.onResume();
		// Reloads the avatar each time the screen comes back to the foreground, not only when it
		// is created.
		AvatarUtils.showLocalAvatar(personIv);
	};
	/**
	 * 点击设备管理，跳转到设备管理页面
	 * @param v
	 */
	@Event(R.id.deviceManager)
	private void turn2DeviceManager(View v){
		Intent intent = new Intent(this, DeviceManagerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * 点击个人信息设置，跳转到个人信息设置页面
	 * @param v
	 */
	@Event(R.id.personalSetting)
	private void turn2PersonalSetting(View v){
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * 点击关于我们，跳转到关于我们页面
	 * @param v
	 */
	@Event(R.id.about_us)
	private void turn2AboutUs(View v){
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * 点击帮助中心，跳转到帮助中心页面
	 * @param v
	 */
	@Event(R.id.help_center)
	private void turn2HelpCenter(View v){
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * 开关按钮对话框
	 */
	private void showPushBox() {
		// The flag stays true until the user confirms. Only the positive button sets it to false
		// and commits.
		pushBuilder = new AlertDialog.Builder(this);
		pushBuilder.setTitle("提示");
		pushBuilder.setMessage("确认关闭推送吗？");
		pushBuilder
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isPush = false;
						commitToggleBtn();
						dialog.dismiss();
					}
				});
		pushBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling puts the switch back on and leaves isPush unchanged, so
						// nothing is sent to the server.
						pushTGB.setChecked(true);
						dialog.dismiss();
					}
				});
		// Closing with back or a tap outside is treated the same as Cancel.
		pushBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				pushTGB.setChecked(true);
			}
		});
		pushBuilder.create().show();
	}
	
	private void showChangeBox() {
		// Same confirm and cancel flow as showPushBox, but for the filter reminder flag and
		// switch.
		filterBuilder = new AlertDialog.Builder(this);
		filterBuilder.setTitle("提示");
		filterBuilder.setMessage("确认关闭滤芯更换提醒吗？");
		filterBuilder
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isReplaceRemind = false;
						dialog.dismiss();
						commitToggleBtn();
					}
				});
		filterBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeTGB.setChecked(true);
						dialog.dismiss();
					}
				});
		filterBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				changeTGB.setChecked(true);
			}
		});
		filterBuilder.create().show();
	}
	
	/**
	 * 提交修改个人设置信息
	 */
	private void commitToggleBtn(){
		// Both flags are always sent together, so changing one switch also resends the current
		// value of the other. If no uid is stored, an empty string is sent.
		String uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
		netOperator.setConfigInfos(uid, isPush, isReplaceRemind, new NetDataManager.OnPersonConfigCallback() {
			@Override
			public void onSuccess(String result) {
				// The preferences are written only here. That keeps them as the last state the
				// server confirmed, which the error handlers fall back to.
				BySPUtils.put(x.app(), "", "is_push", isPush);
				BySPUtils.put(x.app(), "", "is_notification", isReplaceRemind);
				
				pushTGB.setChecked(isPush);
				changeTGB.setChecked(isReplaceRemind);
				ByToastUtils.Show("更改成功！");
			}
			
			@Override
			public void onParamsError(String ex) {
				// Rolls back to the stored values. The fields are assigned before setChecked so
				// the change listener sees a flag that matches the switch. Example: push is
				// confirmed off, the request fails, the stored value is true, so isPush becomes
				// true and setChecked(true) reaches the listener with isChecked true, and no
				// dialog opens.
				boolean tempPush = (boolean) BySPUtils.get(x.app(), "", "is_push", true);
				boolean tempReplaceRemind = (boolean) BySPUtils.get(x.app(), "", "is_notification", true);
				isPush = tempPush;
				isReplaceRemind = tempReplaceRemind;
				pushTGB.setChecked(tempPush);
				changeTGB.setChecked(tempReplaceRemind);
				ByToastUtils.Show(ex);
			}
			
			@Override
			public void onNetError(String ex) {
				// A network failure is rolled back the same way as a parameter error, then the
				// error text is shown.
				boolean tempPush = (boolean) BySPUtils.get(x.app(), "", "is_push", true);
				boolean tempReplaceRemind = (boolean) BySPUtils.get(x.app(), "", "is_notification", true);
				isPush = tempPush;
				isReplaceRemind = tempReplaceRemind;
				pushTGB.setChecked(tempPush);
				changeTGB.setChecked(tempReplaceRemind);
				ByToastUtils.Show(ex);
			}
		});
	}
	
	
	
	/**
	 * 点击返回，销毁设置页面
	 * @param v
	 */
	@Event(R.id.settingBack)
	private void back2home(View v){
		finish();
	}
	
	/**
	 * 点击退出登录
	 * @param v
	 */
	@Event(R.id.exitLogin)
	private void exit(View v){
		// Logs out by clearing "is_logined", opens the guide screen and closes the home page and
		// this screen.
		BySPUtils.put(x.app(), null, "is_logined", false);
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		HomePageActivity.finishActivity();//结束首页activity实例
		this.finish();//结束自身实例
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	/**
	 * Every way of closing this screen, including back2home and exit, gets the left-to-right slide
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
