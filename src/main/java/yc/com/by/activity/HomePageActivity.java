/*
 * Home screen of the purifier app, which polls the device board over UDP and shows what it
 * reports. onResume builds a request frame in UDPConstants and starts sendUDPMsg. Each reply is
 * parsed into the static fields of UDPReplyConstants, which then drive the TDS, pressure, flow,
 * work-state text and fault icon. The reply also schedules the next poll through mHandler. A
 * failure clears the reply data and retries from a small budget, and onPause sets a flag that
 * stops further sends. Tap handlers open detail screens only while isConnect is true.
 */
package yc.com.by.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.constants.UDPConstants;
import com.by.constants.UDPReplyConstants;
import com.by.numberincrease.RiseNumberTextView;
import com.by.tools.network.NetDataOperator;
import com.by.tools.udp.UDPManager;
import com.by.tools.udp.UDPOperate;
import com.by.utils.ByImageViewUtil;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.by.utils.DynamicWave;
import com.by.utils.UIAlertView;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * onCreate reads injected views such as txt_zhuangtai straight after super.onCreate, so the
 * ViewInject fields must already be bound by then.
 */
@ContentView(R.layout.activity_homepage)
@SuppressLint("ResourceAsColor")
public class HomePageActivity extends BaseActivity {
	@ViewInject(R.id.waterCont)
	private RiseNumberTextView waterCount;
	@ViewInject(R.id.homepage_setting)
	private LinearLayout settingBtn;
	@ViewInject(R.id.homepage_back)
	private LinearLayout homepageBack;
	private float currentAmount;
	private float fuid;
	@ViewInject(R.id.currentTDS)
	private TextView currentTDS;
	@ViewInject(R.id.currentpressure)
	private TextView currentPressure;
	@ViewInject(R.id.txtTDSHe)
	private TextView txtTDSHe;
	@ViewInject(R.id.tipForLinkState)
	private TextView tipForLinkState;

	/**
	 * A second injection target filled from the same decor view in onCreate, holding the views
	 * that get fixed sizes there.
	 */
	private ViewAdapterHolder adapterHolder = new ViewAdapterHolder();

	@ViewInject(R.id.lifetimeBtn)
	private ImageView lifetimeImg;//滤芯寿命
	@ViewInject(R.id.faultStateBtn)
	private ImageView faultStateImg;//设备是否出现故障的状态
	@ViewInject(R.id.currentWork)
	private LinearLayout currentWork;// 点击后转向过滤状态的按键
	@ViewInject(R.id.stateBtn)
	private		ImageView stateImg;

	@ViewInject(R.id.txt_zhuangtai)
	private TextView txt_zhuangtai;// 实时传来的数据状态

	private Handler mHandler;

	private String pressureText;
	@ViewInject(R.id.textAF)
	private TextView textAF; // 正在工作的状况

