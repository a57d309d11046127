// Stand-in for the PNAS SDK callback event (vendor SDK, not available), posted on greenrobot EventBus by the stand-in.
package com.mpttpnas.pnaslibraryapi.callback;

public class GroupAffiliactionNotifyResultCallbackEvent {
    private final String groupGdn;
    private final int result;

    public GroupAffiliactionNotifyResultCallbackEvent(String groupGdn, int result) {
        this.groupGdn = groupGdn;
        this.result = result;
    }

    public String getGroupGdn() { return groupGdn; }

    /** 0 when the terminal now listens on the group, -1 when the group is not one of its groups. */
    public int getResult() { return result; }
}
