package unnamed;

/**
 * Build switches of the network layer.
 */
public final class BuildConfig {

    /**
     * Talk to the *.shopapi.example hosts over plain http (the local stand-in server) instead of https.
     */
    public static final boolean useHttp = true;

    /**
     * Resolve the API hosts through ErrorUtils' own Dns instead of the system resolver.
     */
    public static final boolean useCustomDns = false;

    /**
     * Show the User-Agent settings entry (a debug tool) in SettingActivity.
     */
    public static final boolean enableUaSetting = false;

    private BuildConfig() {
    }
}
