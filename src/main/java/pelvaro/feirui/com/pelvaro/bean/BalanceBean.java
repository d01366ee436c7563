/*
 * One currency and its amount, both kept as strings, so any arithmetic must parse value first.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 钱包里一种货币的余额（"TRD" 投融豆，"CNY" 人民币）
 */
public class BalanceBean {

    private String currency;
    private String value;

    public String getCurrency() { return currency; }

    public String getValue() { return value; }
}
