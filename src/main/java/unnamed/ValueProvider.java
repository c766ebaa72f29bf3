/*
 * Package-private picker data type that exposes one option value through getValue.
 */
package unnamed;

/**
 * 提供选项的值
 */
interface ValueProvider extends PickerData {

    Object getValue();
}
