package unnamed;

/**
 * Asks {@link ClipboardWatcher} to read the clipboard now.
 */
public class ClipboardEvent {
}
