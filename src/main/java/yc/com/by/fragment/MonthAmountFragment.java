/*
 * Shows the purifier's monthly water flow history for the UF and RO membranes as two stacked
 * column charts. Beside them it shows the latest value, a two-decimal monthly average and the
 * current time. On view creation the holder views are injected, the charts are sized, a
 * month-history query is sent for the device id stored in shared preferences, and the time labels
 * are set immediately. A successful query hands its list to generateData, which builds both charts
 * and keeps the flow and year-month arrays. A tap on either chart forwards those arrays to
 * HistoryDataActivity.
 */
package yc.com.by.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.base.BaseFragment;
import com.by.bean.PurifierDataHistoryMonthsBean;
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
 * 每月历史数据信息Fragment
 * 
 */
@ContentView(R.layout.fragment_monthchart)
public class MonthAmountFragment extends BaseFragment {
	/**
	 * Both charts come from the content layout through xUtils injection, and their ids also bind
	 * them to turn2History as click targets.
	 */
	@ViewInject(R.id.monthUFChart)
	private ColumnChartView monthUFChart;
	@ViewInject(R.id.monthROChart)
	private ColumnChartView monthROChart;
	@ViewInject(R.id.month_ro_avgTv)
	private TextView monthRoAvgTv;
	@ViewInject(R.id.month_uf_avgTv)
	private TextView monthUfAvgTv;
	/**
	 * Flow values and year-month labels in chart-column order, which is the reverse of the
	 * returned list; generateData fills them and turn2History sends them.
	 */
	private float[] monthRoData;
	private String[] monthDate;
	private float[] monthUfData;

	/**
	 * Maximum flow of the current list per membrane, used to size the filler on top of every
	 * column.
	 */
	private float ufMaxHeight;
	private float roMaxHeight;
	private ColumnChartData monthUFData;
	private ColumnChartData monthROData;

	/**
	 * Text views injected separately from the fragment's own fields; they remain null until
	 * onViewCreated injects the holder.
	 */
	private class ViewMonthHolder {
		@ViewInject(R.id.monthUfCapacityTv)
		private TextView ufCapacity;
		@ViewInject(R.id.monthRoCapacityTv)
		private TextView roCapacity;
		@ViewInject(R.id.monthUfTimeTv)
		private TextView ufTime;
		@ViewInject(R.id.monthRoTimeTv)
		private TextView roTime;
	}

	private ViewMonthHolder mMonthHolder = new ViewMonthHolder();
	private List<PurifierDataHistoryMonthsBean> historyMonthList = new ArrayList<PurifierDataHistoryMonthsBean>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Has to precede initTimeData and any generateData call, which both set text on the
		// holder's views.
		x.view().inject(mMonthHolder, getView());
		ByUIResizeUtils.setLinear(monthUFChart, ByUIResizeUtils.designWidth, 380);
		ByUIResizeUtils.setLinear(monthROChart, ByUIResizeUtils.designWidth, 380);
		ByUIResizeUtils.setLinear(monthUFChart,
				ByScreenUtils.getScreenWidth(x.app()) - 20, 380);
		ByUIResizeUtils.setLinear(monthROChart,
				ByScreenUtils.getScreenWidth(x.app()) - 20, 380);
		ByUIResizeUtils.setLinearMargin(monthUFChart, 45, 0, 10, 10);
		ByUIResizeUtils.setLinearMargin(monthROChart, 45, 0, 10, 10);
		NetDataOperator operator = new NetDataOperator();

		// Reads the device id stored under udp_did, falling back to an empty string.
		String did = (String) BySPUtils.get(x.app(), "", "udp_did", "");

		operator.queryPurifierHistoryMonths(did,
				new NetDataManager.OnHistoryMonthsQueryClickListener() {

					@Override
					public void onSuccess(
							List<PurifierDataHistoryMonthsBean> data) {
						// Replaces the stored list and rebuilds both charts; the empty onError
						// leaves earlier content untouched.
						historyMonthList = data;
						generateData(historyMonthList);
					}

					@Override
					public void onError(String ex) {
					}
				});

