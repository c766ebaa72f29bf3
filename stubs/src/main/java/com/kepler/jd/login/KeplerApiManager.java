// Stand-in for JD Kepler (not served by Maven Central): entry point of the JD page service.
// There is no Kepler SDK (and so no hand-over to the JD app) in this build; opening a JD page does what the
// SDK falls back to without the JD app: show the url in a browser, here through a plain ACTION_VIEW intent
// on the given Context. It never throws the declared exceptions (the callers' catch opens the url in the
// app's own WebView).
package com.kepler.jd.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KeplerApiManager {

    private static final KeplerWebViewService WEB_VIEW_SERVICE =
            (url, parameter, context, openAppAction, timeoutSeconds) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            };

    private KeplerApiManager() {
    }

    public static KeplerWebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }
}
