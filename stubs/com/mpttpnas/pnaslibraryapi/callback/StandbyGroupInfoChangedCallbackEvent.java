// Stand-in for the PNAS SDK callback event (vendor SDK, not available), posted on greenrobot EventBus by the stand-in.
package com.mpttpnas.pnaslibraryapi.callback;

import com.mpttpnas.api.TrunkingGroupContact;

public class StandbyGroupInfoChangedCallbackEvent {
    private final TrunkingGroupContact trunkingGroupContact;

    public StandbyGroupInfoChangedCallbackEvent(TrunkingGroupContact trunkingGroupContact) {
        this.trunkingGroupContact = trunkingGroupContact;
    }

    /** The new standby group, or null when there is none. */
    public TrunkingGroupContact getTrunkingGroupContact() { return trunkingGroupContact; }
}
