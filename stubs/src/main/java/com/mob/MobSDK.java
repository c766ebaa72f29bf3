// Stand-in for MobTech core (not served by Maven Central): com.mob.MobSDK, the shared application context
// and privacy-grant state of the MobTech SDKs. The application hands its context over with init(Context)
// and the user's privacy answer with submitPolicyGrantResult(boolean); until the user has agreed,
// isForb() is true and the MobTech code sends nothing over the network.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static volatile Context context;
    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isForb() {
        return !policyGranted;
    }
}
