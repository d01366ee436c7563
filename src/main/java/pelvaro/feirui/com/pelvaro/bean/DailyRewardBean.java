/*
 * The reward reply carries a status code, and its infor says whether this is the first login today
 * plus an integer amount. amount only means a reward when first_login is true.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 每日登录奖励
 */
public class DailyRewardBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        // 今天第一次登录才有奖励
        private boolean first_login;
        private int amount;

        public boolean isFirst_login() { return first_login; }

        public int getAmount() { return amount; }
    }
}