	private static final String CONNETCTING = "正在获取设备数据!";
	private static final String CONNECT_FALSE = "请重试或重新连接设备!";
	private static final String CONNECT_TRUE = "";
	/**
	 * Starts as CONNETCTING and becomes CONNECT_FALSE after a failed poll; the tap handlers toast
	 * it when a screen cannot be opened.
	 */
	private String contentRemind = CONNETCTING;
	/**
	 * Set false on every resume and every error, and true on every successful reply; it gates
	 * every navigation handler except settings and back.
	 */
	private boolean isConnect;//判断是否连接
	/**
	 * Read by sendUDPMsg and the reply callback, so polls stop once the activity pauses.
	 */
	private boolean isPauseActivity = false;// activity是否暂停
	/**
	 * Set true on each resume and false after the first successful reply, so the filter-life check
	 * runs once per resume.
	 */
	private boolean isUDPRequestFirstTime = false;// 获得主板信息，需要发送UDP，此值为true；此值为第一次发送消息
	/**
	 * Built once per resume by UDPConstants.composeArray and resent unchanged on every poll.
	 */
	private byte[] data;// 发送给主板的数据
	private UDPOperate udpOperate;// 操作UDP的类
	/**
	 * Retry budget, reset to 3 on resume and never refilled by a success. After resume, four
	 * straight failures use it up: 3→2→1→0, then stop, which makes four sends in all.
	 */
	private int times = 3;// 失败的测试次数
	/**
	 * Multiplied by 1000 in delayCallSendUDPMsg, giving a 3000 ms gap between polls.
	 */
	private int loopInterval = 3;// 每次发送UDP的间隔时间(单位 : 秒)
	private NetDataOperator netOperator;
	private int grade;
	/**
	 * False only while setFaultState is in force; turn2StateWeb reads it to choose the detail
	 * screen.
	 */
	boolean isNormalState;// 标签用于会跳转Activity状态
	protected String num;
	@ViewInject(R.id.workContent)
	private		TextView workContent;
	// 得到当前Activity的实例
	public static HomePageActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder only, because onResume runs next and replaces this text and colour.
		txt_zhuangtai.setText("请链接设备");
		txt_zhuangtai.setTextColor(Color.parseColor("#29EAE6"));
		instance = this; // 把自己这个Activity赋值给instance
		mHandler = new Handler();
		udpOperate = new UDPOperate();
		x.view().inject(adapterHolder, getWindow().getDecorView());
		ByImageViewUtil.setView(adapterHolder.view, 750, 290);
		ByImageViewUtil.setRelative(adapterHolder.tdsBtn, 250, 250);
		// Fades alpha from 1 to 0 over 1000 ms, reversing forever, so the fault icon blinks with a
		// 2 s cycle. setAnimation only attaches it, and setFaultState and setNormalState start and
		// cancel it through getAnimation, so it must be attached before setNormalState runs below.
		Animation mAnimator=new AlphaAnimation(1.0f,0.0f);
		mAnimator.setDuration(1000);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setRepeatCount(Animation.INFINITE);
		mAnimator.setRepeatMode(Animation.REVERSE);
		faultStateImg.setAnimation(mAnimator);
		// Starts with the fault icon hidden until a reply reports a fault.
		setNormalState();
	}

	/**
	 * 判断是否有保存的设备
	 */
	private boolean isExistDevice() {
		String did = (String) BySPUtils.get(x.app(), null, "udp_did", "");
		String token = (String) BySPUtils.get(x.app(), null, "udp_token", "");
		// A device counts as saved only when both the did and the token are non-empty; an empty
		// default means the key is absent.
		if ("".equals(did) || "".equals(token)) {
			LogUtil.i("kong = " + did + ", token = " + token);
			return false;
		} else {
			LogUtil.i("did = " + did + ", token = " + token);
			return true;
		}
	}
	/**
	 * Converts the raw RO flow to two decimals: ro_flow 12345 gives 12.345, then
	 * round(1234.5)=1235, so "12.35" is shown. Whole values print with one decimal, so 12000 shows
	 * "12.0".
	 */
	private void getCurrentMonthAmount() {
		double ufFlow = UDPReplyConstants.uf_flow / (double) 1000;
		double roFlow = UDPReplyConstants.ro_flow / (double) 1000;
		double formatUfFlow = Math.round(ufFlow * 100) / (double) 100;
		roFlow = Math.round(roFlow * 100) / (double) 100;
		// 显示的总量只取RO模块流量
		double totalFlow = roFlow;
		double formatTotal = Math.round(totalFlow * 100) / (double) 100;
		waterCount.setText(formatTotal + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets the connection state and shows zero placeholders until the first
		// reply arrives.
		isConnect=false;
		isPauseActivity = false;
		txt_zhuangtai.setText("请连接设备!");
		txt_zhuangtai.setTextColor(Color.parseColor("#0cc7be"));
		if (!isExistDevice()) {
			// With no saved device, stale reply data from an earlier session is cleared.
			UDPReplyConstants.clear();
			ByToastUtils.Show("请连接设备！");
		}
		times = 3;
		waterCount.setText("0");
		currentTDS.setText("0");
		currentPressure.setText("0MPa");
		// The two-byte length and content are stored in UDPConstants before composeArray builds
		// data from them.
		byte[] length = new byte[2];
		length[0] = 0x22;
		UDPConstants.setLength(length);
		byte[] content = new byte[2];
		content[0] = 0x01;
		UDPConstants.setContent(content);
		data = UDPConstants.composeArray();
		// Only the did is checked here, unlike isExistDevice, which also needs a token.
		String didStr = (String) BySPUtils.get(x.app(), "", "udp_did", "");
		isUDPRequestFirstTime = true;
		if (!didStr.equals("")) {
			sendUDPMsg();
		} else {
			UDPReplyConstants.clear();
			ByToastUtils.Show("请选择设备", 2);
		}
	}

	/**
	 * 发送UDP数据，并接收回复的数据
	 */
	private void sendUDPMsg() {
		// Returning here also schedules no further poll, so the loop ends until onResume starts it
		// again.
		if (isPauseActivity) {
			return;
		}
		udpOperate.sendAndListen(data, new UDPManager.OnSendAndListenCallback() {
			@Override
			public void onSuccess(byte[] bytes) {
				LogUtil.v("主界面通信成功");
				isConnect=true;
				// 把返回的数据封装实体
				UDPReplyConstants.splitArray(bytes);
				//区分tds的三种状态
				tipForLinkState.setText("纯净水量");
				String TDSUDP = UDPReplyConstants.tds_out+"";
				currentTDS.setText( TDSUDP);
				//TDA过高的问题
				if (UDPReplyConstants.tds_out > 21) {
					txtTDSHe.setTextColor(getResources().getColor(R.color.home_page_tds));
					txtTDSHe.setText("TDS值过高");
				} else if (UDPReplyConstants.tds_out <= 21
						|| UDPReplyConstants.tds_out > 0 && UDPReplyConstants.tds_out == 0) {
					txtTDSHe.setText("过滤后的水质可直接饮用");
					txtTDSHe.setTextColor(getResources().getColor(R.color.themeColor));
				}
				//首页tds数据显示的问题
				int length =TDSUDP.length();
				if (length == 0) {
					TDSUDP = "000" + TDSUDP;
				}
				// Example: tds_out 7 becomes "007", and the span over 0..2 colours the two padding
				// zeros.
				if (length == 1) {
					TDSUDP = "00" + TDSUDP;
					SpannableStringBuilder sb = new SpannableStringBuilder(
							TDSUDP);
					// 设置0-2位
					ForegroundColorSpan fci = new ForegroundColorSpan(
							Color.parseColor("#0cc7be"));
					sb.setSpan(fci, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (sb.length() == 1) {
						fci = new ForegroundColorSpan(
								Color.parseColor("#8FFBFD"));
						sb.setSpan(fci, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (sb.length() == 1) {
						fci = new ForegroundColorSpan(
								Color.parseColor("#8FFBFD"));
						sb.setSpan(fci, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					currentTDS.setText(sb);
				}
				// Example: tds_out 15 becomes "015", and the span over 1..3 colours "15".
				if (length == 2) {
					TDSUDP = "0" + TDSUDP;
					SpannableStringBuilder sb = new SpannableStringBuilder(
							TDSUDP);
					// 设置1-3位
					ForegroundColorSpan fci = new ForegroundColorSpan(
							Color.parseColor("#0cc7be"));
					sb.setSpan(fci, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (sb.length() == 3) {
						fci = new ForegroundColorSpan(
								Color.parseColor("#0cc7be"));
						sb.setSpan(fci, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					currentTDS.setText(sb);
				}
				// Three digits, e.g. "120", get no padding, and the whole text is coloured.
				if (length == 3) {
					TDSUDP = "" + TDSUDP;
					SpannableStringBuilder sb = new SpannableStringBuilder(
							TDSUDP);
					// 设置3位
					ForegroundColorSpan fci = new ForegroundColorSpan(
							Color.parseColor("#0cc7be"));
					sb.setSpan(fci, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					currentTDS.setText(sb);
				}

				// 压力保留两位小数
				float pressure = UDPReplyConstants.wp / (float) 1000;
				pressureText = (String.format("%.2f", pressure));
				currentPressure.setText(pressureText + "MPa");
				getCurrentMonthAmount();
				// 状态机方法
				setWorkContent();
				// Filter warnings come only from the first reply after a resume, so dialogs do not
				// repeat on every poll.
				if (isUDPRequestFirstTime) {
					showFilterReplaceNotify();
				}
				isUDPRequestFirstTime = false;
				// The next poll is queued only while not paused, which keeps the polling loop
				// going.
				if (!isPauseActivity) {
					delayCallSendUDPMsg();// 延时后再次发送UDP
				}
				txt_zhuangtai.setText("已连接");
				txt_zhuangtai.setTextColor(Color.parseColor("#7BF2F2"));

			}

			@Override
			public void onError(String error) {
				// Stale readings are dropped on every failure. While times is above zero, one unit
				// is used and the request is resent at once, with no delay.
				UDPReplyConstants.clear();
				txt_zhuangtai.setText("请连接设备");
				txt_zhuangtai.setTextColor(Color.parseColor("#0cc7be"));
				LogUtil.v("发送或监听失败");
				if (times > 0) {
					times--;
					// instance is this activity, set in onCreate.
					if (!instance.isPauseActivity) {
						ByToastUtils.Show(CONNETCTING, 2);
					}
					sendUDPMsg();
				}
				contentRemind = CONNECT_FALSE;
				isConnect = false;
			}
		});
	}
	/**
	 * 即点即来
	 */
	@Event(R.id.startwater_btin)
	private void turnTAmount(View v) {
		// While disconnected, the toast shows contentRemind, which explains why the screen did not
		// open.
		if (isConnect) {
			Intent it = new Intent(HomePageActivity.this,
					WaterAmountActivity.class);
			startActivity(it);
			// 界面跳转的动画效果
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			ByToastUtils.Show(contentRemind, true);
		}

	}
	/**
	 * 返回引导界面
	 */
	@Event(R.id.homepage_back)
	private void back2Guide(View v) {
		// Replaces this screen with the guide; the finish override plays the reverse slide
		// animation.
		Intent it = new Intent(HomePageActivity.this, GuideActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * 点击设置按键
	 */
	@Event(R.id.homepage_setting)
	private void turn2Setting(View v) {
		// Unlike the other handlers, settings opens even without a connection.
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 点击滤芯图片转向 filterStateActivity
	 */
	@Event(R.id.currentWork)
	private void turn2filterState(View v) {
		if (isConnect) {
			Intent intent = new Intent(this, FilterStateActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			ByToastUtils.Show(contentRemind, true);
		}
	}

	/**
	 * 点击水质跳转TDS
	 */

	@Event(R.id.tdsBtn)
	private void turn2tds(View v) {
		if (isConnect) {
			Intent intent = new Intent(this, TDSActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			ByToastUtils.Show(contentRemind, true);
		}
	}

	/**
	 * 跳转冲洗界面
	 */
	@Event(R.id.stateBtn)
	private void turn2wash(View v) {
		if (isConnect) {
			Intent intent = new Intent(HomePageActivity.this, FlushActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			ByToastUtils.Show(contentRemind, true);
		}

	}



	/**
	 * 根据设备是否有故障跳转对应的状态界面
	 */
	@Event({R.id.cureWash, R.id.currtentStareNew })
	private void turn2StateWeb(View v) {
		if (isConnect) {
			// isNormalState is false only while setFaultState is in force, so a fault opens
			// StateActivity and normal running opens StareNewActivity.
			if (isNormalState) {
				Intent intent = new Intent(HomePageActivity.this,
						StareNewActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Intent fi = new Intent(HomePageActivity.this,
						StateActivity.class);
				startActivity(fi);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		} else {
			ByToastUtils.Show(contentRemind, true);
		}

	}
	/**
	 * 根据主板状态设置当前工作内容
	 */
	private void setWorkContent() {
		String curmsg;
		// The first matching flag wins, in this order: both rinses, UF rinse, RO rinse, overhaul,
		// water making, uf_mw. Example: uf_rinseState 1 with wsState 1 shows the UF rinse text.
		if (UDPReplyConstants.ro_rinseState == 1
				&& UDPReplyConstants.uf_rinseState == 1) {
			curmsg = "当前状态:超滤膜(UF膜)自动清洁\n\t\t反渗透膜(RO膜)自动清洁";
		} else if (UDPReplyConstants.uf_rinseState == 1) {
			curmsg = "当前状态：超滤膜(UF膜)自动清洁";
		} else if (UDPReplyConstants.ro_rinseState == 1) {
			curmsg = "当前状态：反渗透膜(RO膜)自动清洁";
		} else if (UDPReplyConstants.overhaulState == 1) {
			curmsg = "当前状态：设备自我检测及维护";
		} else if (UDPReplyConstants.wsState == 1) {
			curmsg = "当前状态：制作可直接饮用的纯净水";
		} else if (UDPReplyConstants.uf_mw == 1) {
			curmsg = "当前状态：制作干净新鲜的水源";
		} else {
			curmsg = "";
		}
		textAF.setVisibility(View.VISIBLE);
		textAF.setText(curmsg);

		// 任一故障标志置位时显示故障状态
		if (UDPReplyConstants.overhaulState == 1) {
			setFaultState();
		} else if (UDPReplyConstants.no_outputState == 1) {
			setFaultState();
		}else if(UDPReplyConstants.leakState == 1) {
			setFaultState();
		} else if(UDPReplyConstants.hydState == 1) {
			setFaultState();
		} else {
			setNormalState();
		}
	}
	/**
	 * 显示故障状态
	 */
	private void setFaultState() {
		// Restarts the blinking animation attached in onCreate and raises the icon above the
		// others, so it stays visible while this state holds.
		faultStateImg.getAnimation().start();
		faultStateImg.setAlpha(1.0f);
		faultStateImg.setVisibility(View.VISIBLE);
		faultStateImg.bringToFront();
		isNormalState = false;// 主板是否有报警信息
	}

	private void setNormalState() {
		// Cancels the blink and hides the icon at zero alpha, then raises stateImg again.
		isNormalState = true;
		faultStateImg.getAnimation().cancel();
		faultStateImg.setVisibility(View.GONE);
		faultStateImg.setAlpha(0f);
		stateImg.bringToFront();
	}
	/**
	 * 通过模块寿命，提示客户更换滤材
	 */
	private void showFilterReplaceNotify() {
		// Reminders are on by default when the preference has never been saved.
		Boolean isReplaceRemind = (Boolean) BySPUtils.get(x.app(), "",
				"is_notification", true);
		if (isReplaceRemind) {
			// 判断哪一个滤芯需要进行更换了
			float remindRemainderValue = (float) (UDPReplyConstants.fm1_rt * 100f
					/ 8760f * 100.0 / 100.0);
			LogUtil.i("一级滤芯剩余寿命:" + remindRemainderValue);
			if (remindRemainderValue >= 0f && remindRemainderValue < 16.7) {
				showFilterReplaceDialog("一级滤芯需要更换了！");
			}

			// Each stage has its own full value (8760, 8760, 17520, 26280, 35040), and every stage
			// below 16.7% opens its own dialog, so several can stack.
			remindRemainderValue = (float) (UDPReplyConstants.fm2_rt * 100f
					/ 8760f * 100.0 / 100.0);
			LogUtil.i("二级滤芯剩余寿命:" + remindRemainderValue);
			if (remindRemainderValue >= 0f && remindRemainderValue < 16.7) {
				showFilterReplaceDialog("二级滤芯需要更换了！");
			}

			remindRemainderValue = (float) (UDPReplyConstants.fm3_rt * 100f
					/ 17520f * 100.0 / 100.0);
			LogUtil.i("三级滤芯剩余寿命:" + remindRemainderValue);
			if (remindRemainderValue >= 0f && remindRemainderValue < 16.7) {
				showFilterReplaceDialog("三级滤芯需要更换了！");
			}

			remindRemainderValue = (float) (UDPReplyConstants.fm4_rt * 100f
					/ 26280f * 100.0 / 100.0);
			LogUtil.i("四级滤芯剩余寿命:" + remindRemainderValue);
			if (remindRemainderValue >= 0f && remindRemainderValue < 16.7) {
				showFilterReplaceDialog("四级滤芯需要更换了！");
			}

			remindRemainderValue = (float) (UDPReplyConstants.fm5_rt * 100f
					/ 35040f * 100.0 / 100.0);
			LogUtil.i("五级滤芯剩余寿命:" + remindRemainderValue);
			if (remindRemainderValue >= 0f && remindRemainderValue < 16.7) {
				showFilterReplaceDialog("五级滤芯需要更换了！");
			}

		}

	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops any queued or retried poll from sending; onResume clears the flag and restarts
		// polling.
		isPauseActivity = true;
	}

	@Override
	public void finish() {
		// Plays the slide in the opposite direction to the forward transitions used when opening
		// screens.
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * 替换滤芯的弹框
	 *
	 * @param title
	 */
	private void showFilterReplaceDialog(String title) {
		// Both buttons only dismiss; the dialog sets no other state.
		final UIAlertView dialog = new UIAlertView(HomePageActivity.this,
				"温馨提示", title, "取消", "确定");
		dialog.show();
		dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
			@Override
			public void doLeft() {
				dialog.dismiss();
			}

			@Override
			public void doRight() {
				dialog.dismiss();
			}
		});
	}

	public static void finishActivity() {
		// Finishes whichever instance onCreate last stored; before any onCreate, instance is null.
		instance.finish();
	}

	/**
	 * Posts to the Handler created in onCreate, so the next poll runs on that thread after
	 * loopInterval * 1000 = 3000 ms. A poll still waiting, e.g. from before a pause, is dropped, so
	 * only one polling loop runs.
	 */
	private void delayCallSendUDPMsg() {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A poll firing after onPause reaches sendUDPMsg, which sees isPauseActivity and
				// returns without sending.
				sendUDPMsg();
				LogUtil.i("调用delayCallSendUDPMsg");
			}
		}, loopInterval * 1000);
	}

	/**
	 * Filled by the x.view().inject call in onCreate from the same layout; its currentTDS field
	 * binds the same view id as the outer currentTDS.
	 */
	private class ViewAdapterHolder {
		@ViewInject(R.id.view_bg)
		private View view;
		@ViewInject(R.id.currentTDS)
		private TextView currentTDS;
		@ViewInject(R.id.dynamicWavew)
		private		DynamicWave dynamicWave;
		@ViewInject(R.id.tdsBtn)
		private		RelativeLayout tdsBtn;
	}
}
