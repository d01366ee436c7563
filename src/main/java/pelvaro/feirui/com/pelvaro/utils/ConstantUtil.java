/*
 * Shared constant values. The strings are preference file names and keys and extra keys, so
 * changing one leaves values saved or sent under the old text unreachable.
 */
package pelvaro.feirui.com.pelvaro.utils;

/**
 * 常量：偏好文件和键、页面间的 extra 键、EventBus 事件、微信支付参数
 */
public final class ConstantUtil {

    // 登录信息偏好文件及其键
    public static final String LOGIN_CONFIG = "login_config";
    public static final String HAS_LOGIN = "has_login";
    public static final String MOBILE = "mobile";
    public static final String XIAOMISHUID = "xiaomishu_id";

    // 编辑个人信息时传递的 extra 键
    public static final String EMAIL = "email";
    public static final String USERNAME = "username";
    public static final String OWN_INTRODUCTION = "own_introduction";

    // EventBus 事件
    public static final int EVENT_BASE_INFO_CHANGED = 1;
    public static final int EVENT_COURSE_PURCHASED = 2;
    public static final int EVENT_HOMEPAGE_INFO_REFRESHED = 3;
    public static final int EVENT_PROJECT_DELETED = 4;
    public static final int EVENT_RECHARGE_SUCCESS = 5;
    public static final int EVENT_WX_SHARE_SUCCESSFUL = 6;

    // 下拉刷新、上拉加载结束的延时(毫秒)
    public static final int MILLISECOND_OF_REFRESH = 500;

    // 微信支付：应用 id、商户号和商户密钥由设置给出
    public static final String WE_CHAT_APP_ID = System.getProperty("pelvaro.wechat.app_id", "");
    public static final String WE_CHAT_MCH_ID = System.getProperty("pelvaro.wechat.mch_id", "");
    public static final String WE_CHAT_MCH_SECRET_KEY = System.getProperty("pelvaro.wechat.mch_key", "");
}
