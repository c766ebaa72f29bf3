/*
 * Maps command names from the web bridge to PageCommand handlers fixed in the constructor, and
 * runs the chosen handler on the main thread with its params parsed into a JsonObject.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeCommandRouter {
    private static final JsBridgeCommandRouter instance = new JsBridgeCommandRouter();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    private final Map<String, PageCommand> handlers;

    private JsBridgeCommandRouter() {
        handlers = new HashMap<>();

        handlers.put(CommandNames.VERIFY_CODE, new BehaviorDetectionCommand());
        handlers.put(CommandNames.TAOBAO_AUTH, new TbAuthCommand());
        handlers.put(CommandNames.OPEN_PAGE, new OpenPageCommand());
        handlers.put(CommandNames.CLOSE_WEB, new CloseActivityCommand());
    }

    public static JsBridgeCommandRouter getInstance() {
        return instance;
    }

    public void dispatch(BaseActivity baseActivity, String command, String params) {
        if (handlers.containsKey(command)) {
            // Handlers run on the main thread whichever thread dispatch is called from; the
            // handler is looked up again inside invokeHandler.
            mainHandler.post(() -> invokeHandler(command, baseActivity, params));
        } else {
            // Unknown commands get a version-too-low toast and nothing is run.
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.version_too_low));
        }
    }

    private void invokeHandler(String command, BaseActivity baseActivity, String params) {
        PageCommand pageCommand = handlers.get(command);
        // Gson returns null for an empty string, so a message without params reaches the command
        // as a null JsonObject.
        JsonObject jsonObject = GsonProvider.getGson().fromJson(params, JsonObject.class);
        pageCommand.execute(baseActivity, jsonObject);
    }


    public interface CommandNames {
        //验证码
        String VERIFY_CODE = "verifyCode";
        //淘宝授权
        String TAOBAO_AUTH = "taobaoAuth";
        //打开页面
        String OPEN_PAGE = "openPage";
        //关闭当前页面
        String CLOSE_WEB = "closeWeb";
    }
}
