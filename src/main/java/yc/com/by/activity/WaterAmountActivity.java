/*
 * Shows a water-usage screen with two tabs and a savings panel. The day and month tabs switch
 * between two fragments that share one container, and the panel shows flow figures fetched from
 * the network. onCreate sizes the header image, wires the tab icons, attaches or recovers the
 * fragments, selects the day tab, then requests data for the device id kept in shared preferences.
 * The callback fills the panel's text views later, after onCreate has returned. Every exit goes
 * through finish(), which adds a slide animation.
 */
package yc.com.by.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.UDPReplyConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByUIResizeUtils;
import com.dalmenix.bywaterpurifier.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import yc.com.by.fragment.DayAmountFragment;
import yc.com.by.fragment.MonthAmountFragment;

@ContentView(R.layout.activity_wateramount)
public class WaterAmountActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.wateramount_back)
	private LinearLayout amountBack;
	@ViewInject(R.id.titleTv)
	private TextView titleTv;								//标题
	@ViewInject(R.id.tv_day)
	private ImageView dayTv;								//日用水量
	@ViewInject(R.id.tv_month)
	private ImageView monthTv;								//月用水量
	
	@ViewInject(R.id.saveImg)
	private ImageView saveImg;
	@ViewInject(R.id.saveTip)
	private TextView saveTip;
	@ViewInject(R.id.saveCount)
	private TextView saveCountTv;
	@ViewInject(R.id.ufSave)
	private TextView ufSaveTv;
	@ViewInject(R.id.roSave)
	private TextView roSaveTv;
	@ViewInject(R.id.allSave)
	private TextView allSaveTv;
	
	private DayAmountFragment dayFragment;
	private MonthAmountFragment monthFragment;
	NetDataOperator NetDataOpera;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ByUIResizeUtils.setLinear(saveImg, ByUIResizeUtils.designWidth, 381);
		dayTv.setOnClickListener(this);
		monthTv.setOnClickListener(this);
		
		// Both fragments go into the same container once; the tabs only hide and show them, so
		// each keeps its state while switching. A recreated screen gets them back restored.
		if (savedInstanceState == null) {
			dayFragment = new DayAmountFragment();
			monthFragment = new MonthAmountFragment();
			getSupportFragmentManager().beginTransaction()
			        .add(R.id.fragmentContent, dayFragment, "dayFragment")
			        .add(R.id.fragmentContent, monthFragment, "monthFragment")
			        .commit();
		} else {
			dayFragment = (DayAmountFragment) getSupportFragmentManager().findFragmentByTag("dayFragment");
			monthFragment = (MonthAmountFragment) getSupportFragmentManager().findFragmentByTag("monthFragment");
		}

		// Runs on every create, including a restored one, so the screen always opens on the day
		// tab. Both fragment fields must be set by this point, either new or found by tag.
		clickDay();
		double uf_flow=UDPReplyConstants.uf_flow / 1000.0;
		double ro_flow=UDPReplyConstants.ro_flow / 1000.0;
		//保留小数点后两位
		uf_flow=Math.round(uf_flow*100)/(double)100;
		ro_flow=Math.round(ro_flow*100)/(double)100;
		double allsavetv = uf_flow + ro_flow;
		
		allsavetv=Math.round(allsavetv*100)/(double)100;
		double saveCount = Math.round((ro_flow*2.685) * 100)/(double)100;
		
		// The stored device id is the only input to the request. The result arrives in the
		// callback below, not in this method.
		String did=(String) BySPUtils.get(x.app(), "", "udp_did", "");
		NetDataOpera = new NetDataOperator();
		NetDataOpera.purifierDataWaterLiuLiangeData(did, new NetDataManager.onDataPerCallback() {
			
			@Override
			public void onSuccessData(String info) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>kjhtiuwahtuiw"+info);
				// An empty or null reply leaves whatever the panel already shows.
				if(info==null||info.isEmpty())
				{
					return;
				}
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Text that cannot be parsed only prints a stack trace and leaves jsonObject null,
				// so nothing is updated.
				if(jsonObject==null)
				{
					return;
				}
				try {
					// A missing "ro" or "uf" key throws JSONException. The catch below handles it
					// and the panel is left unchanged.
					String ro = jsonObject.getString("ro");
					String uf = jsonObject.getString("uf");
					//空值按0处理
					double ufValue= uf.isEmpty() ? 0 : Double.parseDouble(uf);
					double roValue= ro.isEmpty() ? 0 : Double.parseDouble(ro);
					String allsavetvstr=String.format("%.2f",ufValue+roValue);
					// Rounds the ro value times 2.685 to two decimals. For ro 2.25: 6.04125 →
					// round(604.125) = 604 → 6.04.
					double saveAmount = Math.round((roValue*2.685)* 100)/(double)100;
					System.out.println("LKLK"+ro);
					// A zero savings amount blanks all four fields, even when uf is nonzero. That
					// happens when ro is 0 or below about 0.00186, since then ro × 268.5 rounds to
					// 0.
					if(uf.equals("")||ro.equals("")||uf==null||ro==null||saveAmount==0)
					{
						ufSaveTv.setText("0.0升");
						roSaveTv.setText("0.0升");
						allSaveTv.setText("0.0升");
						saveCountTv.setText("0.0");
						return;
					}
					// uf and ro are shown exactly as received. Only the total (two decimals, e.g.
					// "1.5" + "2.25" → "3.75") and the savings are computed.
					ufSaveTv.setText(uf+"升");
					roSaveTv.setText(ro+"升");
					allSaveTv.setText(allsavetvstr+"升");
					saveCountTv.setText(String.valueOf(saveAmount));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String ex) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>kjhtiuwahtuiw"+ex);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_day: {
			clickDay();
			break;
		}
		case R.id.tv_month: {
			clickMonth();
			break;
		}
		}
	}
	
	
	/**
	 * Hides the month fragment, shows the day fragment and sets the icon pair for the day tab. The
	 * transaction is committed, which applies it asynchronously.
	 */
	private void clickDay() {
		getSupportFragmentManager().beginTransaction().hide(monthFragment).show(dayFragment).commit();
		dayTv.setImageResource(R.drawable.day);
		monthTv.setImageResource(R.drawable.month);

	}
	
	private void clickMonth() {
		getSupportFragmentManager().beginTransaction().hide(dayFragment).show(monthFragment).commit();
		dayTv.setImageResource(R.drawable.day2);
		monthTv.setImageResource(R.drawable.month2);
		
	}
	
	/**
	 * xUtils binds a click on the back container to this private method.
	 */
	@Event(R.id.wateramount_back)
	private void back2home(View view) {
		this.finish();
	}

	/**
	 * Every close, including back2home, runs the slide animation. overridePendingTransition has to
	 * follow super.finish() to apply to this exit.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
}
