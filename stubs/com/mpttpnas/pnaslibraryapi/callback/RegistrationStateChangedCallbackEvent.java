// Stand-in for the PNAS SDK callback event (vendor SDK, not available), posted on greenrobot EventBus by the stand-in.
package com.mpttpnas.pnaslibraryapi.callback;

public class RegistrationStateChangedCallbackEvent {
    public static final int UNREGISTERED = 0;
    public static final int REGISTERING = 1;
    public static final int REGISTERED = 2;
    public static final int FAILED = 3;

    private final String accountId;
    private final int profileState;

    public RegistrationStateChangedCallbackEvent(String accountId, int profileState) {
        this.accountId = accountId;
        this.profileState = profileState;
    }

    public String getAccountId() { return accountId; }

    /** One of UNREGISTERED, REGISTERING, REGISTERED, FAILED. */
    public int getProfileState() { return profileState; }
}
