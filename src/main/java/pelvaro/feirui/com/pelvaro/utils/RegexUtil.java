/*
 * Format checks for mobile numbers, passwords and e-mail addresses; each check returns false for
 * null instead of throwing.
 */
package pelvaro.feirui.com.pelvaro.utils;

import java.util.regex.Pattern;

public final class RegexUtil {

    /** 11 位手机号，以 1 开头 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 6-16 位的数字或字母组合 */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
