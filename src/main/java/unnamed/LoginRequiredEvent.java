package unnamed;

/**
 * Posted when the server says the session has expired; the user is logged out and asked to log in again.
 */
public class LoginRequiredEvent {
}
