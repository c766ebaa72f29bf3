// Stand-in for MobTech MobPush (not served by Maven Central): shared notification bookkeeping.
package com.mob.pushsdk.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NotificationGroups {
    /** id of this process run, sent with reports */
    public static final String poid = UUID.randomUUID().toString();
    /** notification ids posted under each tag */
    public static final Map<String, List<Integer>> tagNotificationIds =
            Collections.synchronizedMap(new HashMap<String, List<Integer>>());
}
