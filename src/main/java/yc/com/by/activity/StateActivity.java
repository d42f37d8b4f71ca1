/*
 * Shows a device status screen: the same water statistics and rank score as the stats screen, plus
 * a web page for the stored device id. Links in the page are handled in-app. "tel" links open a
 * call confirmation dialog, http and https links load in the same WebView, and all other links are
 * dropped. A settings button opens SettingActivity.
 */
package yc.com.by.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.UDPReplyConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByRankUtils;
import com.by.utils.BySPUtils;
import com.by.utils.UIAlertView;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_state)
@SuppressLint("SetJavaScriptEnabled")
public class StateActivity extends BaseActivity {
	/**
	 * The device id is appended to this base at load time. If no "udp_did" is stored, the base is
	 * loaded with nothing after it.
	 */
	private static String STATE_URL = "http://water.example:8080/index.php/Jsq/Fault/faultList/ddid/";// 状态页

	@ViewInject(R.id.stateBack)
	private LinearLayout stateBack;// 返回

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

	@ViewInject(R.id.homepage_setting)
	private LinearLayout settingBtn;//设置
	
	@ViewInject(R.id.stateWeb)
	private WebView stateWeb;

	private NetDataOperator netOperator;
	
	private int grade;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRanking();
		String did = (String) BySPUtils.get(x.app(), null, "udp_did", "");
		LogUtil.i("设备did="+did);
		LogUtil.i("故障地址="+STATE_URL);
		stateWeb.getSettings().setJavaScriptEnabled(true);
		// Returning true for every URL means the page never leaves this WebView. Only the branches
		// below decide what happens.
		stateWeb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: 链接去掉分隔符后弹出拨号确认框
				if (url != null && "tel".equals(url.substring(0, 3))) {
					// The characters after "tel:" are split on dashes and joined again. Example:
					// "tel:12-34" dials "1234".
					String[] phoneNumber = url.substring(4, url.length())
							.split("-");
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < phoneNumber.length; i++) {
						sb.append(phoneNumber[i]);
					}
					final String phone = sb + "";
					System.out.println("tel:" + phone);
					showCallDialog(phone);
					return true;
				}
				// Web links are loaded in place. Any other scheme matches neither branch and is
				// ignored.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		stateWeb.loadUrl(STATE_URL + did);
	}

	/**
	 * 点击返回到首页
	 * 
	 * @param v
	 */
	@Event(R.id.stateBack)
	private void back2homepage(View v) {
		finish();
	}

	@Event(R.id.homepage_setting)
	private void turn2Setting(View v){
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	/**
	 * The left button dials at once with ACTION_CALL rather than opening the dialer, which Android
	 * allows only when CALL_PHONE has been granted. The right button just closes the dialog.
	 */
	private void showCallDialog(final String phone) {
		final UIAlertView callDialog = new UIAlertView(this, "是否拨打", phone,
				"拨打", "取消");
		callDialog.show();
		callDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
			@Override
			public void doLeft() {
				callDialog.dismiss();
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone));
				startActivity(phoneIntent);
			}

			@Override
			public void doRight() {
				callDialog.dismiss();
			}
		});
	}
	/**
	 * 该设备的排名等级
	 */
	private void getRanking(){
		// RO flow over 1000, times 2.685, rounded to two decimals: a reading of 12340 shows 33.13.
		// The total flow and wp readings are shown with two decimals.
		tvChina.setText("0%");
		double ro_flow = UDPReplyConstants.ro_flow/1000.0; 
		double saveCount=(Math.round((ro_flow*2.685)*100))/100.0;
		
		tvMonty.setText(saveCount + "");
		double allFlow = (UDPReplyConstants.uf_flow + UDPReplyConstants.ro_flow)/1000.0;
		
		ro_flow = UDPReplyConstants.ro_flow/1000.0; 
		double d=(Math.round((ro_flow*2.685)*100))/100.0;
		String str = String.format("%.2f", allFlow);
		
		String UD_WP = String.format("%.2f" , UDPReplyConstants.wp/1000.0f);
		
		tvWp.setText(UD_WP + "");

		tvShui.setText(str);

		netOperator = new NetDataOperator();
		grade = ByRankUtils.getRank();//排名分数
		tvZong.setText(grade + "");
		String did = (String) BySPUtils.get(x.app(), "", "udp_did", "");
		netOperator.getWaterQualityScore(did, grade, new NetDataManager.OnWaterQualityScoreCallback() {
			
			@Override
			public void onSuccess(String info) {
				// Server text is shown only when it is non-empty and at most 8 characters;
				// otherwise, and on error, "0%" stays.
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
