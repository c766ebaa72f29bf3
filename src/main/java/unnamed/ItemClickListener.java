/*
 * Callback for a tap on a list item, giving its position and the item itself.
 */
package unnamed;

public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
