/*
 * Shows water statistics for the current device, read from the static values in UDPReplyConstants:
 * total flow, a figure derived from the RO flow, the wp value and a local rank score. It then asks
 * the server for a comparison text to show in tvChina. Everything is computed once in onCreate;
 * nothing refreshes later.
 */
package yc.com.by.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.UDPReplyConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByRankUtils;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_statenews)
public class StareNewActivity extends BaseActivity {

	@ViewInject(R.id.stateBack)
	private ImageView stateBack;

	@ViewInject(R.id.imgState)
	private ImageView imgState;

	@ViewInject(R.id.tvZong)
	private TextView tvZong;

	@ViewInject(R.id.tvChina)
	private TextView tvChina;

	@ViewInject(R.id.tvShui)
	private TextView tvShui;

	@ViewInject(R.id.tvMonty)
	private TextView tvMonty;

	@ViewInject(R.id.tvWp)
	private TextView tvWp;

	private NetDataOperator netOperator;
	
	private int grade;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRanking();
	}
	
	/**
	 * 点击返回页面结束当前页
	 * 
	 * @param v
	 */
	@Event(R.id.stateBack)
	private void back2home(View v) {
		finish();
	}

	/**
	 * 该设备的排名等级
	 */
	private void getRanking(){
		tvChina.setText("0%");
		// Raw readings are divided by 1000, multiplied by 2.685 and rounded to two decimals.
		// Example: ro_flow 12340 gives 12.34, then 33.1329, then 3313 after rounding ×100, then
		// 33.13.
		double ro_flow = UDPReplyConstants.ro_flow/1000.0; 
		double saveCount=(Math.round((ro_flow*2.685)*100))/100.0;
		
		tvMonty.setText(saveCount + "");
		// Example: uf_flow 5000 and ro_flow 12340 give 17.34, shown as "17.34". A wp reading of
		// 2500 is shown as "2.50".
		double allFlow = (UDPReplyConstants.uf_flow + UDPReplyConstants.ro_flow)/1000.0;
		
		ro_flow = UDPReplyConstants.ro_flow/1000.0; 
		double d=(Math.round((ro_flow*2.685)*100))/100.0;
		String str = String.format("%.2f", allFlow);
		
		String UD_WP = String.format("%.2f" , UDPReplyConstants.wp/1000.0f);
		
		tvWp.setText(UD_WP + "");

		tvShui.setText(str);

		netOperator = new NetDataOperator();
		// The rank score from ByRankUtils is both displayed and sent to the server together with
		// the stored "udp_did".
		grade = ByRankUtils.getRank();//排名分数
		tvZong.setText(grade + "");
		String did = (String) BySPUtils.get(x.app(), "", "udp_did", "");
		netOperator.getWaterQualityScore(did, grade, new NetDataManager.OnWaterQualityScoreCallback() {
			
			@Override
			public void onSuccess(String info) {
				// The server text replaces the "0%" placeholder only when it is non-empty and at
				// most 8 characters long. On an error the placeholder stays.
				if(info != null && !info.isEmpty() && info.length() <= 8){
					tvChina.setText(info);
				}
			}
			
			@Override
			public void onError(String ex) {
				
			}
		});
	}
}
