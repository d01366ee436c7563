/*
 * String keys used as POST form field names and as Bundle keys. The server and the receiving
 * screens read these exact strings, so editing a value renames the field wherever the constant is
 * used. MOBILE and EMAIL hold the same text as the constants of the same name in ConstantUtil.
 */
package pelvaro.feirui.com.pelvaro.utils;

/**
 * 表单字段名和页面间传递的 Bundle 键
 */
public final class ParamUtil {

    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";
    public static final String PAGE = "page";
    public static final String TYPE = "type";
    public static final String ALBUM_ID = "album_id";
    public static final String TIME = "time";
    public static final String RECOMMEND = "recommend";
    public static final String POSITION = "position";
    public static final String REAL_NAME = "real_name";
    public static final String WX_NUMBER = "wx_number";
    public static final String EMAIL = "email";
    public static final String AGENT_NAME = "agent_name";
    public static final String INDUSTRY = "industry";
    public static final String ROUNDS = "rounds";
}
