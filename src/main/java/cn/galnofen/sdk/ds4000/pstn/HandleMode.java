package cn.galnofen.sdk.ds4000.pstn;

/**
 * 设备听筒模式
 */
public enum HandleMode {
    /**
     * - 听筒打开
     */
    On,
    /**
     * - 听筒关闭
     */
    Off
}
