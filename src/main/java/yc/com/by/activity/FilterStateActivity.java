/*
 * Screen that lists five filter stages, each with a remaining value and a percentage computed from
 * static fields of UDPReplyConstants when the screen is created. initData builds the list,
 * onCreate attaches the adapter, and the list's height is then set to the total of its rows so
 * every row is laid out at full height. The values are read once, so later changes to the
 * constants appear only when the screen is opened again.
 */
package yc.com.by.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.by.base.BaseActivity;
import com.by.bean.FilterStateBean;
import com.by.constants.UDPReplyConstants;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import yc.com.by.adapter.FilterStateAdapter;

/**
 * @ClassName: FilterStateActivity
 * @描述: 滤芯状态
 */
@ContentView(R.layout.activity_filterstate)
public class FilterStateActivity extends BaseActivity{

	//返回键
	@ViewInject(R.id.filterStateback)
	private LinearLayout filterStateBack;

	@ViewInject(R.id.filterLv)
	private ListView filterStateLv;

	private FilterStateAdapter mAdapter;

	private List<FilterStateBean> filterStateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
		// The adapter must be set before sizing, because setListViewHeightBasedOnChildren measures
		// rows through it.
		mAdapter = new FilterStateAdapter(this, filterStateList);
		filterStateLv.setAdapter(mAdapter);

		setListViewHeightBasedOnChildren(filterStateLv);
	}

	private void initData() {
		filterStateList = new ArrayList<FilterStateBean>();

		// Each bean gets the value cast to int, which truncates the fraction, plus value*100
		// divided by a per-stage divisor: 8760 for stages one, two and five, 17520 for three,
		// 26280 for four. For example, a value of 4380 gives 4380*100/8760 = 50.0.
		FilterStateBean firFilter = new FilterStateBean("第一级滤芯:高精过滤棉", R.drawable.filtertype_1, (int) UDPReplyConstants.fm1_rt, UDPReplyConstants.fm1_rt * 100.0F / 8760.0F);
		filterStateList.add(firFilter);

		FilterStateBean secFilter = new FilterStateBean("第二级滤芯:颗粒活性炭", R.drawable.filtertype_2, (int) UDPReplyConstants.fm2_rt, UDPReplyConstants.fm2_rt * 100.0F / 8760.0F);
		filterStateList.add(secFilter);

		FilterStateBean thiFilter = new FilterStateBean("第三级滤芯:超滤膜", R.drawable.filtertype_3, (int) UDPReplyConstants.fm3_rt, UDPReplyConstants.fm3_rt * 100.0F / 17520.0F);
		filterStateList.add(thiFilter);

		FilterStateBean fourFilter = new FilterStateBean("第四级滤芯:反渗透膜", R.drawable.filtertype_4, (int) UDPReplyConstants.fm4_rt, UDPReplyConstants.fm4_rt * 100.0F / 26280.0F);
		filterStateList.add(fourFilter);

		FilterStateBean fifFilter = new FilterStateBean("第五级滤芯:后置活性炭", R.drawable.filtertype_5, (int) UDPReplyConstants.fm5_rt, UDPReplyConstants.fm5_rt * 100.0F / 8760.0F);
		filterStateList.add(fifFilter);
	}

	/**
	 * Measures each row with unspecified size and adds the dividers between rows: three 100 px
	 * rows with 2 px dividers give 300 + 2*2 = 304.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView){
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there are no rows to measure, so the height is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);

	}
	
	/**
	 * @描述: 返回上一级
	 */
	@Event(R.id.filterStateback)
	private void back2home(View view) {
		// Back closes the screen through the overridden finish, so it uses the same slide
		// animation.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
