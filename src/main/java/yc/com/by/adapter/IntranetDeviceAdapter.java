/*
 * Shows devices found on the local network, one row per WifiBean with its id and name. The list is
 * held by reference, with no method to replace it, so changes to the caller's list appear only
 * after notifyDataSetChanged.
 */
package yc.com.by.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.by.bean.WifiBean;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;

public class IntranetDeviceAdapter extends BaseAdapter{
	ArrayList<WifiBean> list;
	Context mContext;
	public IntranetDeviceAdapter(ArrayList<WifiBean> deviceList,Context mContext){
		this.list=deviceList;
		this.mContext=mContext;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// For a null list this returns the boxed Integer 0, not a WifiBean, so callers must check
		// the type before casting.
		return list==null?0:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// Inflating with no parent skips the layout_* attributes on the item root, so the list
			// gives the row default layout params.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_intranetdeviceadapter,null);
			viewHolder.text_id= (TextView) convertView.findViewById(R.id.text_id);
			viewHolder.text_countext= (TextView) convertView.findViewById(R.id.text_countext);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		// Each bind reads the item straight from the list by position, without using getItem.
		viewHolder.text_id.setText(list.get(position).getId());
		viewHolder.text_countext.setText(list.get(position).getName());
		return convertView;
	}
	public class ViewHolder{
		 private TextView text_id;

		 private TextView text_countext;

	}
}
