/*
 * Lists the profile field keys that every updateUserData variant draws from, whether it sends all
 * nine or just uid plus one field. The reply code is reduced to status 0, -1 or 1 for
 * setPersonDataUpdateResult.
 */
package com.by.tools.network;

import org.xutils.common.util.LogUtil;

/**
 * 用户资料修改
 */
class NetPersonDataUpdate extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_update";
	public static final String UID = "uid";
	public static final String MOBILE = "mobile";
	public static final String REALNAME = "realname";
	public static final String EMAIL = "email";
	public static final String BIRTHDAY = "birthday";
	public static final String NICKNAME = "nickname";
	public static final String SEX = "sex";
	public static final String QQ = "qq";
	/**
	 * The headimage argument of the full overload is sent under this key, head.
	 */
	public static final String HEAD = "head";
	

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 修改成功
			NetDataManager.getInstance().setPersonDataUpdateResult(0, data);
			// The data is logged only for a successful update, after the result has been passed
			// on.
			LogUtil.v(data);
		} else if (-11 == code) {
			// 修改失败（服务端数据出错）
			NetDataManager.getInstance().setPersonDataUpdateResult(-1, data);
		} else if (-10 == code) {
			// 修改失败（网络连接失败）
			NetDataManager.getInstance().setPersonDataUpdateResult(-1, data);
		} else {
			// 修改失败
			NetDataManager.getInstance().setPersonDataUpdateResult(1, data);
		}
	}

}
