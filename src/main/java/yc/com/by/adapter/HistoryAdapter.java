/*
 * Shows history rows, each a water value with its date, in a ListView. Rows are recycled through a
 * holder, and notifyList swaps the backing list and redraws.
 */
package yc.com.by.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.by.bean.HistoryDataBean;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private Context context;
	private List<HistoryDataBean> historyLv = new ArrayList<HistoryDataBean>();	//历史记录列表
	
	public HistoryAdapter(Context context, List<HistoryDataBean> list) {
		this.context = context;
		// Keeps the caller's list by reference. A null list makes getCount throw.
		this.historyLv = list;								//初始化历史记录列表
	}

	@Override
	public int getCount() {
		return historyLv.size();
	}

	@Override
	public HistoryDataBean getItem(int position) {
		return historyLv.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across notifyList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryDataBean historyData = getItem(position);				//获取一条记录
		ViewHolder viewHolder;
		if(convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_historylv, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.valueTv = (TextView) convertView.findViewById(R.id.waterValue);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.waterDate);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Appending "" turns the value into text, so setText gets a CharSequence whatever type
		// getValue returns.
		viewHolder.valueTv.setText(historyData.getValue()+"");
		viewHolder.dateTv.setText(historyData.getDate());
		
		return convertView;
	}

	
	public void notifyList(List<HistoryDataBean> list) {
		this.historyLv = list;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView valueTv;					//水量
		TextView dateTv;					//改变时间
	}

}
