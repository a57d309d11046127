// Stand-in for the PNAS SDK's logged-in user profile (vendor SDK, not available).
package com.mpttpnas.api;

public class TrunkingProfile {
    public final String display_name;

    public TrunkingProfile(String display_name) {
        this.display_name = display_name;
    }
}
