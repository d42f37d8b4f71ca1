/*
 * Binds a receive socket to a given port and reads exactly one datagram from it, then closes the
 * socket, so each instance serves a single reply.
 */
package com.by.tools.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UDPServerHelper {

    private DatagramSocket mServerSocket = null;

    private volatile boolean isClosed;

    public UDPServerHelper(int aPort, int timeOut) throws SocketException {
        mServerSocket = new DatagramSocket(aPort);
        mServerSocket.setSoTimeout(timeOut);
        isClosed = false;
    }

    public UDPServerHelper(int aPort) throws SocketException {
        // The default receive timeout is 10000 ms; if no datagram arrives by then, receive throws
        // SocketTimeoutException, which is an IOException.
        this(aPort, 10000);
    }

    public void finish(){
        closeSocket();
    }

    /**
     * 阻塞接收数据包
     * @return 返回接收到的byte[] 已经设置为具体长度
     * @throws IOException
     */
    public byte[] receiverBytes() throws IOException {
        // Datagrams longer than 1024 bytes are truncated to fit this buffer; the copy below trims
        // the result to the received length, so a 40-byte reply yields a 40-byte array.
        byte[] receiverData = new byte[1024];
        DatagramPacket receiverPacket = new DatagramPacket(receiverData, receiverData.length);
        mServerSocket.receive(receiverPacket);
        //返回数据
        byte[] data = new byte[receiverPacket.getLength()];
        System.arraycopy(receiverPacket.getData(), 0, data, 0, receiverPacket.getLength());
        //关闭
        closeSocket();
        return data;
    }

    private synchronized void closeSocket(){
        if (!isClosed) {
            mServerSocket.close();
            isClosed = true;
        }
    }

}
