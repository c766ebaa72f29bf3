package unnamed;

/**
 * Hands the platform tab ({@code form}) and keyword of a search result page back to the search page.
 */
public class SeekFormEvent {
    public final int form;
    public final String keyword;

    public SeekFormEvent(int form, String keyword) {
        this.form = form;
        this.keyword = keyword;
    }
}
