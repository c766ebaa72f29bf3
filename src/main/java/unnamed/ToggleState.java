/*
 * Holds one boolean in a public field that stays writable after construction.
 */
package unnamed;

public class ToggleState {
    public boolean value;

    public ToggleState(boolean value) {
        this.value = value;
    }
}
