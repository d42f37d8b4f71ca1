/*
 * Holds the keys for changing a password with the username and old password; modifyPassword fills
 * the same three key names as literals. The reply code collapses to 0, -1 or 1 for
 * setPersonPswModifyResult.
 */
package com.by.tools.network;

import org.xutils.common.util.LogUtil;

/**
 * 通过用户名和旧密码修改密码
 */
class NetPersonFindPswByUsername extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_updatePsw";
	public static final String USERNAME = "username";
	public static final String OLD_PSW = "old_psw";
	public static final String PSW = "psw";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 修改成功
			NetDataManager.getInstance().setPersonPswModifyResult(0, data);
			// Only a successful change is written to the verbose log, after the result has been
			// delivered.
			LogUtil.v(data);
		} else if (-11 == code) {
			// 修改失败（服务端数据出错）
			NetDataManager.getInstance().setPersonPswModifyResult(-1, data);
		} else if (-10 == code) {
			// 修改失败（网络连接失败）
			NetDataManager.getInstance().setPersonPswModifyResult(-1, data);
		} else {
			// 修改失败
			NetDataManager.getInstance().setPersonPswModifyResult(1, data);
		}
	}

}
