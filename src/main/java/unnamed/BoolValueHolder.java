/*
 * Holds one boolean set at construction and returns it from a getter.
 */
package unnamed;

public class BoolValueHolder {
    private boolean flag;

    public BoolValueHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
