/*
 * Shows the order-privacy hint dialog, which closes only through its confirm button.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.bfb.R;

/**
 * 设置订单隐私提示
 */

public class OrderPrivacyDialog extends BaseDialog{
    public OrderPrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the field inherited from BaseDialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_order_privacy_hint, null);
        setContentView(view);
        // Back presses and outside taps are both ignored, leaving tv_confirm as the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v->onConfirmClicked(v));
    }

    private void onConfirmClicked(View v) {
        dismiss();
    }
}
