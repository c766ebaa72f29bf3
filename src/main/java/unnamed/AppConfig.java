/*
 * Keeps one eagerly created shared instance whose public token field any class may reassign.
 */
package unnamed;

public class AppConfig {
    private static AppConfig instance = new AppConfig();

    /**
     * 令牌信息
     */
    public String token = "";

    private AppConfig() {

    }

    public static AppConfig getInstance() {
        return instance;
    }
}
