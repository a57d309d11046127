package cn.galnofen.sdk.ds4000.pstn;

/**
 * Description：PSTN 错误类型
 */
public enum PSTNError {
    /**
     * 找不到串口；
     */
    SerialPortNotFound,

    /**
     * 串口打开失败；
     */
    SerialPortOpenFailed
}
