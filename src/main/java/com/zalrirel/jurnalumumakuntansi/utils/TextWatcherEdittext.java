/*
 * Formats the number typed into one EditText with comma thousands separators as the user types.
 * pakai attaches a watcher that rewrites the text through getDecimalFormattedString.
 * trimCommaOfString strips the commas again to give a plain number string.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class TextWatcherEdittext {
    private EditText et;
    private Context context;

    public TextWatcherEdittext(Context context, EditText et) {
        this.context = context;
        this.et = et;
    }

    public void pakai() {
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The watcher is detached while rewriting so the setText calls below do not
                    // re-enter this method; it is re-attached on both the normal path and the
                    // exception path.
                    et.removeTextChangedListener(this);
                    String value = et.getText().toString();
                    if (value != null && !value.equals("")) {
                        if (value.startsWith(".")) {
                            // A lone dot typed first becomes 0.
                            et.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            // A leading zero not followed by a dot, as in 05, clears the field
                            // instead of keeping the zero.
                            et.setText("");
                        }
                        // Reads the text again because the checks above may have replaced it; old
                        // commas are dropped before regrouping, so 1,2345 becomes 12,345.
                        String withoutCommas = et.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            et.setText(getDecimalFormattedString(withoutCommas));
                        et.setSelection(et.getText().toString().length());
                    }
                    et.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    et.addTextChangedListener(this);
                }

            }
        };
        et.addTextChangedListener(textWatcher);
    }

    /**
     * Walks the integer part from right to left, putting a comma before each third digit, then
     * appends the fraction, so 1234567.89 gives 1,234,567.89. A trailing dot, as in 12., leaves a
     * single token, so the dot is kept and 12. stays 12. while typing.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer tokens = new StringTokenizer(value, ".");
        String integerPart = value;
        String fraction = "";
        if (tokens.countTokens() > 1) {
            integerPart = tokens.nextToken();
            fraction = tokens.nextToken();
        }
        String formatted = "";
        int i = 0;
        int j = -1 + integerPart.length();
        if (integerPart.charAt(-1 + integerPart.length()) == '.') {
            j--;
            formatted = ".";
        }
        for (int k = j; ; k--) {
            if (k < 0) {
                if (fraction.length() > 0)
                    formatted = formatted + '.' + fraction;
                return formatted;
            }
            if (i == 3) {
                formatted = "," + formatted;
                i = 0;
            }
            formatted = integerPart.charAt(k) + formatted;
            i++;
        }
    }

    /**
     * Strips every comma, so 1,234.5 becomes 1234.5, ready for parsing.
     */
    public static String trimCommaOfString(String string) {
        String returnString;
        if (string.contains(",")) {
            returnString = string.replace(",", "");
        } else {
            returnString = string;
        }
        return returnString;
    }
}
