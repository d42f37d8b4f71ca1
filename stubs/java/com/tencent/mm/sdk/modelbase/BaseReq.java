package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (the sign-in service can't be had here): only the
 * field the app writes.
 */
public abstract class BaseReq {
    public String transaction;
}
