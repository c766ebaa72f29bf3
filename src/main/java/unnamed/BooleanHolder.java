/*
 * Holds one boolean in a public mutable field, so code sharing the reference sees each change.
 */
package unnamed;

public class BooleanHolder {
    public boolean value;
    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
