/*
 * Forwards messages to android.util.Log at five levels, all gated by one static enable flag that
 * setEnable switches for the whole process. Each level joins its string arguments through
 * getMessage before logging.
 */
package cn.galnofen.sdk.ds4000.utils;

import android.util.Log;

/**
 * 日志类
 *
 */
public class PSTNLog {
    /**
     * Public and not final, so reassigning it changes the separator for every later message.
     */
    public static String LOG_SEPARATOR = "\t";
    private static boolean enable = true;

    public static void setEnable(boolean enable) {
        PSTNLog.enable = enable;
    }

    public static void e(String tag, String... list) {
        if (enable) {
            Log.e(tag, getMessage(list));
        }
    }

    public static void e(String tag, String methodLabel, Exception e) {
        if (enable) {
            // Only the exception's message is logged, not its stack trace; a null message is
            // skipped by getMessage.
            Log.e(tag, getMessage(methodLabel, e.getMessage()));
        }
    }


    public static void w(String tag, String... list) {
        if (enable) {
            Log.w(tag, getMessage(list));
        }
    }

    public static void i(String tag, String... list) {
        if (enable) {
            Log.i(tag, getMessage(list));
        }
    }

    public static void d(String tag, String... list) {
        if (enable) {
            Log.d(tag, getMessage(list));
        }
    }

    public static void v(String tag, String... list) {
        if (enable) {
            Log.v(tag, getMessage(list));
        }
    }


    public static void show(String msg) {
        PSTNLog.e("SIP SDK", msg);
    }


    private static String getMessage(String... list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.length > 0) {
            for (String item : list
                    ) {
                // Null and empty items are dropped and every kept item is followed by the
                // separator, so ("a", null, "b") gives "a\tb\t".
                if (item == null || item.length() <= 0) {
                    continue;
                }
                sb.append(StringPrintUtil.getPrintString(item));
                sb.append(LOG_SEPARATOR);
            }
        }
        return sb.toString();
    }
}
