/*
 * Wraps two ApiManager requests, the income-statement URL from configuration and the income data
 * for a tab and type, and turns each reply into a Result passed to the caller's callback. Both
 * follow one shape: params go into a TreeMap, the asynchronous reply is checked for code 200, and
 * success fills data while failure fills message. A server reply with another code and a request
 * failure both reach the caller as FAILURE, differing only in where the message comes from.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.wallet.entities.MyIncomeInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * 我的收益界面Model
 */

public class IncomeApi {

    /**
     * Outcome handed to ResultCallback; status is always set, and either data or message is filled
     * depending on it.
     */
    public static class Result<T> {
        public enum Status {
            SUCCESS,
            FAILURE
        }
        public boolean flag;
        public Status status;
        public T data;
        public String  message;
    }
    public interface ResultCallback<T> {
        void onResult(Result<T> result);
    }

    public void fetchIncomeUrl(final ResultCallback<String> callback) {

        final Map<String, String> params = new TreeMap<String, String>();
        params.put("name","url_income_statement");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                Result<String> ret = new Result<>();
                // Configuration replies carry their code and text in meta and the payload in
                // results, unlike getMyIncome replies, which hold code, msg and data at the top
                // level.
                if(200 == result.meta.code) {
                    ret.status = Result.Status.SUCCESS;
                    ret.data = result.results.url_income_statement;
                }else {
                    ret.status = Result.Status.FAILURE;
                    ret.message = result.meta.msg;
                }
                // The callback is optional; when it is null the result is dropped.
                if(null != callback) {
                    callback.onResult(ret);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A request failure carries only a message string, so data stays null.
                Result<String> ret = new Result<>();
                ret.status = Result.Status.FAILURE;
                ret.message = msg;
                if(null != callback) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * tab and type are sent unchanged as the request parameters of the same names.
     */
    public void fetchIncome(String tab, String type, final ResultCallback<MyIncomeInfo> callback) {

        final Map<String, String> params = new TreeMap<String, String>();
        params.put("tab", tab);
        params.put("type", type);
        ApiManager.getInstance().getMyIncome(params, new ApiCallback<BasicInfo<MyIncomeInfo>>() {

            @Override
            public void onSuccess(BasicInfo<MyIncomeInfo> result) {
                Result<MyIncomeInfo> ret = new Result<>();
                if(200 == result.code) {
                    ret.status = Result.Status.SUCCESS;
                    ret.data = result.data;
                }else {
                    ret.status = Result.Status.FAILURE;
                    ret.message = result.msg;
                }
                if(null != callback) {
                    callback.onResult(ret);
                }
            }

            @Override
            public void onFailure(String msg) {
                Result<MyIncomeInfo> ret = new Result<>();
                ret.status = Result.Status.FAILURE;
                ret.message = msg;
                if(null != callback) {
                    callback.onResult(ret);
                }
            }
        });
    }

}
