// Stand-in for the PNAS SDK's com.mpttpnas.api.TrunkingLocalContact (vendor SDK, not available): a user (terminal).
package com.mpttpnas.api;

public class TrunkingLocalContact {
    private final String udn;
    private final String name;

    public TrunkingLocalContact(String udn, String name) {
        this.udn = udn;
        this.name = name;
    }

    public String getUdn() { return udn; }

    public String getName() { return name; }
}
