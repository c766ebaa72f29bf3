package unnamed;

import com.app.bfb.exception.AlibcTradeAuthFailureException;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports a failed Taobao (Baichuan) login / authorisation to the crash reporter.
 */
public class AuthFailureReporter {

    public static void reportAuthFailure(int code, String msg) {
        Logger.e("Taobao auth failed, code:" + code + ",msg:" + msg);
        CrashReport.postCatchedException(new AlibcTradeAuthFailureException("code:" + code + ",msg:" + msg));
    }
}
