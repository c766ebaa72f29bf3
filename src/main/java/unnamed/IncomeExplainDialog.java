/*
 * Non-cancellable dialog that shows a RemainingSumInfo's commission income and other income as yen
 * amounts, and closes only through its confirm button. The info passed to the constructor is first
 * read in onCreate, so it and both income strings must be non-null by the time the dialog is
 * shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.wallet.entities.RemainingSumInfo;

public class IncomeExplainDialog extends BaseDialog {
    private RemainingSumInfo incomeInfo;

    public IncomeExplainDialog(@NonNull Context context, RemainingSumInfo info) {
        super(context);
        incomeInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_my_income_explain, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) contentView.findViewById(R.id.tv_order_income)).setText(formatIncome(incomeInfo.commissionIncome));
        ((TextView) contentView.findViewById(R.id.tv_else_income)).setText(formatIncome(incomeInfo.otherIncome));
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(IncomeExplainDialog.this::onConfirmClick);
    }

    private void onConfirmClick(View clickedView) {
        dismiss();
    }

    /**
     * A leading minus is stripped before formatting and put back in front of the yen sign, so
     * "-12.5" becomes "-¥" plus the formatted "12.5". Negative amounts use the range variant with
     * 2 as its last argument; other amounts use the plain sized-text variant.
     */
    private CharSequence formatIncome(String income) {
        if (income.startsWith("-")) {
            return ShopSpanFactory.createSizedTextRange(10, "-\u00a5" + BigDecimalUtils.formatMoney(income.substring(1)), 2);
        }
        return ShopSpanFactory.createSizedText(10, "\u00a5" + BigDecimalUtils.formatMoney(income));
    }
}
