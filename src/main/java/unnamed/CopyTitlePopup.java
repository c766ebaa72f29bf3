/*
 * Floats a small 80 by 35 dp label above an anchor view; tapping it forwards the click to the
 * caller's listener and closes the popup. initView sets the label's size, and showAt reuses the
 * same sizes to center the popup and lift it above the anchor.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;

public class CopyTitlePopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View.OnClickListener clickListener;

    public CopyTitlePopup(Activity activity, View.OnClickListener clickListener) {
        super();
        this.activity = activity;
        this.clickListener = clickListener;

        initView();
    }

    private void initView() {
        TextView textView = new TextView(activity);
        textView.setText(R.string.copy_commodity_title);
        textView.setTextSize(14);
        textView.setTextColor(activity.getResources().getColor(R.color._ffffff));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, DensityUtils.dp2px(6f), 0, 0);
        textView.setIncludeFontPadding(false);
        textView.setWidth(DensityUtils.dp2px(80f));
        textView.setHeight(DensityUtils.dp2px(35f));
        textView.setBackgroundResource(R.mipmap.img_bg_copy_title);
        textView.setOnClickListener(this);
        setContentView(textView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background lets outside touches close the popup while the label's image
        // background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap does nothing and the popup stays open.
        if (clickListener != null) {
            clickListener.onClick(v);
            dismiss();
        }
    }

    public void showAt(View anchor) {
        // Offsets are in pixels from the anchor's bottom-left corner: x centers the 80 dp label,
        // e.g. a 120 px anchor with an 80 px label gives (120-80)/2 = 20; y moves up by the anchor
        // height plus the label height so the label sits right above the anchor.
        showAsDropDown(anchor, (anchor.getWidth() - DensityUtils.dp2px(80f)) / 2, -anchor.getHeight() - DensityUtils.dp2px(35f));
    }
}
