/*
 * Shows a 200dp-wide action menu for one message summary, with a do-not-disturb toggle and a
 * delete entry, each shown only when the summary's flags allow it. The constructor inflates the
 * layout, binds the entries from the summary and then configures the window. The touch listener
 * later reads rootLayout, which bindViews looks up. showAnchored dims the activity window to half
 * alpha and drops the menu beside the anchor, and the dismiss listener restores alpha to 1. Taps
 * on an entry go to MessagePopupListener together with the popup itself.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.message.entities.MsgSummaryInfo;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 消息中心的Item操作，浮窗样式
 */
public class MessageCentrePopup extends PopupWindow implements View.OnClickListener {

    private View contentView;

    private Activity activity;

    private MsgSummaryInfo msgInfo;

    LinearLayout rootLayout;

    private MessagePopupListener listener;

    public interface MessagePopupListener {
        void onNoDisturbClick(PopupWindow popupWindow);
        void onDeleteClick(PopupWindow popupWindow);
    }

    public MessageCentrePopup(Activity activity, MsgSummaryInfo msg, MessagePopupListener listener) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.message_centre_popup, null);
        this.activity = activity;
        this.msgInfo = msg;
        this.listener = listener;
        bindViews();
        setupWindow();
    }

    private void bindViews() {
        rootLayout = contentView.findViewById(com.umeng.R.id.root);

        TextView noDisturbing = contentView.findViewById(R.id.noDisturbing);
        noDisturbing.setOnClickListener(this);
        // The label offers to turn do-not-disturb on while push is open, and to cancel it
        // otherwise. The entry is hidden entirely when disturbSwitch is false.
        if (msgInfo.msg_have_openPush) {
            noDisturbing.setText("消息免打扰");
        } else {
            noDisturbing.setText("取消免打扰");
        }
        noDisturbing.setVisibility(msgInfo.disturbSwitch ? View.VISIBLE : View.GONE);
        // The divider between the two entries only appears when both of them are visible.
        contentView.findViewById(R.id.divider).setVisibility(msgInfo.deletable && msgInfo.disturbSwitch ? View.VISIBLE : View.GONE);
        View delete = contentView.findViewById(R.id.delete);
        delete.setOnClickListener(this);
        delete.setVisibility(msgInfo.deletable ? View.VISIBLE : View.GONE);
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
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger below the menu's bottom edge or beyond its left or right edge
                // closes it; the top edge is not checked. Returning true consumes every touch the
                // content view receives.
                int bottom = rootLayout.getBottom();
                int left = rootLayout.getLeft();
                int right = rootLayout.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom || x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void showAnchored(View anchor, int xoff, int yoff) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        // The menu shifts left by 170dp plus xoff pixels. With the 200dp width and xoff 0, its
        // right edge sits 30dp to the right of the anchor's left edge.
        showAsDropDown(anchor, -(SizeUtils.dp2px(170) + xoff), yoff);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noDisturbing:
                if (listener != null) {
                    // The listener receives this popup and may dismiss it; the popup does not
                    // close itself on an entry tap.
                    listener.onNoDisturbClick(this);
                }
                break;
            case R.id.delete:
                if (listener != null) {
                    listener.onDeleteClick(this);
                }
                break;
        }
    }
}
