package cn.galnofen.sdk.ds4000.pstn;

/**
 * Description：走 PSTN 通话的模式有两种：手台模式与免提模式（外放模式）；
 * <p>
 * 请注意这里的手台模式是通用电话常见的"手台模式"，而不是设备是否摘掉了手台插线！
 */
public enum PSTNMode {
    /**
     * -手台模式，即电话常见的"手台模式"，而不是设备是否摘掉了手台插线；
     */
    Handle,
    /**
     * -免提模式，即电话常见的"免提模式"，而不是设备是否摘掉了手台插线；
     */
    Speaker
}
