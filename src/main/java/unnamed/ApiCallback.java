package unnamed;

/**
 * Answer of one server call made through ApiManager: onSuccess with the parsed body, or onFailure
 * with a message the screen can show (see ErrorUtils.toErrorMessage).
 */
public interface ApiCallback<T> {

    void onSuccess(T result);

    void onFailure(String msg);
}
