// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

import com.mpttpnas.api.TrunkingCallLog;

import java.util.List;

public class PnasCallLogUtil {
    private static final PnasCallLogUtil INSTANCE = new PnasCallLogUtil();

    public static PnasCallLogUtil getInstance() { return INSTANCE; }

    /** The latest row per number, newest first. */
    public List<TrunkingCallLog> getCallLogConversationList() {
        return PnasStack.get().getCallLogConversationList();
    }

    /** The newest max rows, all of them for 0. */
    public List<TrunkingCallLog> getCallLogList(int max) {
        return PnasStack.get().getCallLogList(max);
    }

    /** The rows of one number, newest first. */
    public List<TrunkingCallLog> getCallLogList(String number) {
        return PnasStack.get().getCallLogList(number);
    }
}
