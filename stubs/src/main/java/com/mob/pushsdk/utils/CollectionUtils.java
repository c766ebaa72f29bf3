// Stand-in for MobTech MobPush (not served by Maven Central): empty checks for collections and maps (same as util.CollectionUtils).
package com.mob.pushsdk.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return com.mob.pushsdk.util.CollectionUtils.isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return com.mob.pushsdk.util.CollectionUtils.isEmpty(map);
    }
}