		// Called outside the query callback, so the time labels appear whether or not the query
		// succeeds.
		initTimeData();
	}

	/**
	 * One clock reading in seconds feeds the same 今天 hour:minute text to both membranes.
	 */
	private void initTimeData() {
		long time = System.currentTimeMillis() / 1000;
		mMonthHolder.ufTime.setText("今天" + TimesUtils.getHourByTimeStamp(time)
				+ ":" + TimesUtils.getMinuteByTimeStamp(time));
		mMonthHolder.roTime.setText("今天" + TimesUtils.getHourByTimeStamp(time)
				+ ":" + TimesUtils.getMinuteByTimeStamp(time));
	}

	/**
	 * Keeps two decimals: 2.71828 × 100 = 271.828, which rounds to 272 and shows as 2.72.
	 */
	private void initCapacityData(float ufCap, float roCap) {
		ufCap = (float) (Math.round(ufCap * 100) / 100.0);
		roCap = (float) (Math.round(roCap * 100) / 100.0);
		mMonthHolder.ufCapacity.setText(ufCap + "");
		mMonthHolder.roCapacity.setText(roCap + "");
	}

	/**
	 * Builds both charts from one non-empty list. Element 0 ends up as the rightmost column, and
	 * labels, monthDate and columns all read get(size - 1 - i) for column i, so they stay aligned.
	 */
	private void generateData(List<PurifierDataHistoryMonthsBean> historyMonthList) {
		// no history yet: nothing to chart
		if (historyMonthList == null || historyMonthList.isEmpty())
			return;
		int numSubUFcolumns = 1;
		int numSubROcolumns = 1;
		int numUFColumns = historyMonthList.size();
		int numROColumns = historyMonthList.size();
		List<Column> ufColumns = new ArrayList<Column>();
		List<Column> roColumns = new ArrayList<Column>();
		List<SubcolumnValue> ufValues;
		List<SubcolumnValue> roValues;
		List<AxisValue> ufXList = new ArrayList<AxisValue>();
		List<AxisValue> roXList = new ArrayList<AxisValue>();
		List<String> xStrList = new ArrayList<String>();
		float[] ufValueData = new float[historyMonthList.size()];
		float[] roValueData = new float[historyMonthList.size()];
		ufMaxHeight = historyMonthList.get(0).getUf_flow();
		roMaxHeight = historyMonthList.get(0).getRo_flow();

		for (int i = 0; i < ufValueData.length; i++) {
			// Slot length-1-i receives element i; with four entries, get(0) fills column 3 and
			// get(3) fills column 0.
			ufValueData[ufValueData.length - 1 - i] = historyMonthList.get(i)
					.getUf_flow();
			if (historyMonthList.get(i).getUf_flow() > ufMaxHeight)
				ufMaxHeight = historyMonthList.get(i).getUf_flow();
		}
		for (int i = 0; i < roValueData.length; i++) {
			roValueData[roValueData.length - 1 - i] = historyMonthList.get(i)
					.getRo_flow();
			if (historyMonthList.get(i).getRo_flow() > roMaxHeight)
				roMaxHeight = historyMonthList.get(i).getRo_flow();
		}
		monthUfData = ufValueData;
		monthRoData = roValueData;
		// Column 0 always shows the full year and month of the last list element.
		xStrList.add(historyMonthList.get(historyMonthList.size() - 1).getYear() + "年"
				+ historyMonthList.get(historyMonthList.size() - 1).getMonth() + "月");

		// A column shows year and month when its year differs from the column to its left, and
		// only the month otherwise. Example: get(2) in month 11 of year n, get(1) in month 12 of
		// year n, and get(0) in month 1 of year n+1 give the labels n年11月, 12 and (n+1)年1月.
		for (int i = 1; i < ufValueData.length; i++) {
			if (historyMonthList.get(historyMonthList.size() - 1 - i).getYear() != historyMonthList
					.get(historyMonthList.size() - 1 - i + 1).getYear()) {
				xStrList.add(historyMonthList.get(historyMonthList.size() - 1 - i).getYear()
						+ "年"
						+ historyMonthList.get(historyMonthList.size() - 1 - i).getMonth() + "月");
			} else
				xStrList.add(historyMonthList.get(historyMonthList.size() - 1 - i).getMonth() + "");

		}
		// Every entry here carries the full year and month in column order, unlike the shortened
		// axis labels.
		monthDate = new String[xStrList.size()];
		for (int i = 0; i < monthDate.length; i++) {
			monthDate[i] = historyMonthList.get(historyMonthList.size() - 1 - i).getYear()
					+ "年"
					+ historyMonthList.get(historyMonthList.size() - 1 - i).getMonth() + "月";
		}

		for (int i = 0; i < numUFColumns; ++i) {

			ufValues = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < numSubUFcolumns; ++j) {
				// Two stacked sub-values per column: the flow, then 1.1 × max minus the flow, so
				// all columns share one total height. With max 80 and flow 30, the filler is 58
				// and the total is 88.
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
		// Each loop ends holding the final slot, which is list element 0, and that value goes to
		// the capacity labels.
		for (int i = 0; i < ufValueData.length; i++) {
			ufLatest = ufValueData[i];
		}
		for (int i = 0; i < roValueData.length; i++) {
			roLatest = roValueData[i];
		}

		initCapacityData(ufLatest, roLatest);

		// UF膜
		monthUFData = new ColumnChartData(ufColumns);
		Axis ufX = new Axis()
				.setTextColor(getResources().getColor(R.color.themeColor));
		Axis ufY = new Axis()
				.setTextColor(getResources().getColor(R.color.black));

		ufX.setValues(ufXList);
		ufX.setHasSeparationLine(false);
		ufY.setHasSeparationLine(false);
		monthUFData.setAxisXBottom(ufX);
		monthUFData.setAxisYLeft(ufY);
		// Stacking puts the filler above the flow within each column.
		monthUFData.setStacked(true);
		monthUFChart.setColumnChartData(monthUFData);
		monthUFChart.setValueTouchEnabled(false);
		monthUFChart.setZoomEnabled(false);
		// RO膜
		monthROData = new ColumnChartData(roColumns);
		Axis roX = new Axis()
				.setTextColor(getResources().getColor(R.color.themeColor));
		Axis roY = new Axis()
				.setTextColor(getResources().getColor(R.color.black));
		roX.setValues(roXList);
		roX.setHasSeparationLine(false);
		roY.setHasSeparationLine(false);
		monthROData.setAxisXBottom(roX);
		monthROData.setAxisYLeft(roY);
		monthROData.setStacked(true);
		monthROChart.setColumnChartData(monthROData);
		monthROChart.setValueTouchEnabled(false);
		monthROChart.setZoomEnabled(false);
		// Sums every element and divides by the non-empty list size, then rounds to two decimals
		// as the capacity labels do.
		float sumUF = 0;
		for (int i = 0; i < historyMonthList.size(); i++) {
			sumUF += historyMonthList.get(i).getUf_flow();
		}
		float ufAvg = sumUF / historyMonthList.size();
		float sumRO = 0;
		for (int i = 0; i < historyMonthList.size(); i++) {
			sumRO += historyMonthList.get(i).getRo_flow();
		}
		float roAvg = sumRO / historyMonthList.size();
		ufAvg = (float) (Math.round(ufAvg * 100) / 100.0);
		roAvg = (float) (Math.round(roAvg * 100) / 100.0);
		monthUfAvgTv.setText("月平均值：" + ufAvg);
		monthRoAvgTv.setText("月平均值：" + roAvg);
	}

	/**
	 * Starts HistoryDataActivity with a title, the tapped membrane's flow array and the shared
	 * month labels, as left by the latest generateData run.
	 */
	@Event(value = { R.id.monthUFChart, R.id.monthROChart })
	private void turn2History(View v) {

		Intent intent = new Intent(getActivity(), HistoryDataActivity.class);
		switch (v.getId()) {
		case R.id.monthUFChart:
			intent.putExtra("type", "每月UF膜历史数据");
			intent.putExtra("value", monthUfData);
			intent.putExtra("date", monthDate);
			break;

		case R.id.monthROChart:
			intent.putExtra("type", "每月RO膜历史数据");
			intent.putExtra("value", monthRoData);
			intent.putExtra("date", monthDate);
			break;

		default:
			break;
		}
		startActivity(intent);
		// Set immediately after startActivity so the slide animation applies to this launch.
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
}
