/*
 * The WeChat login reply. code and msg report the result, and infor is the WeChat user, whose
 * mobile shows whether an account is bound.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.io.Serializable;

/**
 * 微信登录的回复：infor 是这个微信用户；已绑定账号时带着账号的手机号
 */
public class WxLoginBean {

    private int code;
    private String msg;
    private InforBean infor;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public InforBean getInfor() { return infor; }

    /**
     * 微信用户（未绑定时作为 wxInfo 交给绑定手机号的页面）
     */
    public static class InforBean implements Serializable {
        private String wx_id;
        private String nickname;
        // 未绑定手机号时为空
        private String mobile;

        public String getWx_id() { return wx_id; }

        public String getMobile() { return mobile; }
    }
}
