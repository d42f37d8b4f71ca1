/*
 * Every API call becomes one asynchronous form POST, and its reply comes back to the caller
 * through a NetDataManager listener. The protected helpers fix the pairing for each request: which
 * listener setter, which TYPE_VALUE and which decoder class. Every reply, whatever its outcome, is
 * reduced to an int code and a String data before any decoder sees it, so decoders never touch raw
 * JSON. Each request gets a new decoder instance, and nothing here keeps state between calls.
 */
package com.by.tools.network;

import com.by.constants.NetConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类。每个请求先把监听登记到 NetDataManager，再 POST 到 NetConstants.API_URL
 * （表单字段 type = 解析类的 TYPE_VALUE，加上 map 的每一项），返回的 {"code","data"} 交给对应的解析类。
 */
public abstract class NetBaseOperate {

	/**
	 * The first registerUser overload also carries the registration type, REGISTER_FROM, sex and
	 * email; the second takes only the username, password and code.
	 */
	public abstract void registerUser(int reg_type, NetConstants.REGISTER_FROM from, String username, String pwd,
			String icode, int sex, String email, NetDataManager.OnPersonRegisterClickListener listener);

	public abstract void registerUser(String username, String pwd, String icode,
			NetDataManager.OnPersonRegisterClickListener listener);

	public abstract void loginUser(String username, String password, NetDataManager.OnPersonLoginClickListener listener);

	public abstract void loginUserWechat(String code, NetDataManager.OnPersonLoginWechatCallback listener);

	public abstract void modifyPassword(String username, String old_psw, String psw,
			NetDataManager.OnPersonPswModifyClickListener listener);

	public abstract void getIcode(String number, NetConstants.SEND_ICODE code_type,
			NetDataManager.OnIcodeGetClickListener listener);

	public abstract void commitIcode(String mobile, String code, NetConstants.SEND_ICODE code_type,
			NetDataManager.OnIcodeCommitClickListener listener);

	public abstract void getBackPassword(String mobile, String icode, String pwd,
			NetDataManager.OnPersonPasswordFindByMobileClickListener listener);

	public abstract void addPurifierDevice(String config_wifi_name, String uid, String ddid, String token,
			String device_model, String name, String install_time, int provinceid, int cityid, int areaid,
			String detailinfo, NetDataManager.OnPurifierAddClickListener listener);

	public abstract void updatePurifierDevice(String config_wifi_name, String uid, String ddid, String token,
			String device_model, String name, String install_time, int provinceid, int cityid, int areaid,
			String detailinfo, NetDataManager.OnPurifierUpdateCallback listener);

	public abstract void queryPurifierDevice(String uid, NetDataManager.OnPurifierQueryClickListener listener);

	public abstract void deletePurifierDevice(String id, NetDataManager.OnPurifierDeleteClickListener listener);

	public abstract void bindMobile(String mobile, String code, String uid, NetDataManager.OnPhoneUpdateCallback listener);

	public abstract void bindDevice(String device_token, String uid, String phone_version, String phone_style,
			NetDataManager.OnPersonDeviceBindClickListener listener);

	public abstract void addPersonAddress(String mobile, int provinceid, int cityid, int areaid, String contactname,
			NetDataManager.OnPersonAddressAddClickListener listener);

	public abstract void queryPersonAddress(String uid, NetDataManager.OnPersonAddressQueryClickListener listener);

	public abstract void deletePersonAddress(String id, NetDataManager.OnPersonAddressDeleteClickListener listener);

	public abstract void uploadPicture(String userPhone, NetConstants.UPLOAD_PICTURE_TYPE type, File pictureFilePath,
			NetDataManager.OnAttachUploadPictureClickListener listener);

	/**
	 * The short overload takes just uid; the long one sets every profile field in a single
	 * request.
	 */
	public abstract void updateUserData(String uid, NetDataManager.OnPersonDataUpdateClickListener listener);

	public abstract void updateUserData(String uid, String mobile, String realname, String email, String birthday,
			String nickname, int sex, String qq, String headimage, NetDataManager.OnPersonDataUpdateClickListener listener);

