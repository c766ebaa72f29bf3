/*
 * Callback for a tap on one child view of a FlowTagLayout, with its position.
 */
package unnamed;

import android.view.View;

import com.app.bfb.base.widget.view.flow.FlowTagLayout;

public interface FlowTagItemClickListener {
  void onItemClick(FlowTagLayout parent, View view, int position);
}
