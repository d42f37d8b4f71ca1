/*
 * Test screen for uploading a picture and showing an avatar, with its layout and views injected
 * through xUtils annotations. One button uploads a fixed local image as an avatar for a fixed user
 * id. The reply is parsed by Gson into AttachUploadPictureBean and handed to
 * SpAvatarConstants.save. Another button reads a stored avatar URL from shared preferences and has
 * the xUtils image loader show it.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.base.BaseFragment;
import com.by.bean.AttachUploadPictureBean;
import com.by.constants.NetConstants;
import com.by.constants.SpAvatarConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.BySPUtils;
import com.by.utils.ByToastUtils;
import com.google.gson.Gson;
import com.dalmenix.bywaterpurifier.R;

import java.io.File;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.test_net_attach)
public class AttachTestFragment extends BaseFragment {

    @ViewInject(R.id.tv_upload_path)
    private TextView tv_upload;
    @ViewInject(R.id.iv_avatar)
    private ImageView showIv;

    private NetDataOperator netOperate = new NetDataOperator();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Event(R.id.attach_picture_upload_avatar)
    private void uploadPicture(View v){
        NetDataOperator operator = new NetDataOperator();
        String uid = "24";
        NetConstants.UPLOAD_PICTURE_TYPE type = NetConstants.UPLOAD_PICTURE_TYPE.AVATAR;
        File file = new File("/storage/emulated/0/sina/weibo/weibo/1450802154962_f1bbe69a-b727-437f-97f6-a00db28e8723_by_weibo_editor.jpg");
        // The request is sent only when the fixed file exists on this device. Otherwise a toast
        // reports the missing file and no network call is made.
        if (file.exists()){
            operator.uploadPicture(uid,type,file,new NetDataManager.OnAttachUploadPictureClickListener() {
                @Override
                public void onAttachUploadPictureClick(int code, String result) {
                    // The label shows the same hard-coded path whatever the code is, because the
                    // callback never branches on code.
                    tv_upload.setText("/storage/emulated/0/sina/weibo/weibo/1450802154962_f1bbe69a-b727-437f-97f6-a00db28e8723_by_weibo_editor.jpg");
                    Gson gson = new Gson();
                    // Gson maps the raw result string onto the bean. Malformed JSON makes fromJson
                    // throw inside this callback.
                    AttachUploadPictureBean bean = gson.fromJson(result,AttachUploadPictureBean.class);

                    SpAvatarConstants.save(bean);//依据返回结果保存头像信息到缓存中

                    ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                    LogUtil.e("code = " + code + '\n' + "result = " + result);

                }
            });
        } else {
            ByToastUtils.Show("文件不存在");
        }
    }

    @Event(R.id.attach_picture_load_avatar)
    private void loadAvatar(View v){
        showSavedAvatar();
    }

    private void showSavedAvatar() {
        // Falls back to an empty string when the key is absent. The cast assumes any stored value
        // is a String.
        String url = (String) BySPUtils.get(x.app(), null, "Avatar_api_img_url","");
        // xUtils loads the image asynchronously into the injected ImageView, so the view may
        // update after this method returns.
        x.image().bind(showIv,url);
    }
}
