package unnamed;

/**
 * Reply data of POST /app/v2/bind_quick_login (binding a WeChat/QQ account): the server's message.
 */
public class UserResult {

    /**
     * The only reply field this type keeps.
     */
    public String message;
}
