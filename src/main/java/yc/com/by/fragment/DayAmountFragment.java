/*
 * Shows the purifier's daily water flow history for the UF and RO membranes as two stacked column
 * charts. Beside them it shows the latest value, a two-decimal daily average and the current time.
 * When the view is created, the holder views are injected, the charts are sized, a history query
 * is sent for the device id kept in shared preferences, and the time labels are filled at once.
 * The query's success callback passes the returned list to generateData, which builds both charts.
 * generateData also stores the flow and date arrays that a tap on either chart hands to
 * HistoryDataActivity.
 */
package yc.com.by.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.base.BaseFragment;
import com.by.bean.PurifierDataHistoryDaysBean;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByScreenUtils;
import com.by.utils.ByUIResizeUtils;
import com.by.utils.TimesUtils;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import yc.com.by.activity.HistoryDataActivity;

/**
 * 每日历史数据信息Fragment
 * 
 */
@ContentView(R.layout.fragment_daychart)
public class DayAmountFragment extends BaseFragment {
	/**
	 * xUtils injects both charts from the content layout; their ids also register them as click
	 * targets of turn2History.
	 */
	@ViewInject(R.id.dayUFChart)
	private ColumnChartView dayUFChart;
	@ViewInject(R.id.dayROChart)
	private ColumnChartView dayROChart;
	@ViewInject(R.id.day_ro_avgTv)
	private TextView dayRoAvgTv;
	@ViewInject(R.id.day_uf_avgTv)
	private TextView dayUfAvgTv;
	/**
	 * Flow values and full date labels in chart-column order, which is the reverse of the returned
	 * list; generateData sets them and turn2History sends them as intent extras.
	 */
	private float[] dayRoData;
	private String[] dayDate;
	private float[] dayUfData;
	/**
	 * Largest flow in the current list for each membrane; the filler segment on top of every
	 * column is sized from it.
	 */
	private float ufMaxHeight;
	private float roMaxHeight;
	private ColumnChartData dayUFData;
	private ColumnChartData dayROData;

	/**
	 * Text views filled outside the fragment's own fields; they are injected separately in
	 * onViewCreated, so the fields stay null until then.
	 */
	private class ViewDayHolder {
		@ViewInject(R.id.dayUfCapacityTv)
		private TextView ufCapacity;
		@ViewInject(R.id.dayRoCapacityTv)
		private TextView roCapacity;
		@ViewInject(R.id.dayUfTimeTv)
		private TextView ufTime;
		@ViewInject(R.id.dayRoTimeTv)
		private TextView roTime;
	}

	private ViewDayHolder mDayHolder = new ViewDayHolder();
	private List<PurifierDataHistoryDaysBean> historyDayList = new ArrayList<PurifierDataHistoryDaysBean>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before initTimeData and before any generateData call, since both write to the
		// holder's text views.
		x.view().inject(mDayHolder, getView());
		ByUIResizeUtils.setLinear(dayUFChart,
				ByScreenUtils.getScreenWidth(x.app()) - 30, 380);
		ByUIResizeUtils.setLinear(dayROChart,
				ByScreenUtils.getScreenWidth(x.app()) - 30, 380);
		ByUIResizeUtils.setLinearMargin(dayUFChart, 45, 0, 0, 0);
		ByUIResizeUtils.setLinearMargin(dayROChart, 45, 0, 0, 0);
		NetDataOperator operator = new NetDataOperator();

		// Device id stored under udp_did; an empty string is passed on when none is stored.
		String did = (String) BySPUtils.get(x.app(), "", "udp_did", "");

		operator.queryPurifierHistoryDays(did,
				new NetDataManager.OnHistoryDaysQueryClickListener() {

					@Override
					public void onSuccess(List<PurifierDataHistoryDaysBean> data) {
						// The returned list replaces the field and both charts are rebuilt from
						// it; onError does nothing, so the charts and labels stay as they were.
						historyDayList = data;
						generateData(historyDayList);
					}

					@Override
					public void onError(String ex) {
					}
				});

