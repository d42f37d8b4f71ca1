/*
 * Test screen for purifier device calls (add, delete, query and update), each sending fixed values
 * through one shared NetDataOperator. Add and update take the same shape of long argument list:
 * ids, a serial string, text fields, a time string, three ints and a trailing id. Delete and query
 * take a single id each. Add and delete echo code and result as a toast and a log line, query logs
 * only errors, and update logs each branch of its three-way callback.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.view.View;

import com.by.base.BaseFragment;
import com.by.bean.PurifierQueryBean;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.test_net_purifier)
public class PurifierTestFragment extends BaseFragment {

    private NetDataOperator netOperate = new NetDataOperator();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Event(R.id.purifier_add)
    private void addPurifier(View v){
        // The first argument here is the literal "config". Update passes "23232" in the same
        // position and otherwise sends the same values.
        netOperate.addPurifierDevice("config","24","1","123456789ABCDEFGH","1","招商加盟","2015/12/24 15:43",340000,341400,341422,"23232",new NetDataManager.OnPurifierAddClickListener() {
            @Override
            public void onPurifierAddClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }


    @Event(R.id.purifier_delete)
    private void deletePurifier(View v){
        // Deletes the fixed id "57". Nothing ties it to the device added above.
        netOperate.deletePurifierDevice("57", new NetDataManager.OnPurifierDeleteClickListener() {
            @Override
            public void onPurifierDeleteClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);

            }
        });
    }

    @Event(R.id.purifier_query)
    private void queryPurifier(View v){
        netOperate.queryPurifierDevice("20",new NetDataManager.OnPurifierQueryClickListener() {
            @Override
            public void onSuccess(List<PurifierQueryBean> results) {

            }

            @Override
            public void onError(String ex) {
                LogUtil.e("ex = " + ex);
            }
        });


    }

    @Event(R.id.purifier_update)
    private void updatePurifier(View v){
        // Three-way callback: parameter errors and network errors are reported separately from
        // success, and all three are only logged.
        netOperate.updatePurifierDevice("23232", "24", "1", "123456789ABCDEFGH", "1", "招商加盟", "2015/12/24 15:43", 340000, 341400, 341422, "23232", new NetDataManager.OnPurifierUpdateCallback() {
            @Override
            public void onParamsError(String ex) {
                LogUtil.v(ex);
            }

            @Override
            public void onNetError(String ex) {
                LogUtil.v(ex);

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.v("onSuccess " + result);
            }
        });
    }
}
