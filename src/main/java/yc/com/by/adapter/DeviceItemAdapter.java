/*
 * Lists purifier devices by name and marks the one whose id matches the key id of the hosting
 * DeviceManagerActivity. getView reads that key id again on every bind. So notifyList, or any
 * redraw, picks up a changed selection without the adapter storing it.
 */
package yc.com.by.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.bean.PurifierQueryBean;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

import yc.com.by.activity.DeviceManagerActivity;

public class DeviceItemAdapter extends BaseAdapter {
	private Context context;
	private List<PurifierQueryBean> itemList = new ArrayList<PurifierQueryBean>();	//设备列表
	
	public DeviceItemAdapter(Context context, List<PurifierQueryBean> list) {
		this.context = context;
		// Stores the caller's list by reference, so changes made to it outside show up after the
		// next notifyDataSetChanged.
		this.itemList = list;								//初始化设备列表 
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public PurifierQueryBean getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurifierQueryBean deviceBean = getItem(position);				//获取一条记录
		ViewHolder viewHolder;
		if(convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_devicelv, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.deviceName);
			viewHolder.xuanzhong = (RelativeLayout) convertView.findViewById(R.id.xuanzhong);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// The cast requires the context to be DeviceManagerActivity, or it throws
		// ClassCastException. The match ignores case, and an empty key id marks no row.
		String keyId = ((DeviceManagerActivity) context).getKeyId();
		if(!keyId.equalsIgnoreCase("") && deviceBean.getId().equalsIgnoreCase(keyId)){
			viewHolder.textView.setText(deviceBean.getName());
			viewHolder.xuanzhong.setVisibility(View.VISIBLE);			//显示选中
			viewHolder.xuanzhong.setBackgroundResource(R.drawable.xuanzhong);
		}else{
			// Only this branch sets the text colour, and it changes the background but not the
			// selection view's visibility.
			viewHolder.textView.setTextColor(Color.BLACK);
			viewHolder.textView.setText(deviceBean.getName());
			viewHolder.xuanzhong.setBackgroundResource(R.drawable.weixuanzhong);
		}
		
		return convertView;
	}

	//刷新页面
	public void notifyList(List<PurifierQueryBean> list) {
		this.itemList = list;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		 TextView textView;
		 RelativeLayout xuanzhong;
	}

}
