/*
 * Turns each typed request method into a parameter map and passes it, with the caller's listener,
 * to the matching method inherited from NetBaseOperate. Every method builds a fresh HashMap per
 * call, so requests share no state and the order of the put calls has no effect. Key names come
 * either from string literals or from constants declared on the request classes in this package,
 * such as NetIcodeSend and NetPersonDataUpdate. Before anything is stored, enum arguments are
 * reduced to their getValue() and booleans to 1 or 0.
 */
package com.by.tools.network;

import com.by.constants.NetConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NetDataOperator extends NetBaseOperate {

	@Override
	public void registerUser(int reg_type, NetConstants.REGISTER_FROM from,
			String username, String pwd, String icode, int sex,
			String email, NetDataManager.OnPersonRegisterClickListener listener) {
		// reg_type and sex go in as boxed Integers, and from is reduced to its getValue(), so the
		// map holds plain values rather than the enum.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("reg_type", reg_type);
		maps.put("from", from.getValue());
		maps.put("username", username);
		maps.put("password", pwd);
		maps.put("code", icode);
		maps.put("sex", sex);
		maps.put("email", email);
		super.personRegister(maps, listener);
	}

	@Override
	public void loginUser(String username, String password,
			NetDataManager.OnPersonLoginClickListener listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("username", username);
		maps.put("password", password);
		super.personLogin(maps, listener);
	}

	@Override
	public void loginUserWechat(String code,
			NetDataManager.OnPersonLoginWechatCallback listener) {
		// A String-valued map is enough here because the Wechat code is the only entry.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("code", code);
		super.personLoginWechat(maps, listener);
	}

	@Override
	public void modifyPassword(String username, String old_psw, String psw,
			NetDataManager.OnPersonPswModifyClickListener listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("username", username);
		maps.put("old_psw", old_psw);
		maps.put("psw", psw);
		super.personPswModify(maps, listener);
	}

	@Override
	public void getIcode(String number, NetConstants.SEND_ICODE code_type,
			NetDataManager.OnIcodeGetClickListener listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		// The keys come from NetIcodeSend, so they stay in step with the names that class
		// declares, and code_type is stored as the enum's getValue().
		maps.put(NetIcodeSend.MOBILE, number);
		maps.put(NetIcodeSend.CODE_TYPE, code_type.getValue());
		super.icodeGet(maps, listener);
	}

	@Override
	public void commitIcode(String mobile, String code, NetConstants.SEND_ICODE code_type,
			NetDataManager.OnIcodeCommitClickListener listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		// The code type uses the same SEND_ICODE enum as getIcode, so a send and its later check
		// can carry the same type value.
		maps.put(NetIcodeCheck.MOBILE, mobile);
		maps.put(NetIcodeCheck.CODE, code);
		maps.put(NetIcodeCheck.CODE_TYPE, code_type.getValue());
		super.icodeCommit(maps, listener);
	}

	@Override
	public void getBackPassword(String mobile, String icode, String pwd,
			NetDataManager.OnPersonPasswordFindByMobileClickListener listener) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(NetPersonFindPswByMobile.MOBILE, mobile);
		maps.put(NetPersonFindPswByMobile.CODE, icode);
		maps.put(NetPersonFindPswByMobile.PSW, pwd);
		super.personFindPswByMobile(maps, listener);
	}

	@Override
	public void addPurifierDevice(String config_wifi_name, String uid,
			String ddid, String token, String device_model, String name,
			String install_time, int provinceid, int cityid, int areaid,
			String detailinfo, NetDataManager.OnPurifierAddClickListener listener) {
		// Eleven fields go in as given: the three region ids are boxed Integers and the rest stay
		// Strings. No field is checked for null or emptiness before the map is handed on.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("config_wifi_name", config_wifi_name);
		maps.put("uid", uid);
		maps.put("ddid", ddid);
		maps.put("token", token);
		maps.put("device_model", device_model);
		maps.put("name", name);
		maps.put("install_time", install_time);
		maps.put("provinceid", provinceid);
		maps.put("cityid", cityid);
		maps.put("areaid", areaid);
		maps.put("detailinfo", detailinfo);
		super.purifierAdd(maps, listener);
	}

	@Override
	public void updatePurifierDevice(String config_wifi_name, String uid,
			String ddid, String token, String device_model, String name,
			String install_time, int provinceid, int cityid, int areaid,
			String detailinfo, NetDataManager.OnPurifierUpdateCallback listener) {
		// The same eleven keys as addPurifierDevice are used here, and putting them in a different
		// order does not matter for a HashMap.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("config_wifi_name", config_wifi_name);
		maps.put("uid", uid);
		maps.put("ddid", ddid);
		maps.put("device_model", device_model);
		maps.put("name", name);
		maps.put("install_time", install_time);
		maps.put("token", token);
		maps.put("provinceid", provinceid);
		maps.put("cityid", cityid);
		maps.put("areaid", areaid);
		maps.put("detailinfo", detailinfo);
		super.purifierUpdate(maps, listener);
	}

	@Override
	public void queryPurifierDevice(String uid,
			NetDataManager.OnPurifierQueryClickListener listener) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("uid", uid);
		super.purifierQuery(maps, listener);
	}

	@Override
	public void deletePurifierDevice(String id,
			NetDataManager.OnPurifierDeleteClickListener listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		// Only the record id is sent, without any uid.
		maps.put("id", id);
		super.purifierDelete(maps, listener);
	}

	@Override
	public void bindMobile(String mobile, String code, String uid,
			NetDataManager.OnPhoneUpdateCallback listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		// The new mobile goes with its verification code and the uid, and the map is handed to
		// phoneUpdate.
		maps.put("mobile", mobile);
		maps.put("code", code);
		maps.put("uid", uid);
		super.phoneUpdate(maps, listener);
	}

	@Override
	public void bindDevice(String device_token, String uid, String phone_version,
			String phone_style, NetDataManager.OnPersonDeviceBindClickListener listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonDeviceBind.DEVICE_TOKEN, device_token);
		maps.put(NetPersonDeviceBind.UID, uid);
		maps.put(NetPersonDeviceBind.PHONE_VERSION, phone_version);
		// The phone_style argument is stored under PHONE_TYPE, whose key text is phone_type.
		maps.put(NetPersonDeviceBind.PHONE_TYPE, phone_style);
		super.personDeviceBind(maps, listener);
	}

	@Override
	public void addPersonAddress(String mobile, int provinceid, int cityid,
			int areaid, String contactname,
			NetDataManager.OnPersonAddressAddClickListener listener) {
		// The map carries mobile, the three region ids and contactname, but no uid.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonAddressAdd.MOBILE, mobile);
		maps.put(NetPersonAddressAdd.PROVINCEID, provinceid);
		maps.put(NetPersonAddressAdd.CITYID, cityid);
		maps.put(NetPersonAddressAdd.AREAID, areaid);
		maps.put(NetPersonAddressAdd.CONTACTNAME, contactname);
		super.personAddressAdd(maps, listener);
	}

	@Override
	public void queryPersonAddress(String uid,
			NetDataManager.OnPersonAddressQueryClickListener listener) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(NetPersonAddressQuery.UID, uid);
		super.personAddressQuery(maps, listener);
	}

	@Override
	public void deletePersonAddress(String id,
			NetDataManager.OnPersonAddressDeleteClickListener listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonAddressDelete.ID, id);
		super.personAddressDelete(maps, listener);
	}

	@Override
	public void uploadPicture(String userPhone, NetConstants.UPLOAD_PICTURE_TYPE type,
			final File pictureFilePath,
			NetDataManager.OnAttachUploadPictureClickListener listener) {
		// No map is built here: the phone, the upload type and the File are handed straight to
		// attachUpload.
		super.attachUpload(userPhone, type, pictureFilePath, listener);
	}

	@Override
	public void updateUserData(String uid,
			NetDataManager.OnPersonDataUpdateClickListener listener) {
		// This overload sends only the uid, through the same personUpdateData call that the fuller
		// overloads use.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonDataUpdate.UID, uid);
		super.personUpdateData(maps, listener);
	}

	@Override
	public void updateUserData(String uid, String mobile, String realname,
			String email, String birthday, String nickname, int sex, String qq,
			String headimage, NetDataManager.OnPersonDataUpdateClickListener listener) {
		// All nine profile keys are put even when an argument is null, since HashMap accepts null
		// values, and sex is boxed as an Integer.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonDataUpdate.UID, uid);
		maps.put(NetPersonDataUpdate.MOBILE, mobile);
		maps.put(NetPersonDataUpdate.REALNAME, realname);
		maps.put(NetPersonDataUpdate.EMAIL, email);
		maps.put(NetPersonDataUpdate.BIRTHDAY, birthday);
		maps.put(NetPersonDataUpdate.NICKNAME, nickname);
		maps.put(NetPersonDataUpdate.SEX, sex);
		maps.put(NetPersonDataUpdate.QQ, qq);
		maps.put(NetPersonDataUpdate.HEAD, headimage);
		super.personUpdateData(maps, listener);
	}

	@Override
	public void updateUserDataEmail(String uid, String email,
			NetDataManager.OnPersonDataUpdateClickListener listener) {
		// This partial update sends the uid plus only the email.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonDataUpdate.UID, uid);
		maps.put(NetPersonDataUpdate.EMAIL, email);
		super.personUpdateData(maps, listener);
	}

	@Override
	public void updateUserDataNickName(String uid, String nickname,
			NetDataManager.OnPersonDataUpdateClickListener listener) {
		// This partial update sends the uid plus only the nickname.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonDataUpdate.UID, uid);
		maps.put(NetPersonDataUpdate.NICKNAME, nickname);
		super.personUpdateData(maps, listener);
	}

	@Override
	public void getWaterQualityScore(String did, int score,
			NetDataManager.OnWaterQualityScoreCallback listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		// score is stored as an Integer next to did.
		maps.put(NetHistoryWQScore.DID, did);
		maps.put(NetHistoryWQScore.SCORE, score);
		super.purifierDataWaterQualityScore(maps, listener);
	}
	
	@Override
	public void purifierDataWaterLiuLiangeData(String did, NetDataManager.onDataPerCallback listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetLiuLiangeDataWQSore.DID, did);
		super.purifierDataWaterLiuLiangeData(maps, listener);
	}

	@Override
	public void queryPurifierHistoryDays(String did,
			NetDataManager.OnHistoryDaysQueryClickListener listener) {
		Map<String, String> maps = new HashMap<String, String>();
		// The did argument is stored under DDID, whose key text is ddid rather than did.
		maps.put(NetHistoryDaysQuery.DDID, did);
		super.purifierDataHistoryDays(maps, listener);
	}

	@Override
	public void queryPurifierHistoryMonths(String did,
			NetDataManager.OnHistoryMonthsQueryClickListener listener) {
		Map<String, String> maps = new HashMap<String, String>();
		// As with the daily query, did is stored under the key ddid.
		maps.put(NetHistoryMonthsQuery.DDID, did);
		super.purifierDataHistoryMonths(maps, listener);
	}

	@Override
	public void queryMessage(String uid, String start_time,
			NetDataManager.OnMessageQueryClickListener listener) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(NetMessageQuery.UID, uid);
		// start_time is passed through as the caller's text, with no formatting applied here.
		maps.put(NetMessageQuery.START_TIME, start_time);
		super.messageQuery(maps, listener);
	}

	@Override
	public void registerUser(String username, String pwd, String icode,
			NetDataManager.OnPersonRegisterClickListener listener) {
		// Delegates to the full overload with reg_type 3, REGISTER_FROM.SELF, sex 0 and an empty
		// email, so the short form still fills all seven keys.
		registerUser(3, NetConstants.REGISTER_FROM.SELF, username, pwd, icode, 0, "",
				listener);

	}

	@Override
	public void setConfigInfos(String uid, boolean cfg_error_tip,
			boolean cfg_change_tip, NetDataManager.OnPersonConfigCallback listener) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetPersonConfig.UID, uid);
		// Booleans become 1 or 0. For example, cfg_error_tip true and cfg_change_tip false are
		// sent as 1 and 0.
		maps.put(NetPersonConfig.CFG_ERROR_TIP, cfg_error_tip ? 1 : 0);
		maps.put(NetPersonConfig.CFG_CHANGE_TIP, cfg_change_tip ? 1 : 0);
		super.personConfigInfos(maps, listener);
	}

}