	public abstract void updateUserDataEmail(String uid, String email, NetDataManager.OnPersonDataUpdateClickListener listener);

	public abstract void updateUserDataNickName(String uid, String nickname,
			NetDataManager.OnPersonDataUpdateClickListener listener);

	public abstract void getWaterQualityScore(String did, int score, NetDataManager.OnWaterQualityScoreCallback listener);

	/**
	 * Overloads the protected helper of the same name, which takes a Map instead of a String; a
	 * call picks its version by argument type.
	 */
	public abstract void purifierDataWaterLiuLiangeData(String did, NetDataManager.onDataPerCallback listener);

	public abstract void queryPurifierHistoryDays(String did, NetDataManager.OnHistoryDaysQueryClickListener listener);

	public abstract void queryPurifierHistoryMonths(String did, NetDataManager.OnHistoryMonthsQueryClickListener listener);

	public abstract void queryMessage(String uid, String start_time, NetDataManager.OnMessageQueryClickListener listener);

	public abstract void setConfigInfos(String uid, boolean cfg_error_tip, boolean cfg_change_tip,
			NetDataManager.OnPersonConfigCallback listener);

	// ===========================================================
	// 登记监听并发送请求

	protected void personRegister(Map<String, Object> maps, NetDataManager.OnPersonRegisterClickListener l) {
		// The listener is registered before the request is posted, because the decoder reaches it
		// only through NetDataManager and must find it in place when the reply arrives.
		NetDataManager.getInstance().setOnPersonRegisterClickListener(l);
		// TYPE_VALUE names the server action and the decoder reads its reply, so both must come
		// from the same class.
		send(NetPersonRegister.TYPE_VALUE, maps, new NetPersonRegister());
	}

	protected void personLogin(Map<String, Object> maps, NetDataManager.OnPersonLoginClickListener l) {
		NetDataManager.getInstance().setOnPersonLoginClickListener(l);
		send(NetPersonLogin.TYPE_VALUE, maps, new NetPersonLogin());
	}

	protected void personLoginWechat(Map<String, String> maps, NetDataManager.OnPersonLoginWechatCallback l) {
		NetDataManager.getInstance().setOnPersonLoginWechatCallback(l);
		// Takes a Map of strings; send accepts any value type because buildParams turns every
		// value into text.
		send(NetPersonLoginWechat.TYPE_VALUE, maps, new NetPersonLoginWechat());
	}

	protected void personPswModify(Map<String, Object> maps, NetDataManager.OnPersonPswModifyClickListener l) {
		NetDataManager.getInstance().setOnPersonPswModifyClickListener(l);
		// Password change goes out under NetPersonFindPswByUsername's type and is read by the same
		// class, so changing one means changing the other.
		send(NetPersonFindPswByUsername.TYPE_VALUE, maps, new NetPersonFindPswByUsername());
	}

	protected void icodeGet(Map<String, Object> maps, NetDataManager.OnIcodeGetClickListener l) {
		NetDataManager.getInstance().setOnIcodeGetClickListener(l);
		send(NetIcodeSend.TYPE_VALUE, maps, new NetIcodeSend());
	}

	protected void icodeCommit(Map<String, Object> maps, NetDataManager.OnIcodeCommitClickListener l) {
		NetDataManager.getInstance().setOnIcodeCommitClickListener(l);
		send(NetIcodeCheck.TYPE_VALUE, maps, new NetIcodeCheck());
	}

	protected void personFindPswByMobile(Map<String, String> maps,
			NetDataManager.OnPersonPasswordFindByMobileClickListener l) {
		NetDataManager.getInstance().setOnPersonPasswordFindByMobileClickListener(l);
		send(NetPersonFindPswByMobile.TYPE_VALUE, maps, new NetPersonFindPswByMobile());
	}

	protected void purifierAdd(Map<String, Object> maps, NetDataManager.OnPurifierAddClickListener l) {
		NetDataManager.getInstance().setOnPurifierAddClickListener(l);
		send(NetPurifierAdd.TYPE_VALUE, maps, new NetPurifierAdd());
	}

