/*
 * Shows a year-month wheel picker that runs from a fixed lower bound up to today and starts at the
 * month given by a dash-separated date string. Every selection goes straight to the caller's
 * OnDateSelectedListener. Tapping outside the content area dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

public class DatePickDialog extends BaseDialog {

    private final String date;
    private final OnDateSelectedListener listener;

    public DatePickDialog(@NonNull Context context, String date, OnDateSelectedListener listener) {
        super(context);
        this.date = date;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_pick, null);
        setContentView(view);
        setCancelable(true);

        initLayout(view);
    }

    private void initLayout(View view) {
        // Taps on the outer root close the dialog. The inner content gets a no-op listener, so
        // taps inside it are consumed instead of reaching the root.
        view.findViewById(com.umeng.R.id.root).setOnClickListener(this::onRootClick);
        view.findViewById(R.id.cl).setOnClickListener(DatePickDialog::onBlankClick);

        DateWheelLayout dwl = view.findViewById(R.id.dwl);
        dwl.setResetWhenLinkage(false);
        dwl.setRange(DateEntity.target(2018, 12, 1), DateEntity.today());
        dwl.setDateFormatter(new UnitDateFormatter());
        // The date must begin with two dash-separated integers, year then month, and the day is
        // always set to 1. A missing dash or a non-numeric part throws here, when the dialog is
        // created.
        dwl.setDefaultValue(DateEntity.target(Integer.parseInt(date.split("-")[0]),
                Integer.parseInt(date.split("-")[1]), 1));
        // Selections go to the caller directly, and the dialog does not dismiss itself after a
        // pick.
        dwl.setOnDateSelectedListener(listener);
    }

    private static void onBlankClick(View v) {

    }

    private void onRootClick(View v) {
        dismiss();
    }

}
