package unnamed;

public class TimeUtils {

    /** Now as a Unix timestamp in seconds. */
    public static int currentTimestampSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
}
