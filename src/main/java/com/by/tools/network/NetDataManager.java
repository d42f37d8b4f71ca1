/*
 * Routes the results of network requests to whichever screen-side listener is waiting for them.
 * One shared instance holds one listener field for each kind of request. Same-package code stores
 * a listener with a setOn... method and later reports an outcome through the matching
 * set...Result, Success or Error method, which forwards to the listener if one is stored. A
 * listener must be registered before the outcome is reported, since nothing is queued and an
 * outcome reported into an empty slot is lost. Each slot holds one listener, so registering again
 * replaces the previous one.
 */
package com.by.tools.network;

import com.by.bean.PurifierDataHistoryDaysBean;
import com.by.bean.PurifierDataHistoryMonthsBean;
import com.by.bean.PurifierQueryBean;

import java.util.List;

public class NetDataManager {

    /**
     * Private so that the holder's field is the only instance, and code reaches it through
     * getInstance.
     */
    private NetDataManager() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class on first access from getInstance, so the
     * instance is created lazily, and class initialization makes concurrent first calls see the
     * same single object without explicit locking.
     */
    private static class NetDataManagerHolder {
        private static final NetDataManager sInstance = new NetDataManager();
    }

    /**
     * Protected, so it is visible only inside com.by.tools.network and to subclasses, which keeps
     * the dispatcher behind the package's own request code.
     */
    protected static NetDataManager getInstance() {
        return NetDataManagerHolder.sInstance;
    }

    // ===========================================================
    // PersonLogin
    private OnPersonLoginClickListener loginListener;

    /**
     * The login outcome carries only an int code and no response body, unlike most other slots,
     * which also pass the raw json.
     */
    public interface OnPersonLoginClickListener {
        void onPersonLoginClick(int code);
    }

    /**
     * Calls the listener synchronously on whichever thread reports the code, so a listener that
     * touches UI needs this method to be called on the UI thread. With no listener stored the code
     * is dropped.
     */
    protected void setPersonLoginResult(int code) {
        if (loginListener != null) {
            loginListener.onPersonLoginClick(code);
        }
    }

    /**
     * Overwrites any earlier listener, since only one login listener exists at a time. Passing
     * null clears it, and the field keeps its listener reachable until then.
     */
    protected void setOnPersonLoginClickListener(
            OnPersonLoginClickListener l) {
        loginListener = l;
    }

    // ===========================================================
    // PersonRegister
    private OnPersonRegisterClickListener registerListener;

    /**
     * Shared failure contract that splits errors into a network kind and a parameter kind, each
     * with a String message. The register, WeChat login, config, purifier update and phone update
     * callbacks extend it.
     */
    public interface NetParamsError {
        void onNetError(String ex);

        void onParamsError(String ex);
    }

    /**
     * Register outcomes arrive through three separate methods, and which one fires depends only on
     * which of the three set... methods the request code calls.
     */
    public interface OnPersonRegisterClickListener extends NetParamsError {
        void onSuccess(String json);
    }

    /**
     * Passes the response json on unchanged, with no parsing here.
     */
    protected void setPersonRegisterSuccess(String json) {
        if (registerListener != null) {
            registerListener.onSuccess(json);
        }
    }

    /**
     * Network-failure branch of the register slot, delivered through the NetParamsError half of
     * the listener.
     */
    protected void setPersonRegisterNetError(String ex) {
        if (registerListener != null) {
            registerListener.onNetError(ex);
        }
    }

    /**
     * Parameter-failure branch, kept apart from onNetError so the listener can tell input problems
     * from connectivity problems.
     */
    protected void setPersonRegisterParamsError(String ex) {
        if (registerListener != null) {
            registerListener.onParamsError(ex);
        }
    }

    /**
     * Stores the single register listener, and null disables delivery. Outcomes reported before
     * this call are lost.
     */
    protected void setOnPersonRegisterClickListener(
            OnPersonRegisterClickListener l) {
        registerListener = l;
    }

    // ===========================================================
    // PersonDataUpdate
    private OnPersonDataUpdateClickListener personDataUpdateListener;

