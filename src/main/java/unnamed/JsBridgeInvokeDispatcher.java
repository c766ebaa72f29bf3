/*
 * Entry point for messages from the web bridge: it checks that a message and its command exist,
 * turns the params object back into a JSON string and forwards both to JsBridgeCommandRouter,
 * which parses that string again on the main thread.
 */
package unnamed;

import android.text.TextUtils;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.web_view.entities.JsBridgeMessage;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;

public class JsBridgeInvokeDispatcher {
    private static final JsBridgeInvokeDispatcher instance = new JsBridgeInvokeDispatcher();

    private JsBridgeInvokeDispatcher() {

    }

    public static JsBridgeInvokeDispatcher getInstance() {
        return instance;
    }

    public void dispatch(BaseActivity baseActivity, JsBridgeMessage jsBridgeMessage) {
        if (checkMessage(jsBridgeMessage)) {
            invokeCommand(baseActivity, jsBridgeMessage);
        }
    }

    /**
     * Returns false for a null message or an empty command, after a data-error toast and a
     * reported ServerDataErrorException, so such messages are never forwarded.
     */
    private boolean checkMessage(JsBridgeMessage jsBridgeMessage) {
        //检测参数
        if (jsBridgeMessage == null) {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            CrashReport.postCatchedException(new ServerDataErrorException("JsBridgeInvokeDispatcher checkMessage message = null"));
            return false;
        }
        if (TextUtils.isEmpty(jsBridgeMessage.command)) {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            CrashReport.postCatchedException(new ServerDataErrorException("JsBridgeInvokeDispatcher checkMessage message.command为空"));
            return false;
        }

        return true;

    }

    private void invokeCommand(BaseActivity baseActivity, JsBridgeMessage jsBridgeMessage) {
        JsBridgeCommandRouter.getInstance().dispatch(baseActivity, jsBridgeMessage.command, paramsToString(jsBridgeMessage.params));
    }

    private String paramsToString(JsonObject jsonObject) {
        if (jsonObject == null) {
            // Null params become "", which the router's Gson parse turns back into a null
            // JsonObject.
            return "";
        } else {
            return GsonProvider.getGson().toJson(jsonObject);
        }
    }
}
