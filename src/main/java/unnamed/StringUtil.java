package unnamed;

public class StringUtil {

    /** Null, empty or only whitespace. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
