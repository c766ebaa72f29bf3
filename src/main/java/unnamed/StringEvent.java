/*
 * Event wrapping a single string value, posted through EventBus.
 */
package unnamed;

public class StringEvent {
    public String value;
    public StringEvent(String message) {
        this.value = message;
    }
}
