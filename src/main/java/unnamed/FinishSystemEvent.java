package unnamed;

/**
 * Asks the main screen to close the app (e.g. the user refused a forced update).
 */
public class FinishSystemEvent {
}
