/*
 * Shows a confirm/cancel hint dialog that can also reveal copy and save text views, and passes
 * both button taps to a DialogClickListener. It cannot be closed by touching outside, and it never
 * dismisses itself; the listener receives the dialog and decides what to do.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.bfb.R;

public class ShareHintDialog extends BaseDialog implements View.OnClickListener {


    private final boolean showCopy;
    private final boolean showSave;
    private final DialogClickListener listener;

    public ShareHintDialog(Context context, boolean showCopy, boolean showSave, DialogClickListener listener) {
        super(context);
        this.showCopy = showCopy;
        this.showSave = showSave;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_wechat_circle_hint2);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        // The flags only turn views on. When a flag is false, its view keeps whatever visibility
        // the layout gives it.
        if (showCopy) {
            findViewById(R.id.tv_copy).setVisibility(View.VISIBLE);
        }
        if (showSave) {
            findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // With a null listener both buttons do nothing, so the dialog stays open.
                if (listener!=null){
                    listener.onPositiveClick(ShareHintDialog.this);
                }
                break;
            case R.id.tv_cancel:
                if (listener!=null){
                    listener.onNegativeClick(ShareHintDialog.this);
                }
                break;
        }
    }
}
