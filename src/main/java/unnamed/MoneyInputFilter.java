/*
 * InputFilter that limits an EditText to non-negative amounts with at most two decimals and no
 * leading zeros, capped at a maximum of 45000.00 unless setMaxAmount changes it. Each edit is
 * applied to a copy of the current text and checked before Android commits it. Accepted edits pass
 * through unchanged, rejected ones leave the text as it was, and over-limit edits replace the text
 * with the cap.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.orhanobut.logger.Logger;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyInputFilter implements InputFilter {
    private static final String DOT = ".";
    private static final int DECIMAL_DIGITS = 2;
    private static final String ZERO = "0";
    /**
     * Accepts "0" or a number without a leading zero, optionally followed by a dot and up to two
     * digits. So "0.", "12." and "3.45" pass, while "012", ".5" and "1.234" fail.
     */
    Pattern amountPattern = Pattern.compile("^(0|[1-9]+[0-9]*)(\\.[0-9]{0,2})?$");
    private Double maxAmount = 45000.00;
    EditText editText;

    public MoneyInputFilter(EditText editText) {
        this.editText = editText;
    }

    public void setMaxAmount(Double max) {
        maxAmount = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Logger.i(String.format(Locale.getDefault(),
                "MoneyInputFilter [source:%s][start:%d][end:%d][dest:%s][dstart:%d][dend:%d]",
                source, start, end, dest, dstart, dend));
        final String source1 = source.toString();
        final String dest1 = dest.toString();
        // Deletions arrive as an empty source; returning an empty replacement lets them through.
        if (TextUtils.isEmpty(source1)) {
            return "";
        }
        // Builds the text as it would look after this edit, e.g. dest "12" with source "3" at
        // dstart = dend = 2 gives "123".
        String resultAmount = dest1.substring(0, dstart) + source1 + dest1.substring(dend);
        Matcher matcher = amountPattern.matcher(resultAmount);
        if (matcher.find()) {
            // Over the cap, the field is overwritten with the cap: typing 9 after "45000" gives
            // 450009, so the text becomes "45000.0", which is String.valueOf of the Double.
            // Returning "" drops the keystroke itself.
            if (Double.parseDouble(resultAmount) > maxAmount) {
                editText.setText(String.valueOf(maxAmount));
                editText.setSelection(String.valueOf(maxAmount).length());
                return "";
            } else {
                return source;
            }
        } else {
            // Returning the span being replaced keeps the original characters, so the text stays
            // unchanged.
            return dest.subSequence(dstart, dend);
        }
    }
}
