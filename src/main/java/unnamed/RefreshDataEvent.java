package unnamed;

/**
 * Posted after the user changed account data (nickname, QQ, referrer, privacy switches...);
 * the settings screens reload the user info.
 */
public class RefreshDataEvent {
}
