/*
 * Overrides three OrderItemBinder hooks to show or hide fields of an order row from an
 * OrderItemBean: a repayment time, the paid amount and a signed commission. Each hook hides its
 * TextView when the data it needs is missing, and otherwise sets the text and, for the commission,
 * the colour.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.app.bfb.R;
import com.app.bfb.order.entities.OrderItemBean;

public class OrderItemBinder2 extends OrderItemBinder {
    @Override
    public void hideView(TextView tvReturnTime, OrderItemBean info) {
        // The time appears only when updateTime is set and the commission is negative, such as
        // "-5"; a null commission hides it.
        if (!TextUtils.isEmpty(info.updateTime) && info.commission != null && info.commission.startsWith("-")) {
            tvReturnTime.setVisibility(View.VISIBLE);
            tvReturnTime.setText(String.format("还款时间：%s", info.updateTime));
        } else {
            tvReturnTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayAmount(TextView payAmount, OrderItemBean info) {
        // Team orders never show the paid amount, even when it is set.
        if (TextUtils.isEmpty(info.payAmount) || info.isTeam()) {
            payAmount.setVisibility(View.GONE);
        } else {
            payAmount.setVisibility(View.VISIBLE);
            payAmount.setText(String.format("付款¥%s", BigDecimalUtils.formatMoney(info.payAmount)));
        }
    }

    @Override
    public void showCommission(TextView payCommission, OrderItemBean info) {
        if (TextUtils.isEmpty(info.commission)) {
            payCommission.setVisibility(View.GONE);
        } else {
            payCommission.setVisibility(View.VISIBLE);
            String commission;
            int color;
            // Example: "-12.5" has every "-" removed, is formatted and is shown as "-¥" plus the
            // result in 333333. "3" or "+3" has any "+" removed, escaped because replaceAll takes
            // a regex, and is shown as "+¥" plus the result in FF4D4F.
            if (info.commission.startsWith("-")) {
                commission = "-¥" + BigDecimalUtils.formatMoney(info.commission.replaceAll("-", ""));
                color = ResourcesCompat.getColor(payCommission.getResources(), R.color._333333, null);
            } else {
                commission = "+¥" + BigDecimalUtils.formatMoney(info.commission.replaceAll("\\+", ""));
                color = ResourcesCompat.getColor(payCommission.getResources(), R.color._FF4D4F, null);
            }
            payCommission.setText(commission);
            payCommission.setTextColor(color);
        }
    }
}
