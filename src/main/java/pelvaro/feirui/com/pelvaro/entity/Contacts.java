/*
 * One phone contact built from name, mobile and uri. canSendSms is not a constructor argument, so
 * it starts at 0, which is the may-invite case until setCanSendSms marks it 1 or 2.
 */
package pelvaro.feirui.com.pelvaro.entity;

/**
 * 通讯录里的一个联系人。canSendSms：1 已注册，2 已邀请，其他可发送邀请。
 */
public class Contacts {

    private String name;
    private String mobile;
    private String uri;
    private int canSendSms;

    public Contacts(String name, String mobile, String uri) {
        this.name = name;
        this.mobile = mobile;
        this.uri = uri;
    }

    public String getName() { return name; }

    public String getMobile() { return mobile; }

    public String getUri() { return uri; }

    public int getCanSendSms() { return canSendSms; }

    public void setCanSendSms(int canSendSms) { this.canSendSms = canSendSms; }
}
