/*
 * Shows a confirmation dialog that can't be cancelled and has two buttons. Each button press goes
 * to the supplied DialogClickListener together with the dialog itself, so the listener decides
 * whether and when to dismiss it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.bfb.R;

public class ClearHistoryDialog extends BaseDialog {

    private DialogClickListener listener;

    public ClearHistoryDialog(@NonNull Context context, DialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_search_history, null);
        setContentView(view);
        // Back-press cannot close the dialog, so the user has to answer through one of the two
        // buttons.
        setCancelable(false);

        initLayout(view);
    }

    private void initLayout(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);

    }

    private void onCancelClick(View v) {
        // A null listener is tolerated, but then neither button does anything and the dialog stays
        // open.
        if (listener != null) {
            listener.onNegativeClick(this);
        }
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onPositiveClick(this);
        }
    }

}
