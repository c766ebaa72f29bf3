package unnamed;

/**
 * A search keyword typed in the team search box, for the result tab at {@code position}.
 */
public class KeywordEvent {
    private final String keyword;
    private final int position;

    public KeywordEvent(String keyword, int position) {
        this.keyword = keyword;
        this.position = position;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPosition() {
        return position;
    }
}
