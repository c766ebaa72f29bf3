package unnamed;

/**
 * Posted after the bound mobile number changed; the "Me" page reloads the user info.
 */
public class RefreshUserInfoEvent {
}
