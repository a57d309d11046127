package cn.galnofen.sdk.ds4000.pstn;

/**
 * Description：振铃状态
 */
public enum PSTNRing {
    /**
     * 振铃；
     */
    Ringing,

    /**
     * 结束振铃；
     */
    RingEnd
}
