/*
 * Keeps one callback each for configInfo and sendAndListen results and forwards events to it; the
 * holder class creates the singleton lazily and thread-safely on the first getInstance.
 * UDPTasker's main-thread handler calls the set methods, so the callbacks run on the main thread.
 */
package com.by.tools.udp;

public class UDPManager {

    private static class UDPManagerHolder {
        private static final UDPManager sInstance = new UDPManager();
    }

    private UDPManager(){}

    public static UDPManager getInstance(){
        return UDPManagerHolder.sInstance;
    }

    /**
     * Single slots: registering a new callback replaces the previous one, and events that arrive
     * while a slot is null are dropped.
     */
    private OnConfigInfoCallback configInfoCallback;
    private OnSendAndListenCallback sendAndListenCallback;

    /**
     * The reply bytes are not passed on; success only signals that the device answered.
     */
    public void setConfigInfoSuccess() {
        if (configInfoCallback != null) {
            configInfoCallback.onSuccess();
        }
    }

    public void setConfigInfoError(String ex) {
        if (configInfoCallback != null) {
            configInfoCallback.onError(ex);
        }
    }

    public void setOnConfigInfoCallback(UDPManager.OnConfigInfoCallback onConfigInfoCallback) {
        this.configInfoCallback = onConfigInfoCallback;
    }

    public void setSendAndListenSuccess(byte[] result) {
        if (sendAndListenCallback != null) {
            sendAndListenCallback.onSuccess(result);
        }
    }

    public void setSendAndListenError(String ex) {
        if (sendAndListenCallback != null) {
            sendAndListenCallback.onError(ex);
        }
    }

    public void setOnSendAndListenCallback(UDPManager.OnSendAndListenCallback onSendAndListenCallback) {
        this.sendAndListenCallback = onSendAndListenCallback;
    }

    public interface OnSendAndListenCallback {
        void onSuccess(byte[] result);

        void onError(String ex);
    }

    public interface OnConfigInfoCallback {
        void onSuccess();

        void onError(String ex);
    }
}
