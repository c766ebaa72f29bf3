// Stand-in for MobTech MobPush (not served by Maven Central): an answer delivered to the caller.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