	protected void purifierUpdate(Map<String, Object> maps, NetDataManager.OnPurifierUpdateCallback l) {
		NetDataManager.getInstance().setOnPurifierUpdateCallback(l);
		send(NetPurifierUpdate.TYPE_VALUE, maps, new NetPurifierUpdate());
	}

	protected void purifierQuery(Map<String, String> maps, NetDataManager.OnPurifierQueryClickListener l) {
		NetDataManager.getInstance().setOnPurifierQueryClickListener(l);
		send(NetPurifierQuery.TYPE_VALUE, maps, new NetPurifierQuery());
	}

	protected void purifierDelete(Map<String, Object> maps, NetDataManager.OnPurifierDeleteClickListener l) {
		NetDataManager.getInstance().setOnPurifierDeleteClickListener(l);
		send(NetPurifierDelete.TYPE_VALUE, maps, new NetPurifierDelete());
	}

	protected void phoneUpdate(Map<String, Object> maps, NetDataManager.OnPhoneUpdateCallback l) {
		NetDataManager.getInstance().setOnPhoneUpdateCallback(l);
		send(NetPhoneUpdate.TYPE_VALUE, maps, new NetPhoneUpdate());
	}

	protected void personDeviceBind(Map<String, Object> maps, NetDataManager.OnPersonDeviceBindClickListener l) {
		NetDataManager.getInstance().setOnPersonDeviceBindClickListener(l);
		send(NetPersonDeviceBind.TYPE_VALUE, maps, new NetPersonDeviceBind());
	}

	protected void personAddressAdd(Map<String, Object> maps, NetDataManager.OnPersonAddressAddClickListener l) {
		NetDataManager.getInstance().setOnPersonAddressAddClickListener(l);
		send(NetPersonAddressAdd.TYPE_VALUE, maps, new NetPersonAddressAdd());
	}

	protected void personAddressQuery(Map<String, String> maps, NetDataManager.OnPersonAddressQueryClickListener l) {
		NetDataManager.getInstance().setOnPersonAddressQueryClickListener(l);
		send(NetPersonAddressQuery.TYPE_VALUE, maps, new NetPersonAddressQuery());
	}

	protected void personAddressDelete(Map<String, Object> maps, NetDataManager.OnPersonAddressDeleteClickListener l) {
		NetDataManager.getInstance().setOnPersonAddressDeleteClickListener(l);
		send(NetPersonAddressDelete.TYPE_VALUE, maps, new NetPersonAddressDelete());
	}

	/**
	 * 上传图片：multipart，字段 type、mobile、picture_type 和文件 file
	 */
	protected void attachUpload(String mobile, NetConstants.UPLOAD_PICTURE_TYPE type, File file,
			NetDataManager.OnAttachUploadPictureClickListener l) {
		NetDataManager.getInstance().setOnAttachUploadPictureClickListener(l);
		// Built here rather than through send because the file part has to be added after the text
		// fields.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(NetAttachUploadPicture.MOBILE, mobile);
		// Stores the enum's number, e.g. 1 for AVATAR, which buildParams later turns into "1".
		maps.put(NetAttachUploadPicture.PICTURE_TYPE, type.getValue());
		RequestParams params = buildParams(NetAttachUploadPicture.TYPE_VALUE, maps);
		// Multipart must be switched on before the file body is added; type, mobile and
		// picture_type then go out as text parts.
		params.setMultipart(true);
		params.addBodyParameter(NetAttachUploadPicture.FILE, file);
		// The reply goes through the same post path and code handling as every other request.
		post(params, new NetAttachUploadPicture());
	}

	protected void personUpdateData(Map<String, Object> maps, NetDataManager.OnPersonDataUpdateClickListener l) {
		NetDataManager.getInstance().setOnPersonDataUpdateClickListener(l);
		send(NetPersonDataUpdate.TYPE_VALUE, maps, new NetPersonDataUpdate());
	}

	protected void purifierDataWaterQualityScore(Map<String, Object> maps, NetDataManager.OnWaterQualityScoreCallback l) {
		NetDataManager.getInstance().setOnWaterQualityScoreCallback(l);
		send(NetHistoryWQScore.TYPE_VALUE, maps, new NetHistoryWQScore());
	}

