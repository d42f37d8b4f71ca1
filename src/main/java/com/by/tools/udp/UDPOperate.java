/*
 * Starts a UDP task on the UDPTasker singleton and registers the callback that will receive its
 * result. Results are posted to the main looper, so when these methods run on the main thread the
 * callback is set before any result is handled.
 */
package com.by.tools.udp;

import android.content.Context;

import com.by.esp.EspSendParams;

public class UDPOperate {

    public void sendAndListen(byte[] data, UDPManager.OnSendAndListenCallback callback){
        UDPTasker.getInstance().sendAndListen(data);
        UDPManager.getInstance().setOnSendAndListenCallback(callback);
    }
    
    public void getDiDToken(Context context, String apSsid, String apPassword, String apBssid,
            boolean isSsidHidden, UDPManager.OnConfigInfoCallback callback){
        EspSendParams params = new EspSendParams(apSsid, apPassword, apBssid, isSsidHidden);
        params.setShouldSendWifiCfg(true);
        UDPTasker.getInstance().configInfo(context, params);
        UDPManager.getInstance().setOnConfigInfoCallback(callback);
    }

    public void getDiDTokenDntSendWifiCfg(Context context, UDPManager.OnConfigInfoCallback callback){
        // Empty Wi-Fi values are never encoded; with sending off, configInfo only waits for the
        // reply.
        EspSendParams params = new EspSendParams("", "", "", false);
        params.setShouldSendWifiCfg(false);
        UDPTasker.getInstance().configInfo(context, params);
        UDPManager.getInstance().setOnConfigInfoCallback(callback);
    }
    
}
