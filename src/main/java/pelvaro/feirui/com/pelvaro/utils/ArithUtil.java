/*
 * Exact decimal add, subtract and multiply on doubles, done with BigDecimals built from
 * Double.toString. For example, add(0.1, 0.2) computes 0.1 + 0.2 = 0.3 exactly and returns 0.3.
 */
package pelvaro.feirui.com.pelvaro.utils;

import java.math.BigDecimal;

/**
 * 精确的加减乘运算：double 先转成十进制字符串再计算，避免 0.1 + 0.2 之类的二进制误差。
 */
public final class ArithUtil {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Returns the BigDecimal without rounding, unlike add and sub, which return doubles.
     */
    public static BigDecimal mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2)));
    }
}
