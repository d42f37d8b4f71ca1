/*
 * Email editing screen: onCreate reads the cached email from BySPUtils under "PersonData_email"
 * and fills the text field with it. Save sends the stored uid and the typed text to
 * updateUserDataEmail. On code 0 the value is cached again and returned to the caller with result
 * code 3 under PersonalInfoActivity.EMAIL; codes 1 and -1 only show a toast and keep the screen
 * open.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.by.base.BaseActivity;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting_email)
public class SetEmailActivity extends BaseActivity {

    @ViewInject(R.id.emailSettingback)
    private LinearLayout backBtn;
    @ViewInject(R.id.emailSettingSave)
    private LinearLayout saveBtn;
    @ViewInject(R.id.emailEt)
    private EditText emailEt;

    /**
     * Holds the last value sent; the success callback reads this field, not the text box.
     */
    private String email;

    private NetDataOperator operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = (String) BySPUtils.get(x.app(), "", "PersonData_email", "");
        emailEt.setText(email);
        operator = new NetDataOperator();
    }

    @Event(R.id.emailSettingback)
    private void back2PersonInfo(View v){
        finish();
    }

    @Event(R.id.emailSettingSave)
    private void saveEmail(View v){
        // The text is sent as typed, with no format or empty check.
        email = emailEt.getText().toString();
        String uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
        operator.updateUserDataEmail(uid,
                email,    //邮箱
                new NetDataManager.OnPersonDataUpdateClickListener() {
                    @Override
                    public void onPersonDataUpdateClick(int code, String result) {
                        // Any code other than 0, 1 or -1 is ignored, leaving the screen open with
                        // no message.
                        switch (code){
                            case 0:
                                // Caches and returns the value that was sent.
                                BySPUtils.put(x.app(), "", "PersonData_email", email);
                                Intent intent = new Intent();
                                intent.putExtra(PersonalInfoActivity.EMAIL, email);
                                // Result code 3 marks an email result; the nickname screen returns
                                // 2 for its own value.
                                setResult(3, intent);
                                finish();
                                break;
                            case 1:
                                Toast.makeText(x.app(), "网络错误", Toast.LENGTH_LONG).show();
                                break;
                            case -1:
                                Toast.makeText(x.app(), "未知错误", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
