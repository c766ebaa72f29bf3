/*
 * Supplies data for settlement-detail screens. It loads order categories, falling back to a
 * built-in list on any failure, pages through settlement details, loads the sub-orders of a parent
 * order, and forwards income search history to ApiManager. The loaded categories are stored so
 * getDetailsTitle can map a category id to its name. Paging depends on the pageNo field shared
 * across loadSettleDetails calls, so if no reset call comes first, a next-page call starts at page
 * 2. Results reach callers through ResultCallback as a SettleResult carrying status, data, message
 * and a has-more flag.
 */
package unnamed;

import android.text.TextUtils;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.wallet.entities.SettleDetailsItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SettleDataManager {
    /**
     * Tab order matches getPlatformCode: tab 0 maps to "", and tabs 1 to 3 map to "2", "4" and
     * "5".
     */
    public static final String[] TAB_TITLES = {"全部", "已结算", "违规", "维权"};
    /**
     * Null until loadOrderCategories gets a response; then it holds either the server list or the
     * default list.
     */
    private List<OrderCategoryBean> orderCategories;
    /**
     * Page number of the latest settlement-detail request; starts at 1.
     */
    private int pageNo = 1;

    public void loadOrderCategories(ResultCallback<List<OrderCategoryBean>> callback) {
        ApiManager.getInstance().getOrderCategories(new ApiCallback<BasicInfo<List<OrderCategoryBean>>>() {
            @Override
            public void onSuccess(BasicInfo<List<OrderCategoryBean>> result) {
                SettleResult<List<OrderCategoryBean>> settleResult = new SettleResult<>();
                // The status is SUCCESS even when the server reports failure, because the default
                // list is substituted, so callers never see FAILURE from this load.
                settleResult.status = SettleResult.ResultStatus.SUCCESS;
                if (result.isSuccess()) {
                    settleResult.data = result.data;
                } else {
                    settleResult.data = buildDefaultCategories();
                }
                orderCategories = settleResult.data;
                if (callback != null) {
                    callback.onResult(settleResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                SettleResult<List<OrderCategoryBean>> settleResult = new SettleResult<>();
                // A failed call is handled the same way: defaults are stored and reported as
                // SUCCESS.
                settleResult.status = SettleResult.ResultStatus.SUCCESS;
                settleResult.data = buildDefaultCategories();
                orderCategories = settleResult.data;
                if (callback != null) {
                    callback.onResult(settleResult);
                }
            }
        });
    }

    /**
     * List order differs from id order, e.g. 唯品会 with id 5 comes before 美团 with id 4. The first
     * entry, 全部, has an empty id, matching tab 0's empty platform code.
     */
    private List<OrderCategoryBean> buildDefaultCategories() {
        List<OrderCategoryBean> result = new ArrayList();
        OrderCategoryBean item = new OrderCategoryBean();
        item.id = "";
        item.name = "全部";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(1);
        item.name = "淘宝";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(2);
        item.name = "京东";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(3);
        item.name = "拼多多";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(5);
        item.name = "唯品会";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(4);
        item.name = "美团";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(6);
        item.name = "饿了么";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(9);
        item.name = "抖音电商";
        result.add(item);
        item = new OrderCategoryBean();
        item.id = String.valueOf(11);
        item.name = "快手";
        result.add(item);
        return result;
    }

    /**
     * Finds type among the loaded category ids. With the defaults, type "2" and dateType 1 give
     * "昨日京东明细". An unknown type, or categories not yet loaded, falls back to the 全部 name.
     */
    public String getDetailsTitle(String type, int dateType, String date) {
        if (orderCategories != null) {
            for (OrderCategoryBean item : orderCategories) {
                if (TextUtils.equals(item.id, type)) {
                    String title = String.format("%s%s明细", getDateLabel(dateType, date), item.name);
                    if (!TextUtils.isEmpty(title)) {
                        return title;
                    }
                    return String.format("%s%s明细", getDateLabel(dateType, date), "全部");
                }
            }
        }
        return String.format("%s%s明细", getDateLabel(dateType, date), "全部");
    }

    /**
     * Types 0 to 3 give fixed labels, 4 formats the given year-month, and any other type gives an
     * empty prefix.
     */
    public String getDateLabel(int type, String date) {
        switch (type) {
            case 0:
                return "今日";
            case 1:
                return "昨日";
            case 2:
                return "本月";
            case 3:
                return "上月";
            case 4:
                return formatYearMonth(date);
            default:
                return "";
        }
    }

    private String formatYearMonth(String yearMonth) {
        // Expects a dash-separated year and month. Input without a dash throws
        // ArrayIndexOutOfBoundsException, and a year part shorter than two characters makes
        // substring throw.
        String[] splits = yearMonth.split("-");
        // Keeps the year's last two characters and drops one leading zero from the month, so a
        // month part "07" prints as "7".
        String year = splits[0].substring(splits[0].length() - 2);
        String month = splits[1];
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        Object[] args = new Object[2];
        args[0] = year;
        args[1] = month;
        return String.format("%s年%s月", args);
    }

    /**
     * Only tabs 1 to 3 have codes; tab 0 and any other index return the empty string.
     */
    public String getPlatformCode(int tabIndex) {
        String platform = "";
        switch (tabIndex) {
            case 0:
                platform = "";
                return platform;
            case 1:
                return "2";
            case 2:
                return "4";
            case 3:
                return "5";
            default:
                return platform;
        }
    }

    /**
     * Despite its name, tabIndex selects the paging mode. type is sent as "platform", status as
     * "dt" and statusText as "status".
     */
    public void loadSettleDetails(final int tabIndex, String type, String status, String statusText, String date, final ResultCallback<List<SettleDetailsItemInfo>> callback) {
        // 1 starts over from the first page, anything else requests the next page
        if (tabIndex == 1) {
            this.pageNo = 1;
        } else {
            this.pageNo++;
        }
        // TreeMap keeps the parameters sorted by key: date, dt, pageNo, platform, status.
        Map<String, String> valuesForSign = new TreeMap();
        valuesForSign.put("date", date);
        valuesForSign.put("dt", status);
        valuesForSign.put("pageNo", String.valueOf(this.pageNo));
        // String.valueOf on a null type sends the text "null".
        valuesForSign.put("platform", String.valueOf(type));
        valuesForSign.put("status", statusText);
        ApiManager.getInstance().getSettleDetails(valuesForSign, new ApiCallback<BasicInfo<List<SettleDetailsItemInfo>>>() {
            @Override
            public void onSuccess(BasicInfo<List<SettleDetailsItemInfo>> result) {
                SettleResult<List<SettleDetailsItemInfo>> settleResult = new SettleResult<>();
                if (result.isSuccess()) {
                    settleResult.status = SettleResult.ResultStatus.SUCCESS;
                    settleResult.data = result.data;
                    // hasMore is set only on success; failures leave it false.
                    settleResult.hasMore = result.hasNext();
                } else {
                    // Only mode 2 rolls the page back on failure, e.g. pageNo 3 after the
                    // increment drops back to 2, so the next mode-2 call asks for 3 again. Other
                    // non-1 modes keep the advanced number.
                    if (tabIndex == 2) {
                        pageNo--;
                    }
                    settleResult.status = SettleResult.ResultStatus.FAILURE;
                    settleResult.message = result.msg;
                }
                if (callback != null) {
                    callback.onResult(settleResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The same rollback applies when the request itself fails.
                if (tabIndex == 2) {
                    pageNo--;
                }
                SettleResult<List<SettleDetailsItemInfo>> settleResult = new SettleResult<>();
                settleResult.status = SettleResult.ResultStatus.FAILURE;
                settleResult.message = msg;
                if (callback != null) {
                    callback.onResult(settleResult);
                }
            }
        });
    }

    /**
     * History lives behind ApiManager; this class keeps no copy of it.
     */
    public List<String> getHistory() {
        return ApiManager.getInstance().getIncomeSearchEntries();
    }

    public void saveHistory(String content) {
        ApiManager.getInstance().addIncomeSearchEntry(content);
    }

    public void clearHistory() {
        ApiManager.getInstance().clearIncomeSearchEntries();
    }

    /**
     * A single request keyed by parentOrderId with no paging, so hasMore stays false.
     */
    public void loadSubOrders(String orderId, final ResultCallback<List<SettleDetailsItemInfo>> callback) {
        Map<String, String> valuesForSign = new TreeMap();
        valuesForSign.put("parentOrderId", orderId);
        ApiManager.getInstance().getSubOrderDetails(valuesForSign, new ApiCallback<BasicInfo<List<SettleDetailsItemInfo>>>() {
            @Override
            public void onSuccess(BasicInfo<List<SettleDetailsItemInfo>> result) {
                SettleResult<List<SettleDetailsItemInfo>> settleResult = new SettleResult<>();
                if (result.isSuccess()) {
                    settleResult.status = SettleResult.ResultStatus.SUCCESS;
                    settleResult.data = result.data;
                } else {
                    settleResult.status = SettleResult.ResultStatus.FAILURE;
                    settleResult.message = result.msg;
                }
                if (callback != null) {
                    callback.onResult(settleResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                SettleResult<List<SettleDetailsItemInfo>> settleResult = new SettleResult<>();
                settleResult.status = SettleResult.ResultStatus.FAILURE;
                settleResult.message = msg;
                if (callback != null) {
                    callback.onResult(settleResult);
                }
            }
        });
    }

    /**
     * The type parameter SUCCESS is the type of data and is separate from the ResultStatus.SUCCESS
     * constant.
     */
    public static class SettleResult<SUCCESS> {
        /**
         * Filled only on FAILURE, from the server's msg or the failure message.
         */
        public String message;
        public boolean hasMore;
        public SUCCESS data;
        public ResultStatus status;

        public enum ResultStatus {
            SUCCESS,
            FAILURE
        }
    }

    public interface ResultCallback<SUCCESS> {
        void onResult(SettleResult<SUCCESS> settleResult);
    }
}
