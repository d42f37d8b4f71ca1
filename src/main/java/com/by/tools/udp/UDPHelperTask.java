/*
 * Runs two UDP exchanges on a shared background executor and reports their outcome through
 * overridable hooks. configInfo can first broadcast Wi-Fi settings encoded by EsptouchGenerator,
 * and then waits on a fixed phone port for one reply. sendAndListen sends one packet to the device
 * server and then waits on the same local port it sent from. Each run builds its own client and
 * server helpers and closes each one on every exit path, and every failure reaches the matching
 * error hook with a message before the run returns.
 */
package com.by.tools.udp;

import android.content.Context;

import com.by.esp.EspSendParams;
import com.by.esp.LogEsp;
import com.by.esp.protocol.EsptouchGenerator;
import com.by.esp.utils.EspNetUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.Executor;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.LogUtil;

public class UDPHelperTask {

    private static final String SENDANDLISTEN_DEVICE_SERVER_IP = "device-server.example";
    private static final int SENDANDLISTEN_DEVICE_SERVER_PORT = 8260;

    private static final int CONFIGINFO_PHONE_CLIENT_PORT = 9261;

    private static final int SENDANDLISTEN_PHONE_SERVER_PORT = 8266;

    private static final int ONE_DATA_LEN = 3;

    /**
     * Points to the static executor; static fields are initialised when the class loads, so it is
     * set before any constructor runs even though it is declared at the bottom.
     */
    private final Executor executor;
    private UDPClientHelper clientHelper;
    private UDPServerHelper serverHelper;

    protected UDPHelperTask(){
        executor = UDP_EXECUTOR;
    }

