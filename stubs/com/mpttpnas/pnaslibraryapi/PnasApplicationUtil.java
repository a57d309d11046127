// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

import android.app.Application;

public class PnasApplicationUtil {
    private static final PnasApplicationUtil INSTANCE = new PnasApplicationUtil();
    private Application application;

    public static PnasApplicationUtil getInstance() { return INSTANCE; }

    public void initApplication(Application application) {
        this.application = application;
    }
}
