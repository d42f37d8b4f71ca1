/*
 * Wraps one DatagramSocket for sending: the constructors bind it, sendByte sends a single packet
 * and then closes the socket, and the sendByteDouble overloads send a run of packets spaced by a
 * sleep. Closing goes through one guarded method, so calling finish after a send-and-close is
 * harmless. interrupt sets a flag that makes a running sendByteDouble stop before its next packet
 * and close the socket. Once closed, the socket cannot send again, so each send sequence needs a
 * fresh instance.
 */
package com.by.tools.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.xutils.common.util.LogUtil;

public class UDPClientHelper {

    private DatagramSocket mClientSocket;

    private int mLocalSendPort;
    private volatile boolean isStop;
    private volatile boolean isClosed;

    public UDPClientHelper() throws SocketException {
        mClientSocket = null;
        mClientSocket = new DatagramSocket();//自动绑定地址
        // The bound port is cached here so it can still be read after the socket is closed;
        // UDPHelperTask reuses it to listen for the reply.
        setLocalSendPort(mClientSocket.getLocalPort());
        isClosed = false;
    }

    public UDPClientHelper(int aPort) throws SocketException {
        mClientSocket = null;
        mClientSocket = new DatagramSocket(aPort);
        setLocalSendPort(mClientSocket.getLocalPort());
        isClosed = false;
    }

    /**
     * 通信时,需要发送端口
     * @return 发送端口
     */
    public int getLocalSendPort() {
        return mLocalSendPort;
    }

    public void setLocalSendPort(int mLocalSendPort) {
        this.mLocalSendPort = mLocalSendPort;
    }

    public void finish(){
        closeSocket();
    }

    public void interrupt(){
        this.isStop = true;
        LogUtil.v("暂停");
    }

    public void sendByte(byte[] data, String targetHost,
                         int targetPort) throws IOException {
        // Null data sends nothing and leaves the socket open.
        if (data != null) {
            InetAddress server_address = InetAddress.getByName(targetHost);
            DatagramPacket sendPacket = new DatagramPacket(data, data.length,
                    server_address, targetPort);
            mClientSocket.send(sendPacket);
            closeSocket();
        }
    }

    public void sendByteDouble(byte[][] data, String targetHost,
                               int targetPort, int interval) throws IOException, InterruptedException {
        sendByteDouble(data, 0, data.length, targetHost, targetPort, interval);
    }

    public void sendByteDouble(byte[][] data, int offset, int count, String targetHost,
                               int targetPort, int interval) throws IOException, InterruptedException {
        if (data != null && data.length > 0) {
            // Sends data[offset] through data[offset + count - 1] and checks the stop flag before
            // each packet; with interval 10, three packets add about 30 ms of sleep.
            for (int i = offset; !isStop && i < offset + count; i++) {
                if (data[i].length == 0) {
                    continue;
                }
                DatagramPacket packet = new DatagramPacket(data[i], data[i].length,
                        InetAddress.getByName(targetHost), targetPort);
                mClientSocket.send(packet);
                Thread.sleep(interval);
            }
            if (isStop ){
                closeSocket();
            }
        } else{
            LogUtil.v("发送数据为空");
        }
    }

    private synchronized void closeSocket(){
        if (!isClosed) {
            mClientSocket.close();
            isClosed = true;
        }
    }

}