    /**
     * Success and failure share one method here, and the listener has to read the code to tell
     * them apart, because no separate error callback exists.
     */
    public interface OnPersonDataUpdateClickListener {
        void onPersonDataUpdateClick(int code, String json);
    }

    /**
     * Forwards code and json as a pair, in the same order the interface declares them.
     */
    protected void setPersonDataUpdateResult(int code, String json) {
        if (personDataUpdateListener != null) {
            personDataUpdateListener.onPersonDataUpdateClick(code, json);
        }
    }

    /**
     * Replaces any earlier profile-update listener, so two screens cannot both receive this
     * result.
     */
    protected void setOnPersonDataUpdateClickListener(
            OnPersonDataUpdateClickListener l) {
        personDataUpdateListener = l;
    }

    // ===========================================================
    // PersonPasswordFindByMobile
    private OnPersonPasswordFindByMobileClickListener personPasswordFindByMobileListener;

    /**
     * Same code-plus-json contract as the other single-method slots.
     */
    public interface OnPersonPasswordFindByMobileClickListener {
        void onPersonPasswordFindByMobileClick(int code, String json);
    }

    /**
     * Drops the result when no listener is registered, with no queueing and no exception.
     */
    protected void setPersonPasswordFindByMobileResult(int code,
                                                       String json) {
        if (personPasswordFindByMobileListener != null) {
            personPasswordFindByMobileListener.onPersonPasswordFindByMobileClick(code, json);
        }
    }

    /**
     * Only the most recently set listener receives password-recovery results.
     */
    protected void setOnPersonPasswordFindByMobileClickListener(
            OnPersonPasswordFindByMobileClickListener l) {
        personPasswordFindByMobileListener = l;
    }

    // ===========================================================
    // PersonDeviceBind
    private OnPersonDeviceBindClickListener personDeviceBindListener;

    /**
     * Device-bind outcome, reported as a status code plus the raw response.
     */
    public interface OnPersonDeviceBindClickListener {
        void onPersonDeviceBindClick(int code, String json);
    }

    /**
     * Forwards synchronously, so whatever the listener does runs before this method returns.
     */
    protected void setPersonDeviceBindResult(int code, String json) {
        if (personDeviceBindListener != null) {
            personDeviceBindListener.onPersonDeviceBindClick(code, json);
        }
    }

    protected void setOnPersonDeviceBindClickListener(
            OnPersonDeviceBindClickListener l) {
        personDeviceBindListener = l;
    }

    // ===========================================================
    // PersonAddressAdd
    private OnPersonAddressAddClickListener personAddressAddListener;

    /**
     * Address-add outcome, reported as a code and the response text.
     */
    public interface OnPersonAddressAddClickListener {
        void onPersonAddressAddClick(int code, String json);
    }

    /**
     * Null-checked forward. A result with no listener is silently ignored.
     */
    protected void setPersonAddressAddResult(int code, String json) {
        if (personAddressAddListener != null) {
            personAddressAddListener.onPersonAddressAddClick(code, json);
        }
    }

    protected void setOnPersonAddressAddClickListener(
            OnPersonAddressAddClickListener l) {
        personAddressAddListener = l;
    }

    // ===========================================================
    // PersonAddressQuery
    private OnPersonAddressQueryClickListener personAddressQueryListener;

    /**
     * Address-query results arrive as unparsed json, and parsing is left to the listener.
     */
    public interface OnPersonAddressQueryClickListener {
        void onPersonAddressQueryClick(int code, String json);
    }

    /**
     * Forwards code and json without inspecting either.
     */
    protected void setPersonAddressQueryResult(int code, String json) {
        if (personAddressQueryListener != null) {
            personAddressQueryListener.onPersonAddressQueryClick(code,
                    json);
        }
    }

    protected void setOnPersonAddressQueryClickListener(
            OnPersonAddressQueryClickListener l) {
        personAddressQueryListener = l;
    }

    // ===========================================================
    // PersonAddressDelete
    private OnPersonAddressDeleteClickListener personAddressDeleteListener;

    /**
     * Address-delete outcome, reported as a status code plus json.
     */
    public interface OnPersonAddressDeleteClickListener {
        void onPersonAddressDeleteClick(int code, String json);
    }

