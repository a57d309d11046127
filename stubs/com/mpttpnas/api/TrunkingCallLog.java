// Stand-in for the PNAS SDK's com.mpttpnas.api.TrunkingCallLog (vendor SDK, not available): one call-log row.
package com.mpttpnas.api;

public class TrunkingCallLog {
    private final String number;
    private final String name;
    private final int optCallTypeDesc;
    private final long date;

    /** optCallTypeDesc: the call type of the call (0/2 individual voice/video, 3/4 group); date: start, epoch ms. */
    public TrunkingCallLog(String number, String name, int optCallTypeDesc, long date) {
        this.number = number;
        this.name = name;
        this.optCallTypeDesc = optCallTypeDesc;
        this.date = date;
    }

    public String getNumber() { return number; }

    public String getName() { return name; }

    public int getOptCallTypeDesc() { return optCallTypeDesc; }

    public long getDate() { return date; }
}
