// Stand-in for JD Kepler (not served by Maven Central): the page-opening service that
// KeplerApiManager.getWebViewService() hands out.
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public interface KeplerWebViewService {

    /**
     * @param openAppAction the SDK's progress callback while it tries the JD app; every caller passes null
     * @param timeoutSeconds how long the SDK waits for the JD app to answer
     */
    void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context, Object openAppAction,
                       int timeoutSeconds) throws KeplerBufferOverflowException, JSONException;
}
