/*
 * Looks up the customer-service page address by requesting the configuration entry
 * app_custom_service, then opens it in WebViewActivity. An optional progress HUD is shown before
 * the request and dismissed in either callback, and a received address is also stored in
 * MainApplication.customServiceAddr.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;
import java.util.TreeMap;

/**
 * 点击在线客服的对外接口
 */

public class CustomerServiceHelper {
    public static void openCustomService(final Context context, final KProgressHUD progressHud) {
        if(null != progressHud) progressHud.show();

        final Map<String, String> params = new TreeMap<String, String>();
        params.put("name","app_custom_service");

        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if(null != progressHud) progressHud.dismiss();
                // The page opens only when the meta code is 200 and the address is non-empty; any
                // other reply just closes the HUD and leaves the stored address as it was.
                if(200 == result.meta.code) {
                    if(!TextUtils.isEmpty(result.results.app_custom_service)) {
                        MainApplication.customServiceAddr = result.results.app_custom_service;
                        WebViewActivity.open(context, MainApplication.customServiceAddr);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if(null != progressHud) progressHud.dismiss();
            }
        });
    }
}
