// Stand-in for the PNAS SDK (vendor SDK, not available): a facade over the in-memory PnasStack.
package com.mpttpnas.pnaslibraryapi;

public class PnasGisUtil {
    private static final PnasGisUtil INSTANCE = new PnasGisUtil();

    public static PnasGisUtil getInstance() { return INSTANCE; }

    public int uploadGis(double lon, double lat, double height, int dir, double speed, boolean realTime) {
        return PnasStack.get().uploadGis(lon, lat, height, dir, speed);
    }
}