    public void configInfo(final Context context, final EspSendParams params){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 每个任务用自己的 socket, 两个任务同时运行时互不干扰
                UDPClientHelper clientHelper = null;
                UDPServerHelper serverHelper = null;
                if (params.isShouldSendWifiCfg()) {
                    try {
                        clientHelper = new UDPClientHelper();
                    } catch (SocketException e) {
                        configInfoError("configInfo new client" + e);
                        if (clientHelper != null) {
                            clientHelper.finish();
                        }
                        return;
                    }
                    final InetAddress localInetAddress = EspNetUtil.getLocalInetAddress(context);
                    EsptouchGenerator generator = new EsptouchGenerator(params.getWifiName(), params.getWifiAddress(),
                            params.getWifiPsd(), localInetAddress, params.isHideAddress());
                    // Repeats the whole timed broadcast getNumber times, and each pass lasts about
                    // getWaitUdpSend milliseconds, so three passes of 20000 ms keep the client
                    // busy for roughly a minute before listening starts.
                    for (int i = 0; i < params.getNumber(); i++) {
                        try {
                            generateInfos(generator, params, clientHelper);
                        } catch (IOException e) {
                            configInfoError("configInfo client send \n" + e);
                            clientHelper.finish();
                            return;
                        } catch (InterruptedException e) {
                            configInfoError("configInfo client thread \n" + e);
                            clientHelper.finish();
                            return;
                        }
                    }
                    clientHelper.finish();
                }

                try {
                    // The listener opens only after all sending has ended, on its own socket bound
                    // to 9261 with the default 10 s receive timeout; a missing reply surfaces as
                    // an IOException below.
                    serverHelper = new UDPServerHelper(CONFIGINFO_PHONE_CLIENT_PORT);
                } catch (SocketException e) {
                    configInfoError("configInfo new server \n" + e);
                    if (serverHelper != null) {
                        serverHelper.finish();
                    }
                    return;
                }

                try {
                    byte[] result = serverHelper.receiverBytes();
                    configInfoSuccess(result);
                } catch (IOException e) {
                    e.printStackTrace();
                    configInfoError("configInfo server receiver \n" + e);
                    serverHelper.finish();
                    return;
                }

                serverHelper.finish();
            }
        };
        executor.execute(runnable);

    }

    protected void configInfoError(String ex){
        LogUtil.e(ex);
    }

    protected void configInfoSuccess(byte[] result){
        LogUtil.v("配置成功");
    }

    public void sendAndListen(final byte[] data){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UDPClientHelper clientHelper = null;
                UDPServerHelper serverHelper = null;
                try {
                    clientHelper = new UDPClientHelper();
                } catch (SocketException e) {
                    sendAndListenError("sendAndListen new client, \n" + e);
                    if (clientHelper != null) {
                        clientHelper.finish();
                    }
                    return;
                } catch (RuntimeException ex) {
                    sendAndListenError("发生错误, \n" + ex.getLocalizedMessage());
                    if (clientHelper != null) {
                        clientHelper.finish();
                    }
                    return;
                }

                try {
                    // sendByte closes the socket after this one packet, so the finish call below
                    // has nothing left to close.
                    clientHelper.sendByte(data, SENDANDLISTEN_DEVICE_SERVER_IP, SENDANDLISTEN_DEVICE_SERVER_PORT);
                } catch (IOException e) {
                    sendAndListenError("sendAndListen client send, \n" + e);
                    clientHelper.finish();
                    return;
                }

                // Reads the port cached at construction, which stays valid after the socket has
                // closed.
                int sendPort = clientHelper.getLocalSendPort();
                LogUtil.v("通信时," +"发送端口" + sendPort);
                clientHelper.finish();

                try {
                    // 在发送端口上接收回复
                    serverHelper = new UDPServerHelper(sendPort);
                    LogUtil.v("通信时," +"接收端口" + sendPort);
                } catch (SocketException e) {
                    sendAndListenError("sendAndListen new server, \n" + e);
                    if (serverHelper != null) {
                        serverHelper.finish();
                    }
                    return;
                }

                try {
                    // A reply must arrive within the 10 s timeout of the new socket; otherwise the
                    // timeout exception goes to the error hook.
                    byte[] result = serverHelper.receiverBytes();
                    sendAndListenSuccess(result);
                } catch (IOException e) {
                    sendAndListenError("sendAndListen server receive, \n" + e);
                    serverHelper.finish();
                    return;
                }

                serverHelper.finish();
            }
        };

        executor.execute(runnable);

    }

    protected void sendAndListenError(String ex){
        LogUtil.e(ex);
    }

    protected void sendAndListenSuccess(byte[] result){
        LogUtil.v("控制成功");
    }

    /**
     * send guide code and data code until the wait time is over
     * @param generator generator of guide code and data code
     * @param params send params
     * @param client client used to send
     */
    private void generateInfos(EsptouchGenerator generator, EspSendParams params, UDPClientHelper client) throws
            IOException, InterruptedException {
        long startTime = System.currentTimeMillis();
        long currentTime = startTime;
        // lastTime starts one full getTimeoutTotal before now, so the first pass always sends
        // guide code. After that, data chunks are sent until getTimeoutTotal has passed since the
        // last guide phase began, and then guide code starts again.
        long lastTime = currentTime - params.getTimeoutTotal();

        byte[][] gcBytes2 = generator.getGCBytes2();
        byte[][] dcBytes2 = generator.getDCBytes2();

        int index = 0;

        while (true) {

            /**
             * send guide code*/
            if (currentTime - lastTime >= params.getTimeoutTotal()) {
                LogEsp.d("send gc code ");
                /**
                 * guide code is sent repeatedly for the guide code timeout,
                 * then data code follows
                 */
                while (System.currentTimeMillis() - currentTime < params.getTimeoutGuideCode()) {
                    client.sendByteDouble(gcBytes2, params.getTargetHostName(), params.getTargetPort(), params.getIntervalDataCode());
                    // The overall limit is also checked inside the guide loop, so a guide timeout
                    // longer than getWaitUdpSend cannot overrun it.
                    if (System.currentTimeMillis() - startTime > params.getWaitUdpSend()) {
                        break;
                    }
                }
                // The guide phase's start time becomes lastTime, so the next guide phase comes
                // getTimeoutTotal ms after this one began, not after it ended; with 2000 ms of
                // guide code and a 4000 ms total, about 2 s of data code follows each guide phase.
                lastTime = currentTime;
            } else {
                // Each data step sends three consecutive data-code packets starting at index; with
                // 9 packets, index runs 0, 3, 6, 0, so the data code cycles from the beginning
                // again.
                client.sendByteDouble(dcBytes2, index, ONE_DATA_LEN, params.getTargetHostName(), params.getTargetPort(), params.getIntervalDataCode());
                index = (index + ONE_DATA_LEN) % dcBytes2.length;
            }
            currentTime = System.currentTimeMillis();

            // The method returns only after getWaitUdpSend ms in total, or earlier through an
            // exception from sending or sleeping.
            if (currentTime - startTime > params.getWaitUdpSend()) {
                return;
            }
        }
    }

    /**
     * Sends one packet on a fresh socket kept in the clientHelper field; sendByte already closes
     * it, so finish only repeats a guarded close.
     */
    private void send(byte[] data, String targetHost, int targetPort){
        try {
            clientHelper = new UDPClientHelper();
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        try {
            clientHelper.sendByte(data, targetHost, targetPort);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        clientHelper.finish();
    }

    /**
     * 新建一个接收udp数据
     * @param aPort 通信端口
     */
    private void receiver(int aPort){
        // Opens a listener on aPort in the serverHelper field and waits up to 10 s for one
        // datagram, whose bytes are not kept.
        try {
            serverHelper = new UDPServerHelper(aPort);
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        try {
            serverHelper.receiverBytes();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        serverHelper.finish();
    }

    /**
     * One executor is shared by every instance, so configInfo and sendAndListen runs from the
     * singleton go to the same pool.
     */
    private static final PriorityExecutor UDP_EXECUTOR = new PriorityExecutor(2, true);
}
