package unnamed;

/**
 * Posted after a third-party account (QQ / WeChat) was bound to the user's account.
 */
public class BindingChangedEvent {
}
