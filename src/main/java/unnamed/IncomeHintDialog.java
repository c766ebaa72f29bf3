/*
 * Fixed-content dialog inflated from the income hint layout. Back presses and outside touches are
 * disabled, so the confirm button, which dismisses it, is the only way to close it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.bfb.R;

public class IncomeHintDialog extends BaseDialog {

    public IncomeHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_my_income_hint, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(IncomeHintDialog.this::onConfirmClick);
    }

    private void onConfirmClick(View clickedView) {
        dismiss();
    }
}
