/*
 * Shows a 200dp-wide menu with a single delete entry and dims the activity window while it is
 * open. The constructor inflates the layout, finds the delete view and configures the window.
 * showAnchored halves the window alpha and drops the menu right-aligned to the anchor, and
 * dismissal restores alpha to 1. Tapping delete reports position 0 and this popup to the raw
 * ItemClickListener.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 消息中心的清空列表，浮窗样式
 */
public class MessageListPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;

    private ItemClickListener listener;

    private TextView deleteView;

    private Activity activity;

    public MessageListPopup(Activity activity, ItemClickListener listener) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.message_list_popup, null);
        this.activity = activity;
        this.listener = listener;
        bindViews();
        setupWindow();
    }

    private void bindViews() {
        deleteView = contentView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
    }

    private void setupWindow() {
        setContentView(contentView);
        setWidth(SizeUtils.dp2px(200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bounds come from the delete view, so lifting a finger below it or beside it
                // closes the menu; the top edge is not tested. Returning false does not consume
                // the touch.
                int bottom = deleteView.getBottom();
                int left = deleteView.getLeft();
                int right = deleteView.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom || x < left || x > right) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The showAsDropDown overload that takes a gravity exists from API 19, hence the KITKAT
     * target. Gravity.RIGHT aligns the menu with the anchor's right edge before the offsets are
     * applied.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showAnchored(View anchor, int xoff, int yoff) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        showAsDropDown(anchor, xoff, yoff, Gravity.RIGHT);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // There is only one entry, so the position is always 0 and the item argument is the
            // popup itself.
            listener.onItemClick(0, this);
        }
    }
}
