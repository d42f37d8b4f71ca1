/*
 * Lists a series of historical values passed in by the starting intent. The title, values and
 * dates arrive as extras, are paired into HistoryDataBean entries and shown through
 * HistoryAdapter.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.bean.HistoryDataBean;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import yc.com.by.adapter.HistoryAdapter;

@ContentView(R.layout.activity_historydata)
public class HistoryDataActivity extends BaseActivity {
    @ViewInject(R.id.historyLv)
    private ListView historyLv;
    @ViewInject(R.id.historyTitle)
    private TextView titleTv;
    @ViewInject(R.id.historyBack)
    private LinearLayout historyBack;
    @ViewInject(R.id.imgHome)
    private ImageView imgHome;
    private List<HistoryDataBean> historyList;
    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        historyList = new ArrayList<HistoryDataBean>();
        String type=intent.getStringExtra("type");
        titleTv.setText(type);
        float[] value=intent.getFloatArrayExtra("value");
        String[] date=intent.getStringArrayExtra("date");
        if (value!=null) {
            // Walks backwards so the last array element is listed first. With value {1.0, 2.0,
            // 3.0} the list becomes 3.0, 2.0, 1.0, each paired with the date at the same index.
            // date must be present and at least as long as value, and a missing value extra leaves
            // the list empty.
            for (int i = value.length-1; i >=0; i--) {
                historyList.add(new HistoryDataBean(value[i], date[i]));
            }
        }
        mAdapter=new HistoryAdapter(HistoryDataActivity.this,historyList);
        historyLv.setAdapter(mAdapter);
    }
    @Event(R.id.historyBack)
    private void back2waterAmount(View v){
        finish();
    }
    @Event(R.id.imgHome)
    private void back2waterHome(View v){
        // Opens the home page and closes this screen. The transition call afterwards replaces the
        // one set inside the overridden finish.
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
