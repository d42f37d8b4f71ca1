package com.by.tools.network;

/**
 * 添加净水器
 */
class NetPurifierAdd extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Jsq_add";
	/**
	 * 添加与修改共用这些字段
	 */
	public static final String CONFIG_WIFI_NAME = "config_wifi_name";
	public static final String UID = "uid";
	public static final String DDID = "ddid";
	public static final String TOKEN = "token";
	public static final String DEVICE_MODEL = "device_model";
	public static final String NAME = "name";
	public static final String INSTALL_TIME = "install_time";
	public static final String PROVINCEID = "provinceid";
	public static final String CITYID = "cityid";
	public static final String AREAID = "areaid";
	public static final String DETAILINFO = "detailinfo";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 添加成功
			NetDataManager.getInstance().setPurifierAddResult(0, data);
		} else if (-11 == code) {
			// 添加失败（服务端数据出错）
			NetDataManager.getInstance().setPurifierAddResult(-1, data);
		} else if (-10 == code) {
			// 添加失败（网络连接失败）
			NetDataManager.getInstance().setPurifierAddResult(-1, data);
		} else {
			// 添加失败
			NetDataManager.getInstance().setPurifierAddResult(1, data);
		}
	}

}
