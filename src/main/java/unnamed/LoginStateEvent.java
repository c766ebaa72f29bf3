package unnamed;

/**
 * Posted when the user logged in ({@code loggedIn} true) or out (false).
 */
public class LoginStateEvent {
    public final boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
