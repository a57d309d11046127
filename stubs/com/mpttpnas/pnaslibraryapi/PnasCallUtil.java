// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

import android.view.Surface;

public class PnasCallUtil {
    private static final PnasCallUtil INSTANCE = new PnasCallUtil();
    private final Surface[] surfaces = new Surface[2];

    public static PnasCallUtil getInstance() { return INSTANCE; }

    /**
     * Calls number. callType 0 voice / 2 video to a user, 3 voice / 4 video to a group; noResponse 1 connects
     * without waiting for the called user to answer. Returns the call id, or -1 (not registered, a call is active,
     * unknown number). CallStateChangedCallbackEvent follows with states 1, 3 and 5.
     */
    public int makeCallWithOptions(String number, boolean b1, int callType, boolean b2, boolean b3, boolean b4, int noResponse) {
        boolean group = callType == 3 || callType == 4;
        return PnasStack.get().makeCall(number, callType, group, noResponse == 1);
    }

    public int acceptCall(int callId) {
        return PnasStack.get().acceptCall(callId);
    }

    public int hangupActiveCall() {
        return PnasStack.get().hangupActiveCall();
    }

    public int hangupCall(int callId, int status) {
        return PnasStack.get().hangupCall(callId, status);
    }

    /** 0 pressed (starts a call on the standby group when idle, and asks for the floor), 1 released. */
    public int setPttKeyStatus(int status) {
        return PnasStack.get().setPttKeyStatus(status);
    }

    public int applyFloor(int callId) {
        return PnasStack.get().applyFloor(callId);
    }

    public int releaseFloor(int callId) {
        return PnasStack.get().releaseFloor(callId);
    }

    public void switchCamera() {
        PnasStack.get().switchCamera();
    }

    public int getCameraId() {
        return PnasStack.get().getCameraId();
    }

    /** Where video goes: flag 0 the local preview, 1 the remote picture; null detaches. */
    public void setVideoSurface(int flag, Surface surface) {
        if (flag == 0 || flag == 1) surfaces[flag] = surface;
    }
}
