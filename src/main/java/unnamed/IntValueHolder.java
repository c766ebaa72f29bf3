/*
 * Holds one int set at construction and returns it from a getter.
 */
package unnamed;

public class IntValueHolder {
    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
