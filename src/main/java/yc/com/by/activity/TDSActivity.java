/*
 * Shows inlet and outlet TDS readings from UDPReplyConstants, and the reduction between them as a
 * percentage on a round progress bar animated up from 1. It also shows the local rank score and a
 * server-provided comparison text for the stored device id. percent and shownProgress are shared
 * between onCreate, the runnable and the handler.
 */
package yc.com.by.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.UDPReplyConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByRankUtils;
import com.by.utils.BySPUtils;
import com.by.widget.RoundProgressBar;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_currenttds)
public class TDSActivity extends BaseActivity {
	@ViewInject(R.id.tds_back)
	private LinearLayout tdsBack;

	@ViewInject(R.id.percentProgress)
	private RoundProgressBar tdsPercent;// 进度条

	@ViewInject(R.id.tds_inTv)
	private TextView tdsInTv;// 入水TDS值

	@ViewInject(R.id.tds_outTv)
	private TextView tdsOutTv;// 出水TDS值
	
	@ViewInject(R.id.txtChina)
	private TextView txtChina;

	@ViewInject(R.id.waterGrade)
	private TextView waterGrade;// 评分

	private int tds_in = 0;// 入水的TDS值
	private int tds_out = 0;// 出水TDS值
	private int percent;
	private String waterGradeStr;
	private NetDataOperator netOperator;
	private int grade;//排名分数
	int shownProgress = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		waterGrade.setText("0%");
		tds_in = UDPReplyConstants.tds_in;
		tds_out = UDPReplyConstants.tds_out;

		tdsInTv.setText(tds_in + "");
		tdsOutTv.setText(tds_out + "");

		// Integer percent reduction, truncated. Example: inlet 200 and outlet 20 give 180*100/200
		// = 90. An inlet of 0 gives 0, which avoids dividing by zero.
		if (tds_in == 0) {
			percent = 0;
		} else {
			percent = (tds_in - tds_out) * 100 / tds_in;
		}
		System.out.println("perscont" + percent);
		if (percent < 0) {// 如果为负数，则认为是0%
			percent = 0;
		}
		// The bar first shows the final value. The runnable then redraws it starting from 1.
		tdsPercent.setProgress(percent);
		tdsPercent.setRoundWidth(10);
		if (percent > 0) {
			new Thread(runnable).start();
		}
		if (tds_out > 10 && tds_out > 10) {

		}
		getRanking();
	}

	@Event(R.id.tds_back)
	private void back2home(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * The first run happens on a new thread. Later runs are posted through the handler. Each run
	 * adds one, so 90% takes about 90 steps 10 ms apart.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			shownProgress++;
			handler.sendEmptyMessage(0);
		}
	};

	// 进度条逐步增长到 percent
	Handler handler = new Handler() {
		// Keeps reposting until shownProgress reaches percent, which is why the animation only
		// starts when percent is above 0.
		public void handleMessage(Message msg) {
			tdsPercent.setProgress(shownProgress);
			if (shownProgress < percent) {
				handler.postDelayed(runnable, 10);
			}
		}

	};
	private void getRanking(){
		netOperator = new NetDataOperator();
		// The shared outlet reading is raised to at least 1 before the rank is computed. The
		// outlet text view already shows the unadjusted value.
		if(UDPReplyConstants.tds_out <=1)
			UDPReplyConstants.tds_out = 1;
		grade = ByRankUtils.getRank();//排名分数
		waterGrade.setText(grade + "");
		String did = (String) BySPUtils.get(x.app(), "", "udp_did", "");
		netOperator.getWaterQualityScore(did, grade, new NetDataManager.OnWaterQualityScoreCallback() {
			
			@Override
			public void onSuccess(String info) {
				// Empty text, or text longer than 6 characters, is replaced by "0%". On error the
				// text view is left untouched.
				if(info == null || info.isEmpty()){
					info = "0%";
				}
				if(info.length() > 6){
					info = "0%";
				}
				txtChina.setText(info);
			}
			
			@Override
			public void onError(String ex) {
				
			}
		});
	}
}