    /**
     * Forwards only when a listener is stored.
     */
    protected void setPersonAddressDeleteResult(int code, String json) {
        if (personAddressDeleteListener != null) {
            personAddressDeleteListener.onPersonAddressDeleteClick(code, json);
        }
    }

    protected void setOnPersonAddressDeleteClickListener(
            OnPersonAddressDeleteClickListener l) {
        personAddressDeleteListener = l;
    }

    // ===========================================================
    // PersonPswModify
    private OnPersonPswModifyClickListener personPswModifyListener;

    /**
     * Password-modify outcome, reported as code and json.
     */
    public interface OnPersonPswModifyClickListener {
        void onPersonPswModifyClick(int code, String json);
    }

    /**
     * Same null-guarded synchronous forward as the other slots.
     */
    protected void setPersonPswModifyResult(int code, String json) {
        if (personPswModifyListener != null) {
            personPswModifyListener.onPersonPswModifyClick(code, json);
        }
    }


    protected void setOnPersonPswModifyClickListener(
            OnPersonPswModifyClickListener l) {
        personPswModifyListener = l;
    }

    // ===========================================================
    // Person微信登陆回调
    private OnPersonLoginWechatCallback personLoginWechatCallback;

    /**
     * Success carries no data here, so only the failure callbacks inherited from NetParamsError
     * carry text.
     */
    public interface OnPersonLoginWechatCallback extends NetParamsError {
        void onSuccess();
    }

    /**
     * Signals success with no arguments, and the listener must take any login state from
     * elsewhere.
     */
    protected void setPersonLoginWechatSuccess() {
        if (personLoginWechatCallback != null) {
            personLoginWechatCallback.onSuccess();
        }
    }

    /**
     * Network-failure branch for the WeChat login slot.
     */
    protected void setPersonLoginWechatNetError(String ex) {
        if (personLoginWechatCallback != null) {
            personLoginWechatCallback.onNetError(ex);
        }
    }

    /**
     * Parameter-failure branch for the WeChat login slot.
     */
    protected void setPersonLoginWechatParamsError(String ex) {
        if (personLoginWechatCallback != null) {
            personLoginWechatCallback.onParamsError(ex);
        }
    }

    /**
     * One WeChat login callback at a time, so a new registration displaces the old one.
     */
    protected void setOnPersonLoginWechatCallback(
            OnPersonLoginWechatCallback l) {
        personLoginWechatCallback = l;
    }

    // ===========================================================
    // Person配置回调
    private OnPersonConfigCallback personConfigCallback;

    /**
     * Config callback combining a json success with the shared two-way error split.
     */
    public interface OnPersonConfigCallback extends NetParamsError {
        void onSuccess(String json);// 成功
    }

    /**
     * Public, unlike most dispatch methods in this class, so code outside the package that holds
     * the instance can report config outcomes too.
     */
    public void setPersonConfigSuccess(String json) {
        if (personConfigCallback != null) {
            personConfigCallback.onSuccess(json);
        }
    }

    /**
     * Public network-failure dispatch for the config slot.
     */
    public void setPersonConfigNetError(String ex) {
        if (personConfigCallback != null) {
            personConfigCallback.onNetError(ex);
        }
    }

    /**
     * Public parameter-failure dispatch for the config slot.
     */
    public void setPersonConfigParamsError(String ex) {
        if (personConfigCallback != null) {
            personConfigCallback.onParamsError(ex);
        }
    }

    /**
     * Public registration, replacing any earlier config callback.
     */
    public void setOnPersonConfigCallback(OnPersonConfigCallback l) {
        personConfigCallback = l;
    }

    // ===========================================================
    // MessageQuery
    private OnMessageQueryClickListener messageQueryListener;

    /**
     * Message-query outcome, reported as code and json.
     */
    public interface OnMessageQueryClickListener {
        void onMessageQueryClick(int code, String json);
    }

    /**
     * Forwards to the message listener if one is set.
     */
    protected void setMessageQueryResult(int code, String json) {
        if (messageQueryListener != null) {
            messageQueryListener.onMessageQueryClick(code, json);
        }
    }

