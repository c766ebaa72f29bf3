package unnamed;

/**
 * How a cached request is served (ApiManager.fetchUserInfo / fetchLastMonthIncome / fetchMyApps,
 * SettingsLoader home settings).
 * cacheMode: 1 = local cache only, 3 = local cache then server, 4 = whichever of the two answers
 * first, anything else = server only.
 * saveFlag: non-zero = store the server's answer in the local cache.
 */
public class RequestParams {

    public final int cacheMode;
    public final int saveFlag;

    private RequestParams(Builder builder) {
        this.cacheMode = builder.cacheMode;
        this.saveFlag = builder.saveFlag;
    }

    public static class Builder {
        private int cacheMode;
        private int saveFlag;

        public Builder setCacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder setSaveFlag(int saveFlag) {
            this.saveFlag = saveFlag;
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
