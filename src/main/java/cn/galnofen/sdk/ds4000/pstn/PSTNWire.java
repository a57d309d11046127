package cn.galnofen.sdk.ds4000.pstn;

/**
 * Description：PSTN 线路状态
 */
public enum PSTNWire {
    /**
     * 没线；
     */
    NoWire,
    /**
     * 有线，但手台off，即被挂机；
     */
    OnWireAndHandleOff,
    /**
     * 有线，且手台on，即摘机；
     */
    OnWireAndHandleOn
}
