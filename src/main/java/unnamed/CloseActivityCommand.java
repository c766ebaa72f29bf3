/*
 * Page command that ignores its JSON payload and finishes the given activity. If finish throws, it
 * shows the data-error toast, logs the exception and reports it as a ServerDataErrorException.
 */
package unnamed;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ServerDataErrorException;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class CloseActivityCommand implements PageCommand {
    @Override
    public void execute(BaseActivity activity, JsonObject json) {
        try {
            activity.finish();
        } catch (Exception e) {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            Logger.e(e, "");
            CrashReport.postCatchedException(new ServerDataErrorException(e));
        }
    }
}
