package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base (the sign-in service can't be had here): the
 * result code and the transaction tag of the request it answers.
 */
public abstract class BaseResp {
    public int errCode;
    public String transaction;

    /**
     * Lacks the SDK's ERR_SENT_FAILED code.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
