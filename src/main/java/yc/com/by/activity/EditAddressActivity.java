/*
 * Edit form for a receiver's name, phone, location and address, prefilled from the launching
 * intent when its "hasData" flag is true. The location field is filled from an address picker
 * shown in a bottom popup, which dims the activity window until it is dismissed. The back control
 * asks for confirmation and then returns to the address list, discarding the edits.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.by.base.BaseActivity;
import com.by.widget.addresspicker.AddressPicker;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_editaddress)
public class EditAddressActivity extends BaseActivity
{
	@ViewInject(R.id.addressEditback)
	private LinearLayout	backBtn;
	@ViewInject(R.id.saveEditResult)
	private LinearLayout	saveBtn;
	@ViewInject(R.id.receiverEt)
	private EditText		receiverEt;
	@ViewInject(R.id.phoneEt)
	private EditText		phoneEt;
	@ViewInject(R.id.locationEt)
	private TextView		locationTv;
	@ViewInject(R.id.addressEt)
	private EditText		addressEt;
	/**
	 * Read from the "hasData" extra, false when absent, and decides whether the fields are
	 * prefilled.
	 */
	private boolean			hasData;
	private PopupWindow		window;													// 弹出层

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		hasData = intent.getBooleanExtra("hasData", false);
		Log.d("jdoe", hasData + "");
		if (hasData)
		{
			// When hasData is true, the intent must carry a Bundle under "data" with the keys
			// username, phone, location and address.
			Bundle bundle = intent.getBundleExtra("data");

			receiverEt.setText(bundle.getString("username"));
			phoneEt.setText(bundle.getString("phone"));
			locationTv.setText(bundle.getString("location"));
			addressEt.setText(bundle.getString("address"));
		}

	}

	@Event(value = { R.id.addressEditback })
	private void back2SetAddress(View v)
	{
		// Confirming starts SetAddressActivity and finishes this screen without saving anything;
		// cancelling only closes the dialog and keeps the edits.
		AlertDialog.Builder builder = new AlertDialog.Builder(EditAddressActivity.this);
		builder.setTitle("提示");
		builder.setMessage("确定放弃本次编辑吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				Intent intent = new Intent(EditAddressActivity.this, SetAddressActivity.class);
				startActivity(intent);
				EditAddressActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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

	@Event(value = { R.id.saveEditResult })
	private void saveResult(View v)
	{

	}

	/**
	 * Tapping the location text opens the picker instead of accepting typed input.
	 */
	@Event(value = { R.id.locationEt })
	private void chooseLoc(View v)
	{
		showAddressPickerWindow();
	}

	/*
	 * 弹出地址选择器
	 */
	private void showAddressPickerWindow()
	{
		// The keyboard is hidden first so it does not cover the bottom popup; addressEt only
		// supplies the window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(addressEt.getWindowToken(), 0);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view_address_pop = inflater.inflate(R.layout.popwindow_address_layout, null);
		window = new PopupWindow(view_address_pop,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.popupwindow_anim_style);
		// The back view only provides the window token; Gravity.BOTTOM positions the popup at the
		// bottom of the window.
		View parent = findViewById(R.id.addressEditback);

		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				backgroundAlpha(1.0f);// 恢复父布局背景透明度
			}
		});
		backgroundAlpha(0.5f);// 在弹出框显示时先改变父布局背景透明度
		// The picker is only read when confirm is pressed; cancelling leaves the location text
		// unchanged.
		final AddressPicker addressPicker = (AddressPicker) view_address_pop.findViewById(R.id.addressPicker);
		TextView cancelTv = (TextView) view_address_pop.findViewById(R.id.cancel);
		TextView confirmTv = (TextView) view_address_pop.findViewById(R.id.confirm);
		cancelTv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				window.dismiss();
			}
		});
		confirmTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				window.dismiss();
				// Only the picker's address text is stored in the field; the province, city and
				// district numbers are shown in a three-line toast and not kept.
				locationTv.setText(addressPicker.getAddressData());
				Toast.makeText(x.app(),
						addressPicker.getProvinceNo() + "\n" + addressPicker.getCityNo() + "\n" + addressPicker.getDistrictNo(),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 当弹出pop层时控制背景透明度
	 */
	private void backgroundAlpha(float bgAlpha)
	{
		// Dims the whole activity window to 0.5 while the picker is open; the dismiss listener
		// restores 1.0.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

}
