// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

public class PnasIndependentMediaUtil {
    private static final PnasIndependentMediaUtil INSTANCE = new PnasIndependentMediaUtil();
    private boolean enabled;
    private PnasIndependentMediaCallBack callBack;

    public static PnasIndependentMediaUtil getInstance() { return INSTANCE; }

    /** Media callbacks are delivered only while enabled. */
    public void init(boolean enabled) {
        this.enabled = enabled;
        PnasStack.get().setMediaCallBack(enabled ? callBack : null);
    }

    public void setPnasIndependentMediaCallBack(PnasIndependentMediaCallBack callBack) {
        this.callBack = callBack;
        PnasStack.get().setMediaCallBack(enabled ? callBack : null);
    }
}
