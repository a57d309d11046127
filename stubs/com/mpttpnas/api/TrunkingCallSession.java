// Stand-in for the PNAS SDK's com.mpttpnas.api.TrunkingCallSession (vendor SDK, not available): one snapshot of a call.
// Call states follow the SIP invite-session numbering the app reads: 1 calling, 2 incoming, 3 early (ringing),
// 4 connecting, 5 confirmed (talking), 6 disconnected.
package com.mpttpnas.api;

public class TrunkingCallSession {
    private final int callId;
    private final int callState;
    private final int callType;
    private final boolean incoming;
    private final boolean needPtt;
    private final String remoteContact;
    private final String caller;

    /** callType: 0 voice, 2 video (individual); 3 voice, 4 video (group). caller: the other party's display name. */
    public TrunkingCallSession(int callId, int callState, int callType, boolean incoming, boolean needPtt,
                               String remoteContact, String caller) {
        this.callId = callId;
        this.callState = callState;
        this.callType = callType;
        this.incoming = incoming;
        this.needPtt = needPtt;
        this.remoteContact = remoteContact;
        this.caller = caller;
    }

    public TrunkingCallSession withState(int state) {
        return new TrunkingCallSession(callId, state, callType, incoming, needPtt, remoteContact, caller);
    }

    public int getCallId() { return callId; }

    public int getCallState() { return callState; }

    public int getCallType() { return callType; }

    public boolean isIncoming() { return incoming; }

    public boolean isNeedPtt() { return needPtt; }

    public boolean isVideoCall() { return callType == 2 || callType == 4; }

    public boolean isGroupCall() { return callType == 3 || callType == 4; }

    public boolean isBeforeConfirmed() { return callState < 5; }

    public boolean isAfterEnded() { return callState >= 6; }

    public String getRemoteContact() { return remoteContact; }

    public String getCaller() { return caller; }

    @Override
    public String toString() {
        return "TrunkingCallSession{callId=" + callId + ", callState=" + callState + ", callType=" + callType
                + ", incoming=" + incoming + ", remoteContact=" + remoteContact + "}";
    }
}
