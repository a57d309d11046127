// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

import com.mpttpnas.api.TrunkingProfile;

public class PnasUserUtil {
    private static final PnasUserUtil INSTANCE = new PnasUserUtil();

    public static PnasUserUtil getInstance() { return INSTANCE; }

    /**
     * Registers account on the server (the stand-in keeps its directory in memory, so server and port only name it).
     * Returns -1 before the stack started; otherwise RegistrationStateChangedCallbackEvent follows (REGISTERED, then
     * StandbyGroupInfoChangedCallbackEvent; or FAILED for an unknown account or a wrong password).
     */
    public int login(String account, String password, String server, int port) {
        return PnasStack.get().login(account, password);
    }

    /** Unregisters (ending any call); RegistrationStateChangedCallbackEvent(UNREGISTERED) follows. */
    public int logout() {
        return PnasStack.get().logout();
    }

    public TrunkingProfile getTrunkingProfile() {
        return new TrunkingProfile(PnasStack.get().getMyName());
    }

    /** The registered account's number, or null. */
    public String getUdn() {
        return PnasStack.get().getUdn();
    }
}
