/*
 * Test screen for account, device-binding, address, password and push-setting calls. Each button
 * fires one NetDataOperator request with fixed arguments and shows or logs the reply. Most
 * callbacks simply echo the code and result. Login maps its int result to log messages, while
 * register and push settings use three-way callbacks that separate parameter errors, network
 * errors and success. Password recovery is the only chained flow: it first requests a verification
 * code of type UPDATE_PSW, and only on code 0 passes the returned value on as the icode for
 * getBackPassword.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.view.View;

import com.by.base.BaseFragment;
import com.by.constants.NetConstants;
import com.by.tools.network.NetDataManager;
import com.by.tools.network.NetDataOperator;
import com.by.utils.ByToastUtils;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.test_net_person)
public class PersonTestFragment extends BaseFragment {

    /**
     * Shared by every handler in this fragment.
     */
    private NetDataOperator netOperate = new NetDataOperator();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Event(R.id.person_login)
    private void testLogin(View v){
        String mobile = "13800000001";
        netOperate.loginUser(mobile, "123456", new NetDataManager.OnPersonLoginClickListener() {
            @Override
            public void onPersonLoginClick(int result) {
                // The raw result is always shown before the switch runs. Codes outside -1 to 3 are
                // shown but not logged.
                ByToastUtils.Show("result = " + result);
                switch (result){
                    case -1 :
                        LogUtil.e("其它错误,网络未连接,可能是json解析等问题,防备作用");
                        break;
                    //0,用户名存在,且密码正确,成功用户登陆判定
                    case 0 :
                        LogUtil.e("正确");
                        break;
                    //1,用户名不存在
                    case  1 :
                        LogUtil.e("用户不存在");
                        break;
                    //2,密码错误
                    case  2 :
                        LogUtil.e("密码错误");
                        break;
                    //3,其他输入类型错误,包括密码缺失等
                    case  3 :
                        LogUtil.e("其他输入类型错误,包括密码缺失等");
                        break;
                }

            }
        });
    }


    @Event(R.id.person_register)
    private void testRegister(View v){
        NetConstants.REGISTER_FROM reg_from = NetConstants.REGISTER_FROM.SELF;
        // Arguments map by position onto register: reg_type 3, an empty icode, source SELF, the
        // mobile, the password, sex 1 and an empty email.
        register(3,"",reg_from,"13800000001","123456",1,"");
    }

    /**
     * Parameter order differs from registerUser, which takes reg_from, mobile and pwd before
     * icode. The values are reordered here when passed on.
     */
    private void register(int reg_type, String icode, NetConstants.REGISTER_FROM reg_from, String mobile, String pwd, int sex, String email){
        // Each of the three outcomes is shown as a toast. The success branch ignores the result
        // text.
        netOperate.registerUser(reg_type, reg_from, mobile, pwd, icode, sex, email, new NetDataManager.OnPersonRegisterClickListener() {
            @Override
            public void onParamsError(String ex) {
                ByToastUtils.Show("请求参数错误" + ex);
            }

            @Override
            public void onNetError(String ex) {
                ByToastUtils.Show("网络错误" + ex);
            }

            @Override
            public void onSuccess(String result) {
                ByToastUtils.Show("成功");
            }
        });
    }

    @Event(R.id.person_update_data)
    private void testDataUptade(View v){
        // Sends the fixed user id "24" and echoes whatever comes back.
        netOperate.updateUserData("24", new NetDataManager.OnPersonDataUpdateClickListener() {
            @Override
            public void onPersonDataUpdateClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }


    @Event(R.id.person_find_psw_by_mobile)
    private void testFindPswByMobile(View v){
        // Final so the callback can hand the same mobile and new password on to findPswByMobile.
        final String mobile = "13800000001";
        NetConstants.SEND_ICODE type = NetConstants.SEND_ICODE.UPDATE_PSW;
        final String psw = "123456";
        netOperate.getIcode(mobile, type, new NetDataManager.OnIcodeGetClickListener() {
            @Override
            public void onIcodeGetClick(int code, String result) {
                // Only code 0 proceeds to the password reset. Other codes end the flow without
                // feedback.
                switch (code){
                    case -1 :
                        break;
                    case 0 :
                        ByToastUtils.Show("获取成功 - " + result);
                        findPswByMobile(mobile, result, psw);//获取icode 之后才能调用这个函数
                        break;
                    case 1 :
                        break;
                }
            }
        });
    }

    /**
     * Expects the icode produced by the UPDATE_PSW request in testFindPswByMobile, plus the new
     * password.
     */
    private void findPswByMobile(String mobile,String icode,String pwd){
        netOperate.getBackPassword(mobile, icode, pwd, new NetDataManager.OnPersonPasswordFindByMobileClickListener() {
            @Override
            public void onPersonPasswordFindByMobileClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }

    @Event(R.id.person_device_bind)
    private void testDeviceBind(View v){
        // The device token passed is the constant from NetConstants, not one obtained at runtime here.
        netOperate.bindDevice(NetConstants.DEVICE_TOKEN, "24", "1", "Android", new NetDataManager.OnPersonDeviceBindClickListener() {
            @Override
            public void onPersonDeviceBindClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }

    @Event(R.id.address_add)
    private void testAddressAdd(View v){
        // Uses the same phone as testAddressQuery, so the add and query buttons act on the same
        // number's addresses.
        netOperate.addPersonAddress("13800000001", 110000, 110100, 110101, "联系人", new NetDataManager.OnPersonAddressAddClickListener() {
            @Override
            public void onPersonAddressAddClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }

    @Event(R.id.address_query)
    private void testAddressQuery(View v){
        netOperate.queryPersonAddress("13800000001",new NetDataManager.OnPersonAddressQueryClickListener() {
            @Override
            public void onPersonAddressQueryClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }

    @Event(R.id.address_delete)
    private void testAddressDelete(View v){
        // Deletes by the fixed id "1", independent of anything the query returned.
        netOperate.deletePersonAddress("1", new NetDataManager.OnPersonAddressDeleteClickListener() {
            @Override
            public void onPersonAddressDeleteClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }

    @Event(R.id.psw_update)
    private void testPswUpdate(View v){
        // Sends the fixed mobile followed by two fixed password strings, and echoes the reply.
        netOperate.modifyPassword("13800000001","111111","123456",new NetDataManager.OnPersonPswModifyClickListener() {
            @Override
            public void onPersonPswModifyClick(int code, String result) {
                ByToastUtils.Show("code = " + code + '\n' + "result = " + result);
                LogUtil.e("code = " + code + '\n' + "result = " + result);
            }
        });
    }

    @Event(R.id.push_set)
    private void testSetConfig(View v){
        // Sends user id "36" with both flags true. Every callback path only logs, so nothing is
        // shown on screen.
        netOperate.setConfigInfos("36", true, true, new NetDataManager.OnPersonConfigCallback() {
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
                LogUtil.v("onSuccess" + result);
            }
        });
    }
}
