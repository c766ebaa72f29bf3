/*
 * Input helpers for EditText: a watcher that keeps a phone number in the layout "XXX XXXX XXXX", a
 * filter that blocks typed spaces, and a seven-character ellipsis for nicknames. The watcher
 * decides by text length and by where the spaces sit, checked by isFullPhoneFormat and
 * isPartialPhoneFormat, and rebuilds the text from its digits whenever the layout is off.
 */
package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtils {

    private static final String SPACE = " ";

    /**
     * 格式化手机号输入，满足格式"135 5555 5555"
     */
    public static void formatPhoneInput(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText inside afterTextChanged calls this watcher again; each rewrite produces
                // text that passes its own branch's check, which ends the recursion. Every rewrite
                // also moves the cursor to the end.
                String editable = s.toString();
                int length = editable.length();
                // Three bands by length: exactly 13 is checked for the full layout, 4 to 12 are
                // checked and regrouped, and anything longer is cut to 13 characters, which the
                // next pass then checks.
                if (length == 13) {
                    //判断满足 135 5555 5555 （只考虑删除操作）
                    if (!isFullPhoneFormat(editable)) {
                        // Example: "135 55555 555" has spaces at 3 and 9, so its eleven digits are
                        // regrouped as "135 5555 5555".
                        String phone = editable.replace(SPACE, "");
                        if (phone.length() > 11) phone = phone.substring(0, 11);
                        String num = phone.length() > 7 ? phone.substring(0, 3) + SPACE + phone.substring(3, 7) + SPACE + phone.substring(7) : phone.length() > 3 ? phone.substring(0, 3) + SPACE + phone.substring(3) : phone;
                        editText.setText(num);
                        editText.setSelection(editText.length());
                    }
                } else if (length < 13) {
                    if (length >= 9) {
                        //判断满足 135 5555 555（前缀 + 5个数字，只考虑输入和删除）
                        if (!isFullPhoneFormat(editable)) {
                            // Example: typing a ninth character into "135 5555" gives "135 55555",
                            // which fails the full check, so the eight digits become "135 5555 5".
                            String phone = editable.replace(SPACE, "");
                            if (phone.length() > 7) {
                                String num = phone.substring(0, 3) + SPACE + phone.substring(3, 7) + SPACE + phone.substring(7, phone.length());
                                editText.setText(num);
                            } else {
                                String num = phone.substring(0, 3) + SPACE + phone.substring(3, phone.length());
                                editText.setText(num);
                            }
                            editText.setSelection(editText.length());
                        } else {
                            if (length == 9) {
                                //删除或输入第10个字符
                                String num;
                                // In this branch the second space sits at index 8, so a
                                // nine-character text ends in that space, as after deleting the
                                // last digit of "135 5555 5"; it is trimmed to "135 5555".
                                if (editable.substring(8).equals(SPACE))
                                    // 135 5555 5555 ||
                                    // 删除字符，考虑细节，此时删除字符串末尾的一个空格

                                    num = editable.substring(0, 8);
                                else
                                    num = editable.substring(0, 8) + SPACE + editable.substring(8);
                                editText.setText(num);
                                editText.setSelection(editText.length());
                            }
                        }
                    } else if (length >= 4) {
                        //判断满足 135 555（前缀 + 2个数字，只考虑输入和删除）
                        if (!isPartialPhoneFormat(editable)) {
                            // Example: typing the fourth digit gives "1355", which has no space at
                            // 3 and becomes "135 5".
                            String phone = editable.replace(SPACE, "");
                            String num = phone;
                            if (phone.length() > 3) {
                                num = phone.substring(0, 3) + SPACE + phone.substring(3);
                            }
                            editText.setText(num);
                            editText.setSelection(editText.length());
                        } else {
                            if (length == 4) {
                                //删除或输入第5个字符
                                String num;
                                // "135 " appears after deleting the digit of "135 5", so one
                                // backspace removes both the digit and the separator.
                                if (editable.substring(3).equals(SPACE))
                                    // 135  ||
                                    // 删除了字符，考虑细节，此时删除字符串末尾的一个空格
                                    num = editable.substring(0, 3);
                                else
                                    num = editable.substring(0, 3) + SPACE + editable.substring(3);
                                editText.setText(num);
                                editText.setSelection(editText.length());
                            }
                        }
                    } else {
                        //不检测前缀小于4个字符
                    }
                } else {
                    //超出位数，不允许输入
                    editText.setText(editable.substring(0, 13));
                    editText.setSelection(editText.length());
                }
            }
        });
    }

    public static void limitSpaceInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Blocks only when the inserted text is exactly one space, so pasted text
                // containing spaces still gets through; setFilters also replaces any filters
                // already on the view.
                if (source.equals(SPACE)) {
                    return "";
                }
                return null;
            }
        }});
    }

    private static boolean isFullPhoneFormat(String num) {
        int firstIndex = num.indexOf(SPACE);
        int secondIndex = num.indexOf(SPACE, firstIndex + 1);
        int thirdIndex = num.indexOf(SPACE, secondIndex + 1);
        // True only for exactly two spaces at indexes 3 and 8; text with no space fails because
        // firstIndex is then -1.
        return thirdIndex == -1 && secondIndex == 8 && firstIndex == 3;
    }

    private static boolean isPartialPhoneFormat(String num) {
        int firstIndex = num.indexOf(SPACE);
        int secondIndex = num.indexOf(SPACE, firstIndex + 1);
        // True only for a single space at index 3.
        return secondIndex == -1 && firstIndex == 3;
    }

    /**
     * 专门用于昵称的  文本过长的展示
     */
    public static String ellipsize(final String text) {
        String name = text;
        if (text.length() > 7) {
            // Keeps the first seven characters and appends U+2026, so "ABCDEFGHIJ" becomes
            // "ABCDEFG…"; seven or fewer characters are returned as they are.
            name = text.substring(0, 7) + '\u2026';
        }
        return name;
    }
}
