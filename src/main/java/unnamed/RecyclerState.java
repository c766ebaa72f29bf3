/*
 * Both fields are public and reassignable, so a list and an int position can travel as one value.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 保存RecyclerView及对应的位置
 */

public class RecyclerState {

    public RecyclerView recyclerView;

    public int position;

    public RecyclerState(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }
}
