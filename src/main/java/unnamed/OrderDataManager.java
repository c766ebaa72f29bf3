/*
 * Wraps the order-related API calls in a callback style: each ApiCallback outcome becomes a
 * RequestResult carrying a status, a message, data and a paging flag. Two pieces of state persist
 * between calls. One is the page counter that fetchOrders uses for paging. The other is the
 * category list last loaded by fetchCategories, which buildOrderTitle reads to name the selected
 * category. So fetchCategories should complete before buildOrderTitle is called, otherwise titles
 * fall back to the all-category label. Search keyword history and records are passed straight
 * through to ApiManager storage methods.
 */
package unnamed;

import static unnamed.OrderDataManager.RequestResult.ResultStatus.FAILURE;
import static unnamed.OrderDataManager.RequestResult.ResultStatus.SUCCESS;

import android.text.TextUtils;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.order.entities.OrderItemBean;
import com.app.bfb.order.entities.OrderSearchBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderDataManager {

    /**
     * Page number of the last order-list request. It starts at 1, is reset by a refresh, advanced
     * by a load-more, and rolled back when that load-more fails.
     */
    private int pageNo = 1;
    /**
     * Categories from the latest fetchCategories response, either from the server or the defaults.
     * It is null until the first response arrives, and while null buildOrderTitle uses the all
     * label.
     */
    private List<OrderCategoryBean> categories;

    /**
     * Builds the fallback category list used when the server supplies none. The first entry has an
     * empty id and the all label. The remaining ids are not in numeric order, so callers must
     * match categories by id, not by position.
     */
    private List<OrderCategoryBean> defaultCategories() {
        List<OrderCategoryBean> result = new ArrayList<>();
        OrderCategoryBean category;
        category = new OrderCategoryBean();
        category.id = "";
        category.name = "全部";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(1);
        category.name = "淘宝";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(2);
        category.name = "京东";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(3);
        category.name = "拼多多";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(5);
        category.name = "唯品会";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(4);
        category.name = "美团";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(6);
        category.name = "饿了么";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(9);
        category.name = "抖音电商";
        result.add(category);
        category = new OrderCategoryBean();
        category.id = String.valueOf(11);
        category.name = "快手";
        result.add(category);
        return result;
    }

    /**
     * Status tab titles: all, pending settlement, settled and invalid, in that order.
     */
    public static final String[] STATUS_TITLES = new String[]{"全部", "待结算", "已结算", "失效"};

    /**
     * Result envelope passed to every ResultCallback. data and hasNext are set only on success,
     * and message only on failure, so readers should check status first. hasNext is only filled by
     * fetchOrders.
     */
    public static class RequestResult<T> {

        public enum ResultStatus {
            SUCCESS,
            FAILURE,
        }

        public ResultStatus status;
        public String message;
        public boolean hasNext;
        public T data;

    }

    public interface ResultCallback<T> {

        void onResult(RequestResult<T> result);

    }

    /**
     * Never reports FAILURE. A server-side error and a network failure both substitute
     * defaultCategories(), so the caller always receives a usable list. Whatever is returned is
     * also cached in categories for title building.
     */
    public void fetchCategories(final ResultCallback<List<OrderCategoryBean>> callback) {
        ApiManager.getInstance().getOrderCategories(new ApiCallback<BasicInfo<List<OrderCategoryBean>>>() {
            @Override
            public void onSuccess(final BasicInfo<List<OrderCategoryBean>> info) {
                RequestResult<List<OrderCategoryBean>> result = new RequestResult<>();
                result.status = SUCCESS;
                if (info.isSuccess()) {
                    result.data = info.data;
                } else {
                    // The server answered with an error code, so the defaults are used instead of
                    // returning no categories.
                    result.data = defaultCategories();
                }
                categories = result.data;
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(final String msg) {
                RequestResult<List<OrderCategoryBean>> result = new RequestResult<>();
                // Status stays SUCCESS because a usable default list is supplied even though the
                // request failed.
                result.status = SUCCESS;
                result.data = defaultCategories();
                categories = result.data;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Maps zero to an empty string so an unset count shows as blank: 0 gives "" and 7 gives "7".
     */
    public String formatOptionalInt(int value) {
        return value == 0 ? "" : String.valueOf(value);
    }

    /**
     * Finds the category whose id equals categoryId and joins the date label, that category's name
     * and the "订单" suffix. For example, dateOption 1 with a category named X gives "昨日X订单". If no
     * category matches, or categories has not been loaded yet, the name "全部" is used instead.
     */
    public String buildOrderTitle(String categoryId, int dateOption, String customDate) {
        if (categories != null) {
            for (OrderCategoryBean category : categories) {
                // TextUtils.equals treats two nulls as equal. So an empty categoryId matches the
                // default all entry, and a null categoryId matches only a category whose id is
                // null.
                if (TextUtils.equals(category.id, categoryId)) {
                    String result = String.format("%s%s订单", dateLabel(dateOption, customDate), category.name);
                    return TextUtils.isEmpty(result) ? String.format("%s%s订单", dateLabel(dateOption, customDate), "全部") : result;
                }
            }
        }
        String result = String.format("%s%s订单", dateLabel(dateOption, customDate), "全部");
        return TextUtils.isEmpty(result) ? String.format("%s%s订单", dateLabel(dateOption, customDate), "全部") : result;
    }

    /**
     * Options 0 to 3 give today, yesterday, this month and last month. Option 4 formats the custom
     * year-month, and any other value gives an empty prefix. These codes are the same ones that
     * OrderFilterDialog.DateOptionAdapter uses.
     */
    private String dateLabel(int dateOption, String customDate) {
        return dateOption == 0 ? "今日" :
                (dateOption == 1 ? "昨日" :
                        (dateOption == 2 ? "本月" :
                                (dateOption == 3 ? "上月" : dateOption == 4 ? formatYearMonth(customDate) : "")));
    }

    /**
     * Builds a short label from a dash-separated year-month: the last two characters of the year,
     * then the month with one leading zero removed. For example, year 1234 and month 09 give
     * "34年9月". The input needs at least two parts and a year of two or more characters, otherwise
     * this throws.
     */
    private String formatYearMonth(String date) {
        String[] split = date.split("-");
        return String.format("%s年%s月",
                split[0].substring(split[0].length() - 2),
                split[1].startsWith("0") ? split[1].substring(1) : split[1]);
    }

    /**
     * A loadMoreFlag of 1 is a refresh and restarts at page 1; any other value advances the page.
     * Only 2 rolls the page back on failure. Trace: a refresh requests page 1, then a load-more
     * requests page 2. If that fails, pageNo returns to 1, so the next load-more asks for page 2
     * again.
     */
    public void fetchOrders(final int loadMoreFlag, final String platform, final String dt,
                            final String status, final String date,
                            final ResultCallback<List<OrderItemBean>> callback) {
        // The page is changed before the request is sent, so the value sent is the one the
        // response handlers later adjust.
        if (loadMoreFlag == 1) {
            pageNo = 1;
        } else {
            ++pageNo;
        }
        // TreeMap keeps the parameters in key order: date, dt, pageNo, platform, status.
        Map<String, String> params = new TreeMap<>();
        params.put("date", date);
        params.put("dt", dt);
        params.put("pageNo", String.valueOf(pageNo));
        // String.valueOf on a String argument turns a null platform into the text "null", not a
        // missing value.
        params.put("platform", String.valueOf(platform));
        params.put("status", status);
        ApiManager.getInstance().getOrderList(params, new ApiCallback<BasicInfo<List<OrderItemBean>>>() {
            @Override
            public void onSuccess(final BasicInfo<List<OrderItemBean>> info) {
                if (info.isSuccess()) {
                    RequestResult<List<OrderItemBean>> result = new RequestResult<>();
                    result.status = SUCCESS;
                    result.data = info.data;
                    // hasNext comes from the response and tells the caller whether another
                    // load-more page exists.
                    result.hasNext = info.hasNext();
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } else {
                    // Undoes the increment made before the request, so a retried load-more asks
                    // for the same page. A failed refresh simply leaves the page at 1.
                    if (loadMoreFlag == 2) {
                        --pageNo;
                    }
                    RequestResult<List<OrderItemBean>> result = new RequestResult<>();
                    result.status = FAILURE;
                    result.message = info.msg;
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }

            @Override
            public void onFailure(final String msg) {
                if (loadMoreFlag == 2) {
                    --pageNo;
                }
                RequestResult<List<OrderItemBean>> result = new RequestResult<>();
                result.status = FAILURE;
                result.message = msg;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Keyword history is read and written directly through ApiManager and nothing is held in this
     * class, so each call returns the stored list as it is at that moment.
     */
    public List<String> getSearchHistory() {
        return ApiManager.getInstance().getHistoryEntries();
    }

    public void addSearchHistory(final String keyword) {
        ApiManager.getInstance().addFindOrderEntry(keyword);
    }

    public void clearSearchHistory() {
        ApiManager.getInstance().clearFindOrderEntries();
    }

    /**
     * Records are a second list, separate from the history above, read and cleared through the
     * order-search entry methods.
     */
    public List<String> getSearchRecords() {
        return ApiManager.getInstance().getOrderSearchEntries();
    }

    public void removeSearchHistory(final String keyword) {
        ApiManager.getInstance().addOrderSearchEntry(keyword);
    }

    public void clearSearchRecords() {
        ApiManager.getInstance().clearOrderSearchEntries();
    }

    /**
     * Loads the items belonging to one parent order. There is no paging, so hasNext stays false in
     * the result.
     */
    public void fetchOrderDetails(final String parentOrderId, final ResultCallback<List<OrderItemBean>> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("parentOrderId", parentOrderId);
        ApiManager.getInstance().getOrderDetails(params, new ApiCallback<BasicInfo<List<OrderItemBean>>>() {
            @Override
            public void onSuccess(final BasicInfo<List<OrderItemBean>> info) {
                RequestResult<List<OrderItemBean>> result = new RequestResult<>();
                if (info.isSuccess()) {
                    result.status = SUCCESS;
                    result.data = info.data;
                } else {
                    result.status = FAILURE;
                    result.message = info.msg;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(final String msg) {
                RequestResult<List<OrderItemBean>> result = new RequestResult<>();
                result.status = FAILURE;
                result.message = msg;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Looks up a single order by its number. On success data holds one OrderSearchBean, not a
     * list.
     */
    public void fetchOrderSearch(String orderNumber, final ResultCallback<OrderSearchBean> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("orderId", orderNumber);
        ApiManager.getInstance().searchOrder(params, new ApiCallback<BasicInfo<OrderSearchBean>>() {
            @Override
            public void onSuccess(final BasicInfo<OrderSearchBean> info) {
                RequestResult<OrderSearchBean> result = new RequestResult<>();
                if (info.isSuccess()) {
                    result.status = SUCCESS;
                    result.data = info.data;
                } else {
                    result.status = FAILURE;
                    result.message = info.msg;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(final String msg) {
                RequestResult<OrderSearchBean> result = new RequestResult<>();
                result.status = FAILURE;
                result.message = msg;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Requests information for an order on a given platform. On success the payload is passed
     * through as a plain string in data.
     */
    public void fetchOrderInfo(String orderId, String platform, final ResultCallback<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("orderId", orderId);
        params.put("platform", platform);
        ApiManager.getInstance().getOrderInfo(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(final BasicInfo<String> info) {
                RequestResult<String> result = new RequestResult<>();
                if (info.isSuccess()) {
                    result.status = SUCCESS;
                    result.data = info.data;
                } else {
                    result.status = FAILURE;
                    result.message = info.msg;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(final String msg) {
                RequestResult<String> result = new RequestResult<>();
                result.status = FAILURE;
                result.message = msg;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

}
