// Stand-in for MobTech MobPush (not served by Maven Central): com.mob.pushsdk.base.MessageCallback,
// the callback com.mob.tools.utils.UIHandler runs on the main thread for a posted message.
package com.mob.pushsdk.base;

import android.os.Message;

public interface MessageCallback {

    boolean onMessage(Message msg);
}