	protected void purifierDataWaterLiuLiangeData(Map<String, Object> maps, NetDataManager.onDataPerCallback l) {
		NetDataManager.getInstance().setOnDataPerCallback(l);
		send(NetLiuLiangeDataWQSore.TYPE_VALUE, maps, new NetLiuLiangeDataWQSore());
	}

	protected void purifierDataHistoryDays(Map<String, String> maps, NetDataManager.OnHistoryDaysQueryClickListener l) {
		NetDataManager.getInstance().setOnHistoryDaysQueryClickListener(l);
		send(NetHistoryDaysQuery.TYPE_VALUE, maps, new NetHistoryDaysQuery());
	}

	protected void purifierDataHistoryMonths(Map<String, String> maps,
			NetDataManager.OnHistoryMonthsQueryClickListener l) {
		NetDataManager.getInstance().setOnHistoryMonthsQueryClickListener(l);
		send(NetHistoryMonthsQuery.TYPE_VALUE, maps, new NetHistoryMonthsQuery());
	}

	protected void messageQuery(Map<String, String> maps, NetDataManager.OnMessageQueryClickListener l) {
		NetDataManager.getInstance().setOnMessageQueryClickListener(l);
		send(NetMessageQuery.TYPE_VALUE, maps, new NetMessageQuery());
	}

	protected void personConfigInfos(Map<String, Object> maps, NetDataManager.OnPersonConfigCallback l) {
		NetDataManager.getInstance().setOnPersonConfigCallback(l);
		send(NetPersonConfig.TYPE_VALUE, maps, new NetPersonConfig());
	}

	// ===========================================================
	// 发送

	private void send(String typeValue, Map<String, ?> maps, NetBaseObtain decoder) {
		// Every plain request goes through this one path: build the form, then post it.
		post(buildParams(typeValue, maps), decoder);
	}

	private RequestParams buildParams(String typeValue, Map<String, ?> maps) {
		// Every request, uploads included, goes to the single API_URL; only the form fields
		// differ.
		RequestParams params = new RequestParams(NetConstants.API_URL);
		// type comes first and names the server action; the map's entries follow.
		params.addBodyParameter("type", typeValue);
		for (Map.Entry<String, ?> entry : maps.entrySet()) {
			// String.valueOf turns Integer 3 into "3", Boolean true into "true" and a null value
			// into the text "null". HashMap order is not fixed, so fields may arrive in any order.
			params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return params;
	}

	/**
	 * 回调在主线程。返回 {"code","data"}：data 是字符串时原样交出，否则交出它的 json 文本；
	 * 连接失败 code 为 -10（data 为错误信息），返回的不是这种 json 时 code 为 -11（data 为原文）
	 */
	private void post(RequestParams params, final NetBaseObtain decoder) {
		// Returns at once; the decoder runs later from the callback.
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				int code;
				String data;
				try {
					// A reply that is not a JSON object, such as plain text or an array, throws
					// here and ends in the -11 branch.
					JsonObject json = JsonParser.parseString(result).getAsJsonObject();
					// With no code field, get returns null and getAsInt throws; a non-numeric code
					// also throws. Both cases become -11.
					code = json.get("code").getAsInt();
					JsonElement element = json.get("data");
					// Examples: "data":"ok" gives ok; "data":{"uid":"5"} gives {"uid":"5"}; a
					// number 5 gives 5; a missing data field gives the text null.
					data = element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
							? element.getAsString() : String.valueOf(element);
				} catch (RuntimeException e) {
					// The raw reply text becomes data, so the decoder sees exactly what the server
					// sent.
					decoder.decodeJson(-11, result);
					return;
				}
				// Called outside the try, so an exception from a decoder, for example from
				// savePersonData on bad data, does not become a second call with -11.
				decoder.decodeJson(code, data);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// getMessage may return null, so on -10 a decoder can receive null data.
				decoder.decodeJson(-10, ex.getMessage());
			}

			// A cancelled request calls no decoder, so its listener gets no result.
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

}
