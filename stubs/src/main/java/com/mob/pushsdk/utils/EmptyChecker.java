// Stand-in for MobTech MobPush (not served by Maven Central): null/empty checks for any object (same as util.EmptyChecker).
package com.mob.pushsdk.utils;

public class EmptyChecker {

    public static boolean isEmpty(Object obj) {
        return com.mob.pushsdk.util.EmptyChecker.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return com.mob.pushsdk.util.EmptyChecker.isNotEmpty(obj);
    }

    public static boolean isNull(Object obj) {
        return com.mob.pushsdk.util.EmptyChecker.isNull(obj);
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }
}
