/*
 * Handles a page command carrying behavior-detection data. The JSON payload is parsed into
 * BehaviorDetectionInfo only as a check. On success, the raw JSON text, not the parsed object,
 * goes back to the calling activity as result code 100 in the "DATA" extra, and the activity
 * finishes. A null parse or any exception shows the data-error toast and reports a
 * ServerDataErrorException.
 */
package unnamed;

import android.content.Intent;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class BehaviorDetectionCommand implements PageCommand {
    @Override
    public void execute(BaseActivity activity, JsonObject json) {
        try {
            // The original string is kept so the exact payload is returned, not a re-serialized
            // copy of the parsed object.
            String str = json.toString();
            BehaviorDetectionInfo info = GsonProvider.getGson().fromJson(str, BehaviorDetectionInfo.class);
            if (info != null) {
                activity.setResult(100, new Intent().putExtra("DATA", str));
                activity.finish();
            } else {
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                CrashReport.postCatchedException(new ServerDataErrorException("BehaviorDetectionInfo为null"));
            }
        } catch (Exception e) {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            Logger.e(e, "");
            CrashReport.postCatchedException(new ServerDataErrorException(e));
        }
    }
}
