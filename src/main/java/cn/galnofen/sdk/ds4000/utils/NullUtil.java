/*
 * Decides whether a value counts as empty: null, a map, collection, string or array of size zero,
 * or an Integer equal to 0. Any other type, including Long 0 or Boolean false, is never empty.
 */
package cn.galnofen.sdk.ds4000.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class NullUtil {

    public static boolean isEmpty(Object object) {
        if (object == null)
            return true;
        if (object instanceof Map) {
            if (((Map) object).size() > 0) {
                return false;
            } else {
                return true;
            }
        } else if (object instanceof Collection) {
            if (((Collection) object).size() > 0) {
                return false;
            } else {
                return true;
            }
        } else if (object instanceof String) {
            if (((String) object).length() != 0) {
                return false;
            } else {
                return true;
            }
        } else if (object instanceof Integer) {
            // Unboxes, so Integer 0 is empty while Integer 7 is not.
            if ((Integer) object != 0) {
                return false;
            } else {
                return true;
            }
        } else if (object.getClass().isArray()) {
            if (Array.getLength(object) > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean notEmpty(Object o) {
        return !isEmpty(o);
    }


    /**
     * Chosen only for zero or several arguments, since a single argument binds to
     * notEmpty(Object); true only when every argument is non-empty.
     */
    public static boolean notEmpty(Object... objects) {
        if (isEmpty(objects)) {
            return false;
        }
        for (Object o : objects) {
            if (isEmpty(o)) {
                return false;
            }
        }
        return true;
    }

}
