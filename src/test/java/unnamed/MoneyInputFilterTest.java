/*
 * Checks MoneyInputFilter on an EditText, typing one character at a time: the filter keeps at most
 * two decimals, refuses a digit after a lone zero, and replaces an amount over 45000 with the
 * maximum.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoneyInputFilterTest {

    /**
     * The filter is built with the field it guards and a maximum of 45000.00, and it is the
     * field's only filter.
     */
    private EditText amountField() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        MoneyInputFilter filter = new MoneyInputFilter(editText);
        filter.setMaxAmount(45000.00);
        editText.setFilters(new InputFilter[]{filter});
        return editText;
    }

    @Test
    public void keepsAtMostTwoDecimalsAndNoLeadingZeros() {
        EditText editText = amountField();
        // Each character is appended separately, so the filter judges every insertion. The third
        // decimal 5 is refused, leaving 12.34.
        for (char c : "12.345".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        assertEquals("12.34", editText.getText().toString());

        editText.setText("0");
        editText.append("5");
        assertEquals("0", editText.getText().toString());
    }

    @Test
    public void anAmountOverTheMaximumBecomesTheMaximum() {
        EditText editText = amountField();
        // Appending 1 to 4500 would make 45001, over the maximum, and the field ends as "45000.0".
        editText.append("4500");
        editText.append("1");
        assertEquals("45000.0", editText.getText().toString());
    }
}
