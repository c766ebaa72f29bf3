/*
 * Declares the local storage contract. It covers goods, read by itemSource through a paging source
 * or saved in bulk, and results for last month's income, user info and app lists, each saved
 * alongside the RequestParams passed with it. It also covers home type settings, user path records
 * and several keyword histories. Saved results are read back as RxJava Observables, while user
 * paths and histories come back as plain lists.
 */
package unnamed;

import androidx.paging.PagingSource;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.UserPathInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;

import io.reactivex.Observable;

import java.util.List;

public interface LocalDataSource {

    PagingSource<Integer, GoodsInfo> getPagingGoodsBySource(int itemSource);

    void saveGoodsBySource(int itemSource, List<GoodsInfo> goodsList);

    void saveLastMonthIncome(BasicInfo<LastMonthIncome> result, RequestParams params);

    Observable<BasicInfo<LastMonthIncome>> getLastMonthIncomeObservable();

    void saveUserPath(UserPathInfo userPathInfo);

    List<UserPathInfo> getUserPaths();

    void saveUserInfo(BasicInfo<UsersInfoReal> result, RequestParams params);

    void clearUserData();

    Observable<BasicInfo<UsersInfoReal>> getUserInfoObservable();

    void saveHomeTypeSettings(List<HomeTypeSettingInfo> items);

    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettingsObservable();

    void saveGoodsList(List<GoodsInfo> goodsList);

    /**
     * Search history: has tests for a key, add records one, clear empties the history and get
     * returns it; the order, income and hot-goods histories below repeat this set of four.
     */
    boolean hasSearchEntry(String key);

    void addSearchEntry(String key);

    void clearSearchEntries();

    long getUserPathCount();

    List<String> getSearchEntries();

    boolean hasOrderSearchEntry(String key);

    void addOrderSearchEntry(String key);

    void clearOrderSearchEntries();

    List<String> getOrderSearchEntries();

    boolean hasIncomeSearchEntry(String key);

    void addIncomeSearchEntry(String key);

    void clearIncomeSearchEntries();

    List<String> getIncomeSearchEntries();

    boolean hasHotGoodsEntry(String key);

    void addHotGoodsEntry(String key);

    void clearHotGoodsEntries();

    List<String> getHotGoodsEntries();

    boolean hasFindOrderEntry(String key);

    void addFindOrderEntry(String key);

    void clearFindOrderEntries();

    List<String> getHistoryEntries();

    void saveMyApps(BasicResult<List<MyAppsBean>> result, RequestParams params);

    Observable<BasicResult<List<MyAppsBean>>> getMyAppsObservable();
}
