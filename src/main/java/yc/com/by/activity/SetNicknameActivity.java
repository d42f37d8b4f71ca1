/*
 * Nickname editing screen, the same pattern as the email screen. onCreate reads
 * "PersonData_nickname" from BySPUtils into the text field. Save sends the stored uid with the
 * typed nickname to updateUserDataNickName. Code 0 caches the new value and returns it with result
 * code 2 under PersonalInfoActivity.NICKNAME; codes 1 and -1 show a network or unknown-error
 * toast.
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

@ContentView(R.layout.activity_setting_nickname)
public class SetNicknameActivity extends BaseActivity {

    @ViewInject(R.id.nickNameEt)
    private EditText nickNameEt;
    @ViewInject(R.id.nicknameSettingSave)
    private LinearLayout nicknameSave;
    @ViewInject(R.id.nicknameSettingback)
    private LinearLayout nicknameBack;

    /**
     * Set on save and read later by the success callback, so it must still hold the value that was
     * sent.
     */
    private String nickName;
    private NetDataOperator operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nickName = (String) BySPUtils.get(x.app(), "", "PersonData_nickname", "");
        nickNameEt.setText(nickName);
        operator = new NetDataOperator();
    }

    @Event(R.id.nicknameSettingback)
    private void back2setting(View v){
        finish();
    }

    @Event(R.id.nicknameSettingSave)
    private void saveNickname(View v){
        // No trimming or empty check: an empty nickname is sent as it is.
        nickName = nickNameEt.getText().toString();
        // If no uid has been stored, the default "" is sent as the uid.
        String uid = (String) BySPUtils.get(x.app(), "", "PersonData_uid", "");
        operator.updateUserDataNickName(uid,
                nickName,    //昵称
                new NetDataManager.OnPersonDataUpdateClickListener() {
                    @Override
                    public void onPersonDataUpdateClick(int code, String result) {
                        switch (code){
                            case 0:
                                // Caches and returns the value that was sent.
                                BySPUtils.put(x.app(), "", "PersonData_nickname", nickName);
                                Intent intent = new Intent();
                                intent.putExtra(PersonalInfoActivity.NICKNAME, nickName);
                                // The caller tells this result apart from the email screen's by
                                // result code 2.
                                setResult(2, intent);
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

    /**
     * The back button and a successful save both leave through here and get the slide-back
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
