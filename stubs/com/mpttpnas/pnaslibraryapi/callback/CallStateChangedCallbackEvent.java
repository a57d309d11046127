// Stand-in for the PNAS SDK callback event (vendor SDK, not available), posted on greenrobot EventBus by the stand-in.
package com.mpttpnas.pnaslibraryapi.callback;

import com.mpttpnas.api.TrunkingCallSession;

public class CallStateChangedCallbackEvent {
    private final TrunkingCallSession callSession;

    public CallStateChangedCallbackEvent(TrunkingCallSession callSession) {
        this.callSession = callSession;
    }

    public TrunkingCallSession getCallSession() { return callSession; }
}
