// Stand-in for the PNAS SDK callback event (vendor SDK, not available), posted on greenrobot EventBus by the stand-in.
package com.mpttpnas.pnaslibraryapi.callback;

public class FloorStateChangedCallbackEvent {
    public static final int FLOOR_IDLE = 0;
    public static final int FLOOR_GRANTED = 1;

    private final int callId;
    private final int floorState;

    public FloorStateChangedCallbackEvent(int callId, int floorState) {
        this.callId = callId;
        this.floorState = floorState;
    }

    public int getCallId() { return callId; }

    /** FLOOR_GRANTED while this terminal holds the floor, FLOOR_IDLE once it is released. */
    public int getFloorState() { return floorState; }
}
