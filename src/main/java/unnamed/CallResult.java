package unnamed;

/**
 * Outcome of a community/share step handed to the screen: status, a message to show on failure,
 * the data on success and, for paged lists, whether more pages follow.
 */
public class CallResult<T> {

    public enum Status {SUCCESS, FAILURE, NEED_AUTH, PROCESSING}

    public Status status;
    public String message;
    public T data;
    public boolean hasMore;
}