    protected void setOnMessageQueryClickListener(
            OnMessageQueryClickListener l) {
        messageQueryListener = l;
    }

    // ===========================================================
    // ConfigOfApp
    private OnConfigOfAppClickListener configOfAppListener;

    /**
     * App-config outcome, reported as code and json.
     */
    public interface OnConfigOfAppClickListener {
        void onConfigOfAppClick(int code, String json);
    }

    /**
     * Null-guarded forward of the app-config result.
     */
    protected void setConfigOfAppResult(int code, String json) {
        if (configOfAppListener != null) {
            configOfAppListener.onConfigOfAppClick(code, json);
        }
    }

    protected void setOnConfigOfAppClickListener(OnConfigOfAppClickListener l) {
        configOfAppListener = l;
    }

    // ===========================================================
    // ConfigForceRefresh
    private OnConfigForceRefreshClickListener configForceRefreshListener;

    /**
     * Forced config refresh is reported through its own slot, so its listener is independent of
     * the app-config listener above.
     */
    public interface OnConfigForceRefreshClickListener {
        void onConfigForceRefreshClick(int code, String json);
    }

    /**
     * Forwards the refresh code and json.
     */
    protected void setConfigForceRefreshResult(int code, String json) {
        if (configForceRefreshListener != null) {
            configForceRefreshListener.onConfigForceRefreshClick(code, json);
        }
    }

    protected void setOnConfigForceRefreshClickListener(
            OnConfigForceRefreshClickListener l) {
        configForceRefreshListener = l;
    }

    // ===========================================================
    // HistoryDaysQuery
    private OnHistoryDaysQueryClickListener historyDaysQueryListener;

    /**
     * Unlike the json slots, success delivers an already-built list of day beans, so the list is
     * assembled before dispatch. Failure uses a single onError with no network or parameter split.
     */
    public interface OnHistoryDaysQueryClickListener {
        void onSuccess(List<PurifierDataHistoryDaysBean> mList);// 成功

        void onError(String ex);// 失败
    }

    /**
     * Error path for day history. A null listener means the message is discarded.
     */
    protected void setHistoryDaysQueryErrorResult(String ex) {
        if (historyDaysQueryListener != null) {
            historyDaysQueryListener.onError(ex);
        }
    }

    /**
     * Hands the caller's list object straight to the listener, so both sides refer to the same
     * list.
     */
    protected void setHistoryDaysQuerySuccessResult(
            List<PurifierDataHistoryDaysBean> mList) {
        if (historyDaysQueryListener != null) {
            historyDaysQueryListener.onSuccess(mList);
        }
    }

    protected void setOnHistoryDaysQueryClickListener(
            OnHistoryDaysQueryClickListener l) {
        historyDaysQueryListener = l;
    }

    // ===========================================================
    // HistoryMonthsQuery
    private OnHistoryMonthsQueryClickListener historyMonthsQueryListener;

    /**
     * Month history works like day history, with month beans in the list.
     */
    public interface OnHistoryMonthsQueryClickListener {
        void onSuccess(List<PurifierDataHistoryMonthsBean> mList);// 成功

        void onError(String ex);// 失败
    }

    /**
     * Error path for month history.
     */
    protected void setHistoryMonthsQueryErrorResult(String ex) {
        if (historyMonthsQueryListener != null) {
            historyMonthsQueryListener.onError(ex);
        }
    }

    /**
     * Passes the month list through unchanged.
     */
    protected void setHistoryMonthsQuerySuccessResult(
            List<PurifierDataHistoryMonthsBean> mList) {
        if (historyMonthsQueryListener != null) {
            historyMonthsQueryListener.onSuccess(mList);
        }
    }

    protected void setOnHistoryMonthsQueryClickListener(
            OnHistoryMonthsQueryClickListener l) {
        historyMonthsQueryListener = l;
    }

    // ===========================================================
    // WaterQualityScore
    private OnWaterQualityScoreCallback waterQualityScoreListener;

    /**
     * Water-quality score outcome, with json on success and a message on failure, and no status
     * code.
     */
    public interface OnWaterQualityScoreCallback {
        void onSuccess(String json);// 成功

        void onError(String ex);// 失败
    }

