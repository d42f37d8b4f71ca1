/*
 * Shows the signed-in user's profile from preferences: the avatar, the mobile number as the user
 * name, and the email. It also links to the nickname, password and email screens. The avatar is
 * picked from the gallery with ACTION_PICK and saved through AvatarUtils. The new email comes back
 * from SetEmailActivity through startActivityForResult in the EMAIL extra. onActivityResult tells
 * the two results apart by request code.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.base.BaseActivity;
import com.by.utils.AvatarUtils;
import com.by.utils.ByRouteUtils;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting_person)
public class PersonalInfoActivity extends BaseActivity {


    @ViewInject(R.id.personsettingback)
    private LinearLayout backBtn;

    @ViewInject(R.id.iv_person_avatar)
    private ImageView avatarIv;

    @ViewInject(R.id.personnal_email)
    private TextView emailTv;
    @ViewInject(R.id.personal_usrname)
    private TextView usrNameTv;


    @ViewInject(R.id.iv_upload_pic)
    private ImageView uploadPicIv;
    /**
     * Request code for the gallery pick. It must differ from REQUEST_EMAIL, because
     * onActivityResult switches on it.
     */
    public static final int REQUEST_CODE = 0;
    public static final int REQUEST_EMAIL = 2;


    private String userName;

    private String email;
    @ViewInject(R.id.usrName)
    private RelativeLayout setUserName;
    @ViewInject(R.id.emailSetting)
    private RelativeLayout setEmail;
    @ViewInject(R.id.changeKey)
    private RelativeLayout changeKey;
    public static String NICKNAME = "nickname";
    /**
     * Extra key under which the result Intent carries the new email; read in onActivityResult.
     */
    public static String EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AvatarUtils.showLocalAvatar(avatarIv);
        // The user name row shows the stored mobile number.
        userName = (String) BySPUtils.get(x.app(), "", "PersonData_mobile", "");
        usrNameTv.setText(userName);
        email = (String) BySPUtils.get(x.app(), "", "PersonData_email", "");
        emailTv.setText(email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, so it also refreshes after returning from a
        // child screen.
        AvatarUtils.showLocalAvatar(avatarIv);
    }

    @Event(R.id.personsettingback)
    private void back2Setting(View view) {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Event(R.id.usrName)
    private void turn2SetNickname(View view) {
        Intent intent = new Intent(this, SetNicknameActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Event(R.id.changeKey)
    private void turn2ModifyKey(View view) {
        Intent intent = new Intent(this, ModifyKeyActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Event(R.id.emailSetting)
    private void turn2SetEmail(View view) {
        Intent intent = new Intent(this, SetEmailActivity.class);
        startActivityForResult(intent, REQUEST_EMAIL);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Event(R.id.personal_info_avatar)
    private void choosePersonAvatar(View view) {
        Intent pickIntent = new Intent();
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        // Checking for a handler first avoids an ActivityNotFoundException on phones with no app
        // that can pick images.
        if (pickIntent.resolveActivity(x.app().getPackageManager()) != null) {
            startActivityForResult(pickIntent, REQUEST_CODE);
        } else {
            ByToastUtils.Show("手机并未安装相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A null data Intent, as on a cancelled pick, skips the update.
        switch (requestCode) {
            case REQUEST_CODE:
                if (data != null) {
                    Uri imageUri = data.getData();
                    // ACTION_PICK returns a content Uri, which is turned into a file path before
                    // AvatarUtils stores it.
                    String imagePath = ByRouteUtils.ImageUri2Path(x.app(), imageUri);
                    AvatarUtils.saveLocalAvatar(avatarIv, imagePath);
                }
                break;
            case REQUEST_EMAIL:
                if (data != null) {
                    // The new email is only shown here; nothing in this method writes it to
                    // preferences.
                    email = data.getStringExtra(EMAIL);
                    emailTv.setText(email);
                }
                break;
        }
    }
}
