// Stand-in for MobTech MobPush (not served by Maven Central): null/empty checks for any object.
package com.mob.pushsdk.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyChecker {

    /** null, or an empty text, collection, map or array */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