    /**
     * Error branch for the water-quality score.
     */
    protected void setWaterQualityScoreErrorResult(String ex) {
        if (waterQualityScoreListener != null) {
            waterQualityScoreListener.onError(ex);
        }
    }

    /**
     * Success branch, forwarding the score json as received.
     */
    protected void setWaterQualityScoreSuccessResult(String json) {
        if (waterQualityScoreListener != null) {
            waterQualityScoreListener.onSuccess(json);
        }
    }

    /**
     * Single-slot registration for the water-quality score.
     */
    protected void setOnWaterQualityScoreCallback(
            OnWaterQualityScoreCallback l) {
        waterQualityScoreListener = l;
    }

    // ===========================================================
    // DataPer
    private onDataPerCallback dataPerCallback;

    /**
     * The lowercase-initial interface name is referenced as-is by the field and the setter below.
     */
    public interface onDataPerCallback {
        void onSuccessData(String json);// 成功

        void onError(String ex);// 失败
    }

    /**
     * Forwards to the callback stored by setOnDataPerCallback. If nothing is stored, the json is
     * discarded.
     */
    protected void setDataPerResult(String json) {
        if (dataPerCallback != null) {
            dataPerCallback.onSuccessData(json);
        }
    }

    /**
     * Registration for the DataPer slot. Passing null stops delivery.
     */
    protected void setOnDataPerCallback(
            onDataPerCallback l) {
        dataPerCallback = l;
    }

    // ===========================================================
    // IcodeGet
    private OnIcodeGetClickListener icodeGetListener;

    /**
     * Verification-code request outcome, reported as code and json.
     */
    public interface OnIcodeGetClickListener {
        void onIcodeGetClick(int code, String json);
    }

    /**
     * Forwards the request result to the listener if one is present.
     */
    protected void setIcodeGetResult(int code, String json) {
        if (icodeGetListener != null) {
            icodeGetListener.onIcodeGetClick(code, json);
        }
    }

    protected void setOnIcodeGetClickListener(OnIcodeGetClickListener l) {
        icodeGetListener = l;
    }

    // ===========================================================
    // IcodeCommit
    private OnIcodeCommitClickListener icodeCommitListener;

    /**
     * Verification-code submission outcome, kept in a slot separate from the request.
     */
    public interface OnIcodeCommitClickListener {
        void onIcodeCommitClick(int code, String json);
    }

    /**
     * Null-guarded forward of the submission result.
     */
    protected void setIcodeCommitResult(int code, String json) {
        if (icodeCommitListener != null) {
            icodeCommitListener.onIcodeCommitClick(code, json);
        }
    }

    protected void setOnIcodeCommitClickListener(OnIcodeCommitClickListener l) {
        icodeCommitListener = l;
    }

    // ===========================================================
    // PurifierAdd
    private OnPurifierAddClickListener purifierAddListener;

    /**
     * Purifier-add outcome, reported as code and json.
     */
    public interface OnPurifierAddClickListener {
        void onPurifierAddClick(int code, String json);
    }

    /**
     * Forwards the add result synchronously.
     */
    protected void setPurifierAddResult(int code, String json) {
        if (purifierAddListener != null) {
            purifierAddListener.onPurifierAddClick(code, json);
        }
    }

    protected void setOnPurifierAddClickListener(OnPurifierAddClickListener l) {
        purifierAddListener = l;
    }

    // ===========================================================
    // PurifierDelete
    private OnPurifierDeleteClickListener purifierDeleteListener;

    /**
     * Purifier-delete outcome, reported as code and json.
     */
    public interface OnPurifierDeleteClickListener {
        void onPurifierDeleteClick(int code, String json);
    }

    /**
     * Dropped when no delete listener is stored.
     */
    protected void setPurifierDeleteResult(int code, String json) {
        if (purifierDeleteListener != null) {
            purifierDeleteListener.onPurifierDeleteClick(code, json);
        }
    }

    protected void setOnPurifierDeleteClickListener(
            OnPurifierDeleteClickListener l) {
        purifierDeleteListener = l;
    }

    // ===========================================================
    // PurifierQuery
    private OnPurifierQueryClickListener purifierQueryListener;

