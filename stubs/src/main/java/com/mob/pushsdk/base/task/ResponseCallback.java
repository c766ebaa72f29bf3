// Stand-in for MobTech MobPush (not served by Maven Central): the answer of a request to the push server (same as core.request.ResponseCallback).
package com.mob.pushsdk.base.task;

public class ResponseCallback extends com.mob.pushsdk.core.request.ResponseCallback {
}
