/*
 * Immutable key and value pair for a WeChat Pay parameter. Both fields are final and are set only
 * in the constructor.
 */
package pelvaro.feirui.com.pelvaro.entity;

/**
 * 微信支付的一个参数（键值对），用于签名和拼 xml
 */
public class WeChatParams {

    private final String key;
    private final String value;

    public WeChatParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