    /**
     * Purifier query delivers a typed list on success and a plain message on failure.
     */
    public interface OnPurifierQueryClickListener {
        void onSuccess(List<PurifierQueryBean> mList);// 成功

        void onError(String ex);// 失败
    }

    /**
     * The list is forwarded as given, and an empty list still counts as success here.
     */
    protected void setPurifierQuerySuccess(List<PurifierQueryBean> mList) {
        if (purifierQueryListener != null) {
            purifierQueryListener.onSuccess(mList);
        }
    }

    /**
     * Error branch of the purifier query.
     */
    protected void setPurifierQueryError(String ex) {
        if (purifierQueryListener != null) {
            purifierQueryListener.onError(ex);
        }
    }

    protected void setOnPurifierQueryClickListener(
            OnPurifierQueryClickListener l) {
        purifierQueryListener = l;
    }

    // ===========================================================
    // Person净水器更新回调
    private OnPurifierUpdateCallback purifierUpdateCallback;

    /**
     * Purifier-update callback using the json success plus the NetParamsError split.
     */
    public interface OnPurifierUpdateCallback extends NetParamsError {
        void onSuccess(String json);// 成功
    }

    /**
     * Public dispatch, like the config and phone-update slots.
     */
    public void setPurifierUpdateSuccess(String json) {
        if (purifierUpdateCallback != null) {
            purifierUpdateCallback.onSuccess(json);
        }
    }

    /**
     * Public network-failure dispatch for purifier update.
     */
    public void setPurifierUpdateNetError(String ex) {
        if (purifierUpdateCallback != null) {
            purifierUpdateCallback.onNetError(ex);
        }
    }

    /**
     * Public parameter-failure dispatch for purifier update.
     */
    public void setPurifierUpdateParamsError(String ex) {
        if (purifierUpdateCallback != null) {
            purifierUpdateCallback.onParamsError(ex);
        }
    }

    /**
     * Replaces any earlier purifier-update callback.
     */
    public void setOnPurifierUpdateCallback(OnPurifierUpdateCallback l) {
        purifierUpdateCallback = l;
    }

    // ===========================================================
    // AttachUploadPicture
    private OnAttachUploadPictureClickListener attachUploadPictureListener;

    /**
     * Picture-upload outcome, reported as code and json.
     */
    public interface OnAttachUploadPictureClickListener {
        void onAttachUploadPictureClick(int code, String json);
    }

    /**
     * Forwards the upload code and response to the listener.
     */
    protected void setAttachUploadPictureResult(int code, String json) {
        if (attachUploadPictureListener != null) {
            attachUploadPictureListener.onAttachUploadPictureClick(code,
                    json);
        }
    }

    /**
     * One upload listener at a time, and null clears it.
     */
    protected void setOnAttachUploadPictureClickListener(
            OnAttachUploadPictureClickListener l) {
        attachUploadPictureListener = l;
    }

    // ===========================================================
    // Person手机更新回调
    private OnPhoneUpdateCallback phoneUpdateCallback;

    /**
     * Phone-update callback with json success and the two-way error split.
     */
    public interface OnPhoneUpdateCallback extends NetParamsError {
        void onSuccess(String json);// 成功
    }


    /**
     * Public success dispatch for phone update.
     */
    public void setPhoneUpdateSuccess(String json) {
        if (phoneUpdateCallback != null) {
            phoneUpdateCallback.onSuccess(json);
        }
    }
    /**
     * Public network-failure dispatch for phone update.
     */
    public void setPhoneUpdateNetError(String ex) {
        if (phoneUpdateCallback != null) {
            phoneUpdateCallback.onNetError(ex);
        }
    }

    /**
     * Public parameter-failure dispatch for phone update.
     */
    public void setPhoneUpdateParamsError(String ex) {
        if (phoneUpdateCallback != null) {
            phoneUpdateCallback.onParamsError(ex);
        }
    }

    /**
     * Public registration, so a caller that holds the instance can set or clear this slot from any
     * package.
     */
    public void setOnPhoneUpdateCallback(OnPhoneUpdateCallback l) {
        phoneUpdateCallback = l;
    }

}
