/*
 * Lists the user's purifier devices from the server, marks one as the current device, and lets the
 * user switch, edit or add devices. Each onResume reads the stored key id, did and token from
 * preferences, and then initView clears the list and queries the server by the stored uid. On
 * success, the device whose id matches the stored key id, or else the first one, is shown through
 * setText, which writes that device's values back to preferences. A tapped row goes through
 * cutDevice's confirm dialog before setText switches devices, the edit area hands the selected
 * device to the editor, and the add button opens a bottom popup with three add flows.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.bean.PurifierQueryBean;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.IntranetDeviceActivity;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import yc.com.by.adapter.DeviceItemAdapter;

@ContentView(R.layout.activity_devicemanager)
@SuppressLint(value = { "InlinedApi" })
public class DeviceManagerActivity extends BaseActivity
{
	// Created anew in every onResume before initView uses it, so it is null until the first
	// resume.
	private NetDataOperator				netOperator;
	@ViewInject(R.id.device_install)
	private TextView					deviceInstall;																// 安装时间
	@ViewInject(R.id.device_address)
	private TextView					deviceAddress;																// 安装地址
	@ViewInject(R.id.device_ID)
	private TextView					deviceID;																	// 设备ID
	@ViewInject(R.id.device_name)
	private TextView					deviceName;																	// 设备名称
	@ViewInject(R.id.device_wifi)
	private TextView					deviceNet;																	// 连接的WIFI
	@ViewInject(R.id.device_version)
	private TextView					deviceVersion;																// 设备型号
	@ViewInject(R.id.add)
	private ImageView					add;																		// 添加按钮
	@ViewInject(R.id.deiviceInfoView)
	private LinearLayout				deviceInfoView;															// 设备信息
	@ViewInject(R.id.devicemanager_back)
	private LinearLayout				backBtn;
	@ViewInject(R.id.deviceLv)
	private ListView					deviceLv;																	// 设备列表
	@ViewInject(R.id.deviceEdit)
	private LinearLayout				deviceEdit;																// 编辑点击事件
	private DeviceItemAdapter			mAdapter;
	private PopupWindow					window;																	// 弹出层
	// Index into deviceList of the device in the info panel; only setText writes it and gotoEdit
	// reads it.
	private int							selectedPosition	= 0;

	private int							clickedPosition		= 0;
	// The current device's values, loaded from preferences in onResume and replaced by setText
	// when a device is shown.
	private String						currentDid;
	private String						currentToken;
	private String						currentKeyId;

	// Starts empty and is replaced by the server result on each successful load; selectedPosition
	// and list positions index into it.
	private List<PurifierQueryBean>		deviceList			= new ArrayList<>();

	// Null before the first onResume; after it, "0" if nothing usable was stored, else the last
	// stored or shown device id.
	public String getKeyId()
	{
		return currentKeyId;
	}

	public String getCurrentDid()
	{
		return currentDid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The info panel stays hidden until setText has a device to show.
		deviceInfoView.setVisibility(View.GONE);
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				chooseWay();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		netOperator = new NetDataOperator();

		// Defaults when nothing is stored: key id "0", did and token an empty string.
		currentKeyId = (String) BySPUtils.get(x.app(), "", "current_device_key_id", "0");
		currentDid = (String) BySPUtils.get(x.app(), "", "udp_did", "");
		currentToken = (String) BySPUtils.get(x.app(), "", "udp_token", "");
		// An empty key id becomes "0" so that the Integer.parseInt in initView receives a number.
		if (currentKeyId == null || currentKeyId.isEmpty())
		{
			currentKeyId = "0";
		}

		// Runs on every resume, so coming back from the add or edit screens reloads the list.
		initView();
		deviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				clickedPosition = position;
				cutDevice(clickedPosition);
			}
		});
		deviceEdit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				gotoEdit();
			}
		});
		networkIsValid();
		// A popup left open when one of its options started another screen is closed on return,
		// and its dismiss listener restores full window alpha.
		if (window != null)
		{
			window.dismiss();// 消除PopupWindow
		}

	}

	private void networkIsValid()
	{
	}

	private void initView()
	{
		if (this.deviceList != null)
		{
			// Clearing and then notifying makes the old adapter show an empty list while the
			// request is pending.
			deviceList.clear();
		}
		// 刷新状态
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		final String uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
		ByToastUtils.Show("正在加载设备列表...", 3);
		deviceInfoView.setVisibility(View.GONE);
		// On success with a non-empty result the list and adapter are replaced; otherwise the list
		// stays cleared and the panel hidden.
		netOperator.queryPurifierDevice(uid, new NetDataManager.OnPurifierQueryClickListener()
		{
			@Override
			public void onSuccess(List<PurifierQueryBean> results)
			{
				// A null or empty result changes nothing, so the list stays empty and the panel
				// stays hidden.
				if (results != null && results.size() > 0)
				{
					deviceList = results;
					boolean isValidDid = false;
					int position = 0;
					if (currentKeyId != null)
					{
						for (int i = 0; i < deviceList.size(); i++)
						{
							PurifierQueryBean bean = deviceList.get(i);
							// Ids are compared as numbers, so a stored key id "07" matches a
							// device id "7" because both parse to 7.
							if (Integer.parseInt(currentKeyId) == Integer.parseInt(bean.getId()))
							{
								isValidDid = true;
								position = i;
								break;
							}
						}
					}
					// No match, for example the default "0" with no device of id 0, falls back to
					// index 0 with a toast.
					if (!isValidDid)
					{
						position = 0;
						ByToastUtils.Show("默认选中第一台设备");
					}
					mAdapter = new DeviceItemAdapter(DeviceManagerActivity.this, deviceList);
					deviceLv.setAdapter(mAdapter);
					// setText also persists the choice, so after a fallback the first device
					// becomes the stored current one.
					setText(position);
				}
			}

			@Override
			public void onError(String ex)
			{
				ByToastUtils.Show("网络错误，请检查是否联网了");
				LogUtil.i("deviceManager onError : " + ex);
				// A failed load leaves the list cleared and the panel hidden until the next
				// resume.
				deviceInfoView.setVisibility(View.GONE);
			}
		});
	}

	// position must be a valid index into deviceList. Besides filling the panel, it records
	// selectedPosition for gotoEdit and writes the device's id, did and token to preferences.
	private void setText(int position)
	{
		if (deviceList.size() >= 1)
		{
			selectedPosition = position;
			PurifierQueryBean bean = deviceList.get(position);
			deviceName.setText(bean.getName());
			deviceVersion.setText(bean.getDevice_model());
			deviceID.setText(bean.getDdid());
			deviceNet.setText(bean.getConfigWifiName());
			// The parts are joined with no separator: province, city, area, then the detail text.
			deviceAddress.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailinfo());
			deviceInstall.setText(bean.getInstall_time());
			deviceInfoView.setVisibility(View.VISIBLE);
			currentDid = bean.getDdid();
			currentKeyId = bean.getId();

			currentToken = bean.getToken();

			// Persisting these values lets the next onResume find and select the same device
			// again.
			BySPUtils.put(x.app(), "", "current_device_key_id", currentKeyId);
			BySPUtils.put(x.app(), "", "udp_did", currentDid);
			BySPUtils.put(x.app(), "", "udp_token", currentToken);
		}
		else
		{
			deviceInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * 使用弹出层选择添加设备的方式
	 */
	private void chooseWay()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_adddevice_layout, null);
		// Full width, content height; showAtLocation with Gravity.BOTTOM places it at the bottom
		// of the window.
		window = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		window.setFocusable(true);
		// 设置允许在外点击消失
		window.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画效果
		window.setAnimationStyle(R.style.popupwindow_anim_style);
		// The back button only supplies the window token for showAtLocation; the popup is not
		// placed relative to it.
		View parent = findViewById(R.id.devicemanager_back);
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				backgroundAlpha(1f);
			}
		});
		// Dims the activity while the popup is open; the dismiss listener above sets it back to 1.
		backgroundAlpha(0.5f);

		final TextView autoTv = (TextView) view.findViewById(R.id.connect_auto);
		final TextView connect_addwifi = (TextView) view.findViewById(R.id.connect_addwifi);
		connect_addwifi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				addNewWifi();
				window.dismiss();
			}
		});
		final TextView cancelTv = (TextView) view.findViewById(R.id.connect_cancel);
		autoTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addNewDevice();
				window.dismiss();
			}
		});
		final TextView adddevice = (TextView) view.findViewById(R.id.adddevice);
		// Unlike the other options, this one does not dismiss the popup here; onResume closes it
		// when the user comes back.
		adddevice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(DeviceManagerActivity.this, AddWifiSheBeiActivity.class);
				Bundle bundle = new Bundle();
				// The "add" type with state 2 sets this launch apart from gotoEdit's "update" type
				// with state 1.
				bundle.putString("type", "add");
				intent.putExtra("data", bundle);
				intent.putExtra("state", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				window.dismiss();
			}
		});
	}

	/**
	 * 提示是否切换设备
	 */
	private void cutDevice(final int position)
	{
		// Choosing the device that is already current only shows a toast, with no dialog.
		if (currentDid.equals(deviceList.get(position).getDdid()))
		{
			ByToastUtils.Show("已选择该设备");
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("是否切换至该台设备？");
			// Confirming switches and persists the device through setText, then rebuilds the
			// adapter over the same list so the rows redraw.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					setText(position);
					mAdapter = new DeviceItemAdapter(DeviceManagerActivity.this, deviceList);
					deviceLv.setAdapter(mAdapter);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * 当弹出pop层时控制背景透明度
	 */
	private void backgroundAlpha(float bgAlpha)
	{
		// Sets the alpha of the whole activity window: 0.5 while a popup is shown, 1 after it is
		// dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void addNewDevice()
	{
		Intent intent = new Intent(this, ConfirmLinkActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}

	private void addNewWifi()
	{
		Intent intent = new Intent(this, IntranetDeviceActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	// Does nothing with an empty list. Otherwise it opens the editor for the device at
	// selectedPosition, the one last shown by setText. The device token travels under the key "tempLongId".
	public void gotoEdit()
	{
		int size = deviceList.size();
		if (size == 0)
		{
			return;
		}
		Intent intent = new Intent(this, EditDeviceActivity.class);
		intent.putExtra("state", 1);
		Bundle bundle = new Bundle();
		bundle.putString("deviceName", deviceList.get(selectedPosition).getName());
		bundle.putString("deviceVersion", deviceList.get(selectedPosition).getDevice_model());
		bundle.putString("deviceID", deviceList.get(selectedPosition).getDdid());
		// The numeric region ids travel next to the region names so the editor receives both
		// forms.
		bundle.putInt("provinceId", deviceList.get(selectedPosition).getProvinceId());
		bundle.putInt("cityId", deviceList.get(selectedPosition).getCityId());
		bundle.putInt("areaId", deviceList.get(selectedPosition).getAreaId());

		// The location holds only province, city and area; the detail text goes separately as
		// deviceAddress.
		bundle.putString("deviceLocation",
				deviceList.get(selectedPosition).getProvince() + deviceList.get(selectedPosition).getCity() + deviceList.get(selectedPosition).getArea());
		bundle.putString("deviceAddress", deviceList.get(selectedPosition).getDetailinfo());
		bundle.putString("deviceInstall", deviceList.get(selectedPosition).getInstall_time());
		bundle.putString("type", "update");
		bundle.putString("tempLongId", deviceList.get(selectedPosition).getToken());
		bundle.putString("keyId", deviceList.get(selectedPosition).getId());
		intent.putExtra("data", bundle);

		intent.putExtra("hasData", true);// 是否带数据  true 带
		// Started with request code 1.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request code 0 with result code 1; in every case onResume reloads the
		// list when this screen returns.
		if (requestCode == 0 && resultCode == 1)
		{
			initView();
		}
	}

	// xUtils binds this handler to the back view through the Event annotation; it closes the
	// screen with a slide-out animation.
	@Event(value = { R.id.devicemanager_back })
	private void back2Setting(View v)
	{
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	// Opens this screen with no extras, because it reads everything it needs from preferences and
	// the server.
	public static void actionStart(Context context)
	{
		Intent intent = new Intent();
		intent.setClass(context, DeviceManagerActivity.class);
		context.startActivity(intent);
	}
}
