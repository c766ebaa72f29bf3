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

    boolean hasSearchEntry(String key);

    void removeSearchEntry(String key);

    void clearCache();

    long getCacheTimestamp();

    List<String> getSearchEntries();

    boolean hasFlag(String key);

    void removeFlag(String key);

    void clearFlags();

    List<String> getFlags();

    boolean hasMarker(String key);

    void removeMarker(String key);

    void clearMarkers();

    List<String> getMarkers();

    boolean hasLabel(String key);

    void removeLabel(String key);

    void clearLabels();

    List<String> getLabels();

    boolean hasHistoryEntry(String key);

    void removeHistoryEntry(String key);

    List<String> getHistoryEntries();

    void saveMyApps(BasicResult<List<MyAppsBean>> result, RequestParams params);

    Observable<BasicResult<List<MyAppsBean>>> getMyAppsObservable();

    void clearMyApps();
}
