/*
 * Turns any object into a printable string, replacing values that NullUtil counts as empty with a
 * placeholder.
 */
package cn.galnofen.sdk.ds4000.utils;

public class StringPrintUtil {
    private final static String TAG = "StringUtil-->";
    public final static String NULL = "NULL";

    public static String getPrintString(Object object) {
        return getPrintString(object, NULL);
    }

    public static String getPrintString(Object object, String nullValue) {
        try {
            if (NullUtil.isEmpty(nullValue)) {
                nullValue = NULL;
            }
            if (!NullUtil.isEmpty(object)) {
                return object.toString();
            } else {
                // Integer 0 and empty strings also land here, so getPrintString(0) returns "NULL".
                return nullValue;
            }
        } catch (Exception e) {
            PSTNLog.e(TAG, "getPrintString", e);
            // Covers a toString that throws.
            return "Exception";
        }
    }

    public static String getSuccessString(boolean success) {
        return success ? "成功" : "失败";
    }
}
