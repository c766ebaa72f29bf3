package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.app.bfb.base.MainApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Ends the session when the server refuses the login token (HTTP 401 on a request that carried it):
 * the user is logged out as LoginManager.logout does; the call itself still fails with
 * "login expired" (ErrorUtils.toErrorMessage).
 */
public class ErrorCodeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only a 401 on a request that carried Authorization ends the session; a 401 to an
        // anonymous call does not.
        if (response.code() == 401 && chain.request().header("Authorization") != null
                && LoginChecker.isLoggedIn()) {
            // Logout is posted to the main thread, since intercept may run on a network thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because several 401 replies can queue posts, and only the
                    // first should log out.
                    if (LoginChecker.isLoggedIn()) {
                        LoginManager.logout(MainApplication.sInstance);
                    }
                }
            });
        }
        // The 401 reply is still returned, so the caller's own request fails as usual.
        return response;
    }
}
