package unnamed;

/**
 * Posted when the user edited the tail text appended to shared goods.
 */
public class EditShareTailEvent {
    /**
     * Final, so every subscriber reads the text the event was posted with.
     */
    private final String shareTail;

    public EditShareTailEvent(String shareTail) {
        this.shareTail = shareTail;
    }

    public String getShareTail() {
        return shareTail;
    }
}
