/*
 * Shows an informational dialog that closes only through its confirm button, because both
 * back-press and outside touches are disabled.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.bfb.R;

public class JdPlusHintDialog extends BaseDialog {

    public JdPlusHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_hint_jd_plus, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initLayout(view);
    }

    private void initLayout(View view) {
        view.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);

    }

    /**
     * Dismissing here is the only way out of this dialog.
     */
    private void onConfirmClick(View v) {
        dismiss();
    }

}
