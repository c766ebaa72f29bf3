// Stand-in for MobTech MobPush (not served by Maven Central): the JSON helper shared by the offline-message code.
package com.mob.pushsdk.base.net;

import com.mob.tools.utils.Hashon;

public class OfflineMessageAcker {
    public static final Hashon hashon = new Hashon();
}
