package cn.galnofen.sdk.ds4000.pstn;

/**
 * Description：PSTN 事件回调
 */
public interface PSTNCallBack {
    /**
     * 手台状态回调
     *
     * @param handleMode : 手台状态；
     */
    void onHandleChange(HandleMode handleMode);

    /**
     * 线路接通回调；
     */
    void onConnected();

    /**
     * 线路状态变化回调；
     *
     * @param pstnWire : PSTN 线路状态；
     */
    void onWireChange(PSTNWire pstnWire);

    /**
     * 错误回调；
     *
     * @param pstnError ；
     */
    void onError(PSTNError pstnError);

    /**
     * 振铃状态变化回调；
     *
     * @param pstnRing : PSTN 的振铃状态；
     */
    void onRingChange(PSTNRing pstnRing);

    /**
     * 有电话打入回调；
     *
     * @param string : 线路上收到的内容；
     */
    void onIncomingCall(String string);
}
