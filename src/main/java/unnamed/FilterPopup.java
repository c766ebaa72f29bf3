/*
 * Shows a full-width popup with three filter choices: all, valid and invalid. Tapping a choice
 * only highlights it, and the confirm button commits it. On confirm, the highlighted view becomes
 * selectedView, and its filter string goes to the FilterListener together with the popup, so the
 * listener can close it. Any dismissal re-highlights selectedView, so choices tapped but never
 * confirmed are discarded before the next showing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.bfb.R;

public class FilterPopup extends PopupWindow implements View.OnClickListener {

    /**
     * selectedView holds the last confirmed choice, while the isSelected state of the three option
     * views holds the pending, unconfirmed one.
     */
    private View allView, validView, invalidView, selectedView;
    private FilterListener listener;

    public interface FilterListener {
        void onFilterConfirmed(String filter, PopupWindow popupWindow);
    }

    public FilterPopup(Activity context, int height, FilterListener listener) {
        super(context);
        this.listener = listener;
        initView(context, height);
    }

    private void initView(Activity context, int height) {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_subteam_list_filter, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        // Every dismissal restores the highlight to the committed choice, whether it comes from
        // cancel, the root area or the listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                selectView(selectedView);
            }
        });
        v.findViewById(R.id.root).setOnClickListener(this);
        // ll_filter has no case in onClick, so taps on it reach the listener and then do nothing.
        v.findViewById(R.id.ll_filter).setOnClickListener(this);
        allView = v.findViewById(R.id.tv_all);
        allView.setOnClickListener(this);
        validView = v.findViewById(R.id.tv_valid);
        validView.setOnClickListener(this);
        invalidView = v.findViewById(R.id.tv_invalid);
        invalidView.setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
        selectedView = allView;
        selectView(selectedView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
            case R.id.tv_valid:
            case R.id.tv_invalid:
                selectView(view);
                break;
            case R.id.root:
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                // Maps the highlighted option to the filter text: all gives an empty string, valid
                // gives "valid" and invalid gives "invalid". The popup itself stays open here.
                String str = "";
                if (allView.isSelected()) {
                    str = "";
                    selectedView = allView;
                } else if (validView.isSelected()) {
                    selectedView = validView;
                    str = "valid";
                } else if (invalidView.isSelected()) {
                    selectedView = invalidView;
                    str = "invalid";
                }
                if (listener != null) {
                    listener.onFilterConfirmed(str, this);
                }
        }
    }

    /**
     * Clears all three options before marking select, so at most one of them is highlighted at a
     * time.
     */
    private void selectView(View select) {
        allView.setSelected(false);
        validView.setSelected(false);
        invalidView.setSelected(false);
        select.setSelected(true);
    }
}
