// Stand-in for the PNAS SDK's media callback interface (vendor SDK, not available).
package com.mpttpnas.pnaslibraryapi;

public interface PnasIndependentMediaCallBack {
    /** A call's media (voice, and video for video calls) started flowing. */
    void onMediaStart(int callId, boolean isVideo);

    /** A call's media stopped. */
    void onMediaStop(int callId);
}
