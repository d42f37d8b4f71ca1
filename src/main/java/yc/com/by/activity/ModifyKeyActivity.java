/*
 * Lets a signed-in user change their password. After checking that the new password and its repeat
 * match, it sends the stored mobile number, the current password and the new password to
 * NetDataOperator.modifyPassword, then reacts to the returned state code.
 */
package yc.com.by.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.by.base.BaseActivity;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_modifykey)
public class ModifyKeyActivity extends BaseActivity {
    @ViewInject(R.id.modifyKey_back)
    private LinearLayout modifyKeyBack;
    @ViewInject(R.id.resetCurrentKey)
    private EditText currentkey;
    @ViewInject(R.id.resetNewKey)
    private EditText newKey;
    @ViewInject(R.id.repeatNewKey)
    private EditText repeatKey;
    @ViewInject(R.id.finishResetKey)
    private Button commitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Event(R.id.modifyKey_back)
    private void back2PsrsonalInfo(View view) {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Event(R.id.finishResetKey)
    private void commit(View view) {
        // Only equality is checked here; two empty fields match and still go to the server.
        if (!newKey.getText().toString().equals(repeatKey.getText().toString()))
            ByToastUtils.Show("新密码与确认密码不一致");
        else {
            NetDataOperator netOperator = new NetDataOperator();
            // The account is identified by the mobile number saved in PersonData_mobile, which
            // defaults to an empty string.
            String mobile = (String) BySPUtils.get(x.app(), null, "PersonData_mobile", "");
            netOperator.modifyPassword(mobile, currentkey.getText().toString(), newKey.getText().toString(), new NetDataManager.OnPersonPswModifyClickListener() {
                @Override
                public void onPersonPswModifyClick(int state, String message) {
                    // 0 closes the screen, 1 shows the server's message and stays open, -1 shows a
                    // generic error, and any other state does nothing.
                    if (state == 0) {
                        ByToastUtils.Show("修改成功");
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    } else if (state == 1) {
                        ByToastUtils.Show(message);
                    } else if (state == -1) {
                        ByToastUtils.Show("未知错误");
                    }

                }

            });
        }
    }

}
