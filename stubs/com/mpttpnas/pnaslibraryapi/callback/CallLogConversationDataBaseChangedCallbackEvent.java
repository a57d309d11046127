// Stand-in for the PNAS SDK callback event (vendor SDK, not available), posted on greenrobot EventBus by the stand-in.
package com.mpttpnas.pnaslibraryapi.callback;

/** Posted after a call-log row was added. */
public class CallLogConversationDataBaseChangedCallbackEvent {
}
