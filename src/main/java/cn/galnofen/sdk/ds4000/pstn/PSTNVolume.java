/*
 * Four volume levels with conversions to and from int and a one-step change that stops at the
 * ends.
 */
package cn.galnofen.sdk.ds4000.pstn;

/**
 * Description：PSTN 音量等级
 */
public enum PSTNVolume {
    Volume0,
    Volume1,
    Volume2,
    Volume3;

    public int getIntValue() {
        switch (this) {
            case Volume0:
                return 0;
            case Volume1:
                return 1;
            case Volume2:
                return 2;
            case Volume3:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * @param addVolume true：调高一级；false：调低一级；到头时保持不变；
     */
    public PSTNVolume getNext(boolean addVolume) {
        // For example, Volume3 with true stays Volume3, and Volume0 with false stays Volume0.
        switch (this) {
            case Volume0:
                return addVolume ? Volume1 : Volume0;
            case Volume1:
                return addVolume ? Volume2 : Volume0;
            case Volume2:
                return addVolume ? Volume3 : Volume1;
            case Volume3:
            default:
                return addVolume ? Volume3 : Volume2;
        }
    }

    /**
     * Inverse of getIntValue for 0 to 3; any other value, such as 5 or -1, gives Volume0 rather
     * than the nearest level.
     */
    public static PSTNVolume getPSTNVolume(int volume) {
        switch (volume) {
            case 3:
                return Volume3;
            case 2:
                return Volume2;
            case 1:
                return Volume1;
            case 0:
            default:
                return Volume0;
        }
    }

}
