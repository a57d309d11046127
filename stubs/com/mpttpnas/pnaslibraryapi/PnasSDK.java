// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

import android.content.Context;

public class PnasSDK {
    private static final PnasSDK INSTANCE = new PnasSDK();

    public static PnasSDK getInstance() { return INSTANCE; }

    /** Starts the stack; StackStartSuccessCallbackEvent follows (1, or 0 without a context). */
    public void init(Context context) {
        PnasStack.get().start(context != null);
    }
}
