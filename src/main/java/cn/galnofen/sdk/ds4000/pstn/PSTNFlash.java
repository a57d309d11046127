package cn.galnofen.sdk.ds4000.pstn;

/**
 * Description：闪断时长
 */
public enum PSTNFlash {
    /**
     * 100ms；
     */
    Flash100ms,
    /**
     * 300ms；
     */
    Flash300ms,
    /**
     * 600ms；
     */
    Flash600ms,
    /**
     * 1000ms；
     */
    Flash1000ms;
}
