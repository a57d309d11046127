// Stand-in for the PNAS SDK callback event (vendor SDK, not available), posted on greenrobot EventBus by the stand-in.
package com.mpttpnas.pnaslibraryapi.callback;

public class StackStartSuccessCallbackEvent {
    private final int isSuccess;

    /** isSuccess: 1 when the stack started, anything else on failure. */
    public StackStartSuccessCallbackEvent(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getIsSuccess() { return isSuccess; }
}
