/*
 * Reads the boot-relative and wall clocks and formats millisecond times as text.
 */
package cn.galnofen.sdk.ds4000.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public final static String TAG = "FormatTimeUtil-->";

    /**
     * 获取开机以来的毫秒数
     */
    public static long getMilliSecondsSinceBoot() {
        return SystemClock.elapsedRealtime();
    }

    public static long getMilliSeconds() {
        return System.currentTimeMillis();
    }

    public static long getTimeDiffByMilliSecondsSinceBoot(long oldTimer) {
        return getMilliSecondsSinceBoot() - oldTimer;
    }

    /**
     * oldTimer must come from getMilliSecondsSinceBoot; integer division truncates, so 2999 ms
     * gives 2 seconds.
     */
    public static long getTimeDiffBySecondsSinceBoot(long oldTimer) {
        return (getMilliSecondsSinceBoot() - oldTimer) / 1000;
    }

    /**
     * 格式化 当前时间
     */
    public static String formatTime(String formatter) {
        return formatTime(formatter, getMilliSeconds());
    }

    /**
     * 格式化时间
     *
     * @param time      毫秒数
     */
    public static String formatTime(String formatter, long time) {
        if (formatter == null || formatter.length() <= 0) {
            formatter = "yyyy-MM-dd HH:mm:ss";
        }
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe; the English
        // locale fixes month and day names, while the default time zone still applies.
        SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.ENGLISH);
        // Any negative time formats the current time instead; 0 formats the epoch.
        if (time < 0) {
            return format.format(new Date());
        } else {
            return format.format(new Date(time));
        }
    }
}
