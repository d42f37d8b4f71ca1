/*
 * Fills a ListView with one row per address, showing the receiver's name and the location joined
 * to the address. Each row's edit icon reports its position to the single listener set through
 * setOnEditClickListener. Taps do nothing while no listener is set. notifyList swaps in a new list
 * and redraws.
 */
package yc.com.by.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.bean.AddressInfo;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfo> addressList = new ArrayList<AddressInfo>();	//地址列表
	
	public AddressAdapter(Context context, List<AddressInfo> list) {
		this.context = context;
		// Keeps the caller's list by reference, replacing the empty default. A null list makes
		// getCount throw.
		this.addressList = list;								//初始化地址列表
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when notifyList changes the
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddressInfo addressInfo = getItem(position);				//获取地址信息
		ViewHolder viewHolder;
		// Row views are recycled. Lookups run only for a new view, and a reused view brings its
		// holder back through its tag.
		if(convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_addresslv, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.receiverTv = (TextView) convertView.findViewById(R.id.receiver);
			viewHolder.addressTv = (TextView) convertView.findViewById(R.id.receiveAddress);
			viewHolder.editBtn = (ImageView) convertView.findViewById(R.id.addressEdit);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.receiverTv.setText(addressInfo.getUserName());
		// The location and address are joined with no separator.
		viewHolder.addressTv.setText(addressInfo.getLocation()+addressInfo.getAddress());
		// A new listener is set on each bind, so a recycled row reports its current position
		// rather than the one it was built for.
		viewHolder.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditItemClick(position);
			}
		});
		
		return convertView;
	}

	public void notifyList(List<AddressInfo> list) {
		this.addressList = list;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView receiverTv;						//收货人姓名
		TextView addressTv;							//收货人地址
		ImageView editBtn;							//编辑地址
	}
	
	public OnEditClickListener mListener;							//点击监听
	
	//监听点击事件的接口
	public interface OnEditClickListener{
		void onEditClick(int position);						//编辑地址点击事件
	}
	
	//编辑地址点击事件
	private void onEditItemClick(int position) {
		if(mListener !=null){
			mListener.onEditClick(position);
		}
	}

	
	//设置点击监听事件
	public void setOnEditClickListener(OnEditClickListener mListener) {
		this.mListener = mListener;
	}
}
