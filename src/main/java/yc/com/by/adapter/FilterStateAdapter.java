/*
 * Draws one row per filter cartridge: image, name, estimated time left and remaining percentage.
 * Both texts are worked out from the bean first, then bound into a new or recycled row through its
 * holder.
 */
package yc.com.by.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.bean.FilterStateBean;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

public class FilterStateAdapter extends BaseAdapter {
	private Context context;
	private List<FilterStateBean> itemList = new ArrayList<FilterStateBean>();	//滤芯列表
	
	public FilterStateAdapter(Context context, List<FilterStateBean> list) {
		this.context = context;
		this.itemList = list;								//初始化滤芯列表 
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public FilterStateBean getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterStateBean filterState = getItem(position);				//获取一条记录
		ViewHolder viewHolder;
		String time = "";
		int remainHours = filterState.getRemainTime();
		// More than 24 hours is shown as whole days by integer division: 50 hours → 2 days, 47 → 1
		// day. 24 or fewer is shown in hours, so 24 stays "24小时".
		if(remainHours > 24){
			time = "预计剩余天数"+remainHours/24+"天";
		}else{
			time = "预计剩余小时"+remainHours+"小时";
		}
		// One decimal, for example 87.46 → "87.5". The default locale is used, so some locales
		// write a comma. The lint warning about this is suppressed above.
		String percentText=String.format("%.1f", filterState.getRemainPercent());
		if(convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_filterstatelv, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.filterType = (ImageView) convertView.findViewById(R.id.filterType);
			viewHolder.filterName = (TextView) convertView.findViewById(R.id.filterName);
			viewHolder.remainTime = (TextView) convertView.findViewById(R.id.filterRemainTime);
			viewHolder.remainPercent = (TextView) convertView.findViewById(R.id.filterRemainPercent);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The image is a resource id carried by the bean, not chosen here.
		viewHolder.filterType.setImageResource(filterState.getImgResource());		//设置图片
		viewHolder.filterName.setText(filterState.getFilterName());					//设置滤芯名字
		viewHolder.remainTime.setText(time);											//剩余时间
		viewHolder.remainPercent.setText(percentText+"%");									//剩余百分比
		return convertView;
	}

	
	class ViewHolder {
		ImageView filterType;					//滤芯图片
		TextView filterName;					//滤芯名字
		TextView remainTime;					//剩余时间
		TextView remainPercent;					//剩余百分比
	}

}
