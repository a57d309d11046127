// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

import com.mpttpnas.api.TrunkingGroupContact;
import com.mpttpnas.api.TrunkingLocalContact;

import java.util.List;

public class PnasContactUtil {
    private static final PnasContactUtil INSTANCE = new PnasContactUtil();

    public static PnasContactUtil getInstance() { return INSTANCE; }

    public boolean isGroupNumber(String number) {
        return PnasStack.get().isGroupNumber(number);
    }

    /** The groups the registered account belongs to (empty when not registered). */
    public List<TrunkingGroupContact> getMyGroupList() {
        return PnasStack.get().getMyGroupList();
    }

    /** Page page (from 1) of size users of the directory. */
    public List<TrunkingLocalContact> getAllUserContactList(int size, int page) {
        return PnasStack.get().getAllUserContactList(size, page);
    }

    public List<TrunkingLocalContact> getGroupContactList(String groupGdn) {
        return PnasStack.get().getGroupContactList(groupGdn, false);
    }

    public List<TrunkingLocalContact> getGroupContactListWithoutMe(String groupGdn) {
        return PnasStack.get().getGroupContactList(groupGdn, true);
    }

    /** StandbyGroupInfoChangedCallbackEvent follows when the group is one of my groups. */
    public void setStandbyGroup(String groupGdn) {
        PnasStack.get().setStandbyGroup(groupGdn);
    }

    /** The name of a user or group number, or null when unknown. */
    public String getNameByUdn(String number) {
        return PnasStack.get().getNameByUdn(number);
    }

    public String getStandbyGroupGdn() {
        return PnasStack.get().getStandbyGroupGdn();
    }
}