		// Runs right after the query is sent rather than in its callback, so the time labels are
		// filled even when the query fails.
		initTimeData();

	}

	/**
	 * Both membranes get the same 今天 hour:minute text, taken from a single clock reading in
	 * seconds.
	 */
	private void initTimeData() {
		long time = System.currentTimeMillis() / 1000;
		mDayHolder.ufTime.setText("今天" + TimesUtils.getHourByTimeStamp(time)
				+ ":" + TimesUtils.getMinuteByTimeStamp(time));
		mDayHolder.roTime.setText("今天" + TimesUtils.getHourByTimeStamp(time)
				+ ":" + TimesUtils.getMinuteByTimeStamp(time));
	}

	/**
	 * Rounds to two decimals by scaling by 100, rounding and scaling back; for example, 3.14159
	 * becomes 314.159, rounds to 314, and shows as 3.14.
	 */
	private void initCapacityData(float ufCap, float roCap) {
		ufCap = (float) (Math.round(ufCap * 100) / 100.0);
		roCap = (float) (Math.round(roCap * 100) / 100.0);
		mDayHolder.ufCapacity.setText(ufCap + "");
		mDayHolder.roCapacity.setText(roCap + "");
	}

	/**
	 * Builds both charts from one list, which must be non-empty past the guard. The list is
	 * reversed into the arrays, so element 0 becomes the rightmost column, and every later step
	 * reads the list as get(size - 1 - i) to match column i.
	 */
	private void generateData(List<PurifierDataHistoryDaysBean> historyDayList) {
		// no history yet: nothing to chart
		if (historyDayList == null || historyDayList.isEmpty())
			return;
		int numSubUFcolumns = 1;
		int numSubROcolumns = 1;
		int numUFColumns = historyDayList.size();
		int numROColumns = historyDayList.size();
		List<Column> ufColumns = new ArrayList<Column>();
		List<Column> roColumns = new ArrayList<Column>();
		List<SubcolumnValue> ufValues;
		List<SubcolumnValue> roValues;
		List<AxisValue> ufXList = new ArrayList<AxisValue>();
		List<AxisValue> roXList = new ArrayList<AxisValue>();
		List<String> xStrList = new ArrayList<String>();
		float[] ufValueData = new float[historyDayList.size()];
		float[] roValueData = new float[historyDayList.size()];
		ufMaxHeight = historyDayList.get(0).getUf_flow();
		roMaxHeight = historyDayList.get(0).getRo_flow();

		for (int i = 0; i < ufValueData.length; i++) {
			// Element i lands at slot length-1-i; with three entries, get(0) goes to column 2 and
			// get(2) to column 0.
			ufValueData[ufValueData.length - 1 - i] = historyDayList.get(i)
					.getUf_flow();
			if (historyDayList.get(i).getUf_flow() > ufMaxHeight)
				ufMaxHeight = historyDayList.get(i).getUf_flow();
		}
		for (int i = 0; i < roValueData.length; i++) {
			roValueData[roValueData.length - 1 - i] = historyDayList.get(i)
					.getRo_flow();
			if (historyDayList.get(i).getRo_flow() > roMaxHeight)
				roMaxHeight = historyDayList.get(i).getRo_flow();
		}
		dayUfData = ufValueData;
		dayRoData = roValueData;
		// index is the list position shown in column 0; column i shows get(index - i).
		int index = historyDayList.size() - 1;
		xStrList.add(historyDayList.get(index).getMonth() + "月"
				+ historyDayList.get(index).getDay() + "日");

		// A column gets the full month and day when its month differs from the column to its left,
		// and only the day otherwise. Example: get(2) in month m, and get(1), get(0) on days 1 and
		// 2 of month m+1, give the labels m月d日, (m+1)月1日 and 2.
		for (int i = 1; i < ufValueData.length; i++) {
			if (historyDayList.get(index - i).getMonth() != historyDayList
					.get(index - i + 1).getMonth()) {
				xStrList.add(historyDayList.get(index - i).getMonth() + "月"
						+ historyDayList.get(index - i).getDay() + "日");
			} else
				xStrList.add(historyDayList.get(index - i).getDay() + "");

		}
		// Unlike the axis labels, every entry here carries the full month and day, in column
		// order.
		dayDate = new String[xStrList.size()];
		for (int i = 0; i < dayDate.length; i++) {
			dayDate[i] = historyDayList.get(historyDayList.size() - 1 - i)
					.getMonth()
					+ "月"
					+ historyDayList.get(historyDayList.size() - 1 - i).getDay()
					+ "日";
		}

		for (int i = 0; i < numUFColumns; ++i) {

			ufValues = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < numSubUFcolumns; ++j) {
				// Each column stacks two sub-values: the flow, then a filler of 1.1 × max minus
				// the flow, so every column reaches the same total height. Example: max 50 and
				// flow 20 give a filler of 35 and a total of 55.
				ufValues.add(new SubcolumnValue(ufValueData[i],
						-15939650));
				ufValues.add(new SubcolumnValue((float) (ufMaxHeight * 1.1 - ufValueData[i]), -5702669));

			}

			Column column = new Column(ufValues);
			ufXList.add(new AxisValue(i).setLabel(xStrList.get(i)));

			ufColumns.add(column);
		}
		for (int i = 0; i < numROColumns; ++i) {

			roValues = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < numSubROcolumns; ++j) {
				roValues.add(new SubcolumnValue(roValueData[i],
						-15939650));
				roValues.add(new SubcolumnValue((float) (roMaxHeight * 1.1 - roValueData[i]), -5702669));
			}
			Column column = new Column(roValues);
			roXList.add(new AxisValue(i).setLabel(xStrList.get(i)));

			roColumns.add(column);
		}
		float roLatest = 0;
		float ufLatest = 0;
		// The last slot of each array holds list element 0, which is what the capacity labels
		// show.
		roLatest = roValueData[roValueData.length - 1];
		ufLatest = ufValueData[ufValueData.length - 1];
		initCapacityData(ufLatest, roLatest);

		// UF膜
		dayUFData = new ColumnChartData(ufColumns);
		Axis ufX = new Axis()
				.setTextColor(getResources().getColor(R.color.themeColor));
		Axis ufY = new Axis()
				.setTextColor(getResources().getColor(R.color.black));

		ufX.setValues(ufXList);
		ufX.setHasSeparationLine(false);
		ufY.setHasSeparationLine(false);
		dayUFData.setAxisXBottom(ufX);
		dayUFData.setAxisYLeft(ufY);
		// Stacking places the filler on top of the flow instead of beside it.
		dayUFData.setStacked(true);
		dayUFChart.setColumnChartData(dayUFData);
		dayUFChart.setValueTouchEnabled(false);
		dayUFChart.setZoomEnabled(false);
		// RO膜
		dayROData = new ColumnChartData(roColumns);
		Axis roX = new Axis()
				.setTextColor(getResources().getColor(R.color.themeColor));
		Axis roY = new Axis()
				.setTextColor(getResources().getColor(R.color.black));
		roX.setValues(roXList);
		roX.setHasSeparationLine(false);
		roY.setHasSeparationLine(false);
		dayROData.setAxisXBottom(roX);
		dayROData.setAxisYLeft(roY);
		dayROData.setStacked(true);
		dayROChart.setColumnChartData(dayROData);
		dayROChart.setValueTouchEnabled(false);
		dayROChart.setZoomEnabled(false);
		// The average covers every list element and is rounded to two decimals like the capacity
		// labels; the list is non-empty here, so the division is never by zero.
		float sumUF = 0;
		for (int i = 0; i < historyDayList.size(); i++) {
			sumUF += historyDayList.get(i).getUf_flow();
		}
		float ufAvg = sumUF / historyDayList.size();
		float sumRO = 0;
		for (int i = 0; i < historyDayList.size(); i++) {
			sumRO += historyDayList.get(i).getRo_flow();
		}
		float roAvg = sumRO / historyDayList.size();
		ufAvg = (float) (Math.round(ufAvg * 100) / 100.0);
		roAvg = (float) (Math.round(roAvg * 100) / 100.0);
		dayUfAvgTv.setText("日平均值：" + ufAvg);
		dayRoAvgTv.setText("日平均值：" + roAvg);
	}

	/**
	 * Opens HistoryDataActivity for the tapped chart with a title, that membrane's flow array and
	 * the shared date array, all as stored by the last generateData run.
	 */
	@Event(value = { R.id.dayUFChart, R.id.dayROChart })
	private void turn2History(View v) {

		Intent intent = new Intent(getActivity(), HistoryDataActivity.class);
		switch (v.getId()) {
		case R.id.dayUFChart:
			intent.putExtra("type", "每日UF膜历史数据");
			intent.putExtra("value", dayUfData);
			intent.putExtra("date", dayDate);
			break;

		case R.id.dayROChart:
			intent.putExtra("type", "每日RO膜历史数据");
			intent.putExtra("value", dayRoData);
			intent.putExtra("date", dayDate);
			break;

		default:
			break;
		}
		startActivity(intent);
		// The slide transition is applied right after startActivity so it takes effect for this
		// launch.
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
}
