/*
 * Holds the settings for one esptouch broadcast. The caller supplies the wifi name, password,
 * address and hidden flag; the timing values, the port and the round count are constants the
 * sender reads through the getters. shouldSendWifiCfg starts false and changes only through its
 * setter.
 */
package com.by.esp;

/**
 * 一键配置(esptouch)发送参数: wifi信息、目标地址和发送时间
 */
public class EspSendParams {

    // 引导码发送时长, 引导码+数据码一轮的时长, 总发送时长(毫秒)
    private static final long TIMEOUT_GUIDE_CODE = 2000;
    /**
     * 4000 ms is twice the 2000 ms guide time, and WAIT_UDP_SEND at 8000 ms is twice this value
     * again.
     */
    private static final long TIMEOUT_TOTAL = 4000;
    private static final long WAIT_UDP_SEND = 8000;
    // 每个包之间的间隔(毫秒)
    private static final int INTERVAL_DATA_CODE = 8;
    /**
     * Fixed UDP port; only the host can be changed, through the system property.
     */
    private static final int TARGET_PORT = 7001;

    private String wifiName;
    private String wifiPsd;
    private String wifiAddress;
    private boolean isHideAddress;
    /**
     * Defaults to false because no constructor argument sets it.
     */
    private boolean shouldSendWifiCfg;

    public EspSendParams(String wifiName, String wifiPsd, String wifiAddress, boolean isHideAddress) {
        this.wifiName = wifiName;
        this.wifiPsd = wifiPsd;
        this.wifiAddress = wifiAddress;
        this.isHideAddress = isHideAddress;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPsd() {
        return wifiPsd;
    }

    public String getWifiAddress() {
        return wifiAddress;
    }

    public boolean isHideAddress() {
        return isHideAddress;
    }

    public boolean isShouldSendWifiCfg() {
        return shouldSendWifiCfg;
    }

    public void setShouldSendWifiCfg(boolean shouldSendWifiCfg) {
        this.shouldSendWifiCfg = shouldSendWifiCfg;
    }

    /**
     * 广播地址; 系统属性 esptouch.target.host 可改为其他地址
     */
    public String getTargetHostName() {
        return System.getProperty("esptouch.target.host", "255.255.255.255");
    }

    public int getTargetPort() {
        return TARGET_PORT;
    }

    public long getTimeoutGuideCode() {
        return TIMEOUT_GUIDE_CODE;
    }

    public long getTimeoutTotal() {
        return TIMEOUT_TOTAL;
    }

    public long getWaitUdpSend() {
        return WAIT_UDP_SEND;
    }

    /**
     * At 8 ms between packets, 2000 ms holds at most 250 packets.
     */
    public int getIntervalDataCode() {
        return INTERVAL_DATA_CODE;
    }

    /**
     * 发送轮数
     */
    public int getNumber() {
        // Always 1, whatever the other settings are.
        return 1;
    }
}
