/*
 * Rounds half up to a fixed number of decimals and prints the result without trailing zeros or
 * exponent notation.
 */
package pelvaro.feirui.com.pelvaro.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtil {

    /**
     * 四舍五入保留 digits 位小数并去掉末尾的 0，例如 (0.1000, 4) → "0.1"，(0.00001, 4) → "0"。
     */
    public static String formatDouble(double value, int digits) {
        // Double.toString keeps 2.345 as "2.345", so formatDouble(2.345, 2) rounds to 2.35.
        BigDecimal result = new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP);
        if (result.signum() == 0) {
            return "0";
        }
        return result.stripTrailingZeros().toPlainString();
    }
}
