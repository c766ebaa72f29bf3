/*
 * Callback receiving a FlowTagLayout together with its list of integer selections.
 */
package unnamed;

import com.app.bfb.base.widget.view.flow.FlowTagLayout;

import java.util.List;

public interface FlowTagSelectListener {
  void onItemsSelected(FlowTagLayout parent, List<Integer> selections);
}
