/*
 * Input filter for money fields. The parent, built unsigned and with decimals allowed, filters the
 * characters, and this class then rejects any edit that would leave more decimals than digits
 * allows.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * 金额输入：只收数字和一个小数点，小数最多 digits 位（默认 2 位）。
 */
public class MoneyValueFilter extends DigitsKeyListener {

    private int digits = 2;

    public MoneyValueFilter() {
        super(false, true);
    }

    public MoneyValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        CharSequence input = filtered != null ? filtered : source.subSequence(start, end);
        // Rebuilds the text as it would be after the edit. With digits 2, typing "45" at the end
        // of "12.3" gives "12.345"; the dot is at index 2, so 6 - 2 - 1 = 3 decimals exceed 2 and
        // the whole edit is rejected.
        String result = dest.subSequence(0, dstart).toString() + input + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > digits) {
            return "";
        }
        return filtered;
    }
}
