// Stand-in for MobTech MobPush (not served by Maven Central): the answer of a request to the push server. The base
// methods only log; callers override them and call super.
package com.mob.pushsdk.core.request;

import com.mob.pushsdk.core.log.Logger2;

public class ResponseCallback {

    public void onSuccess(Object result) {
        Logger2.getInstance().debug("request ok: %s", result);
    }

    public void onFailure(int code, Throwable t) {
        Logger2.getInstance().debug("request failed, code %d: %s", code, t);
    }
}
