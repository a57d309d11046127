// Stand-in for the PNAS SDK's com.mpttpnas.api.TrunkingGroupContact (vendor SDK, not available): a talk group.
package com.mpttpnas.api;

public class TrunkingGroupContact {
    private final String groupGdn;
    private final String groupName;

    public TrunkingGroupContact(String groupGdn, String groupName) {
        this.groupGdn = groupGdn;
        this.groupName = groupName;
    }

    public String getGroupGdn() { return groupGdn; }

    public String getGroupName() { return groupName; }
}
