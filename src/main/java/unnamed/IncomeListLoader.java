/*
 * Loads the balance-detail list page by page, keeping the current page number between calls.
 * loadPage picks the page from loadMode before sending, then passes either the list with its
 * hasNext flag or the error message to the callback. A failed load-more steps the page back, so
 * the same page is requested next time.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.wallet.entities.RemainingSumInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 余额明细分页加载
 */

public class IncomeListLoader {
    /**
     * Last page requested; it starts at 1 and changes only inside loadPage.
     */
    private int page = 1;

    public static class Result<T> {
        public enum Status {
            SUCCESS,
            FAILURE
        }

        public Status status;
        public T      data;
        public String message;
        public boolean hasNext;
    }

    public interface ResultCallback<T> {
        void onResult(Result<T> result);
    }

    public void loadPage(final int loadMode, final ResultCallback<List<RemainingSumInfo>> callback) {
        // Mode 1 restarts at page 1; any other mode advances one page before the request is sent,
        // so two load-more calls made before either replies ask for two consecutive pages.
        if(1 == loadMode) {
            page = 1;
        }else {
            page++;
        }
        final Map<String, String> params = new TreeMap<String, String>();
        params.put("page", String.valueOf(page));
        ApiManager.getInstance().getRemainingSums(params, new ApiCallback<BasicInfo<List<RemainingSumInfo>>>() {

            @Override
            public void onSuccess(BasicInfo<List<RemainingSumInfo>> result) {
                if(result.isSuccess()) {
                    Result<List<RemainingSumInfo>> ret = new Result<>();
                    ret.status = Result.Status.SUCCESS;
                    ret.data = result.data;
                    // hasNext is copied from the reply for the caller.
                    ret.hasNext = result.hasNext();
                    if(null != callback) {
                        callback.onResult(ret);
                    }
                }else {
                    // Example: after page 3 has loaded, a load-more asks for page 4; if it fails,
                    // page drops back to 3 and the next load-more asks for 4 again. Only mode 2 is
                    // rolled back, and a failed refresh leaves page at 1.
                    if(2 == loadMode) { // 加载更多请求失败page--
                        page--;
                    }
                    Result<List<RemainingSumInfo>> ret = new Result<>();
                    ret.status = Result.Status.FAILURE;
                    ret.message = result.msg;
                    if(null != callback) {
                        callback.onResult(ret);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if(2 == loadMode) { // 加载更多请求失败page--
                    page--;
                }
                Result<List<RemainingSumInfo>> ret = new Result<>();
                ret.status = Result.Status.FAILURE;
                ret.message = msg;
                if(null != callback) {
                    callback.onResult(ret);
                }
            }
        });
    }
}
