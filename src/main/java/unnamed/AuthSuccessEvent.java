package unnamed;

/**
 * Posted after the user authorised Taobao (Baichuan) in the app; subscribers refresh what depends on it.
 */
public class AuthSuccessEvent {
}
