/*
 * One reply shape shared by any call that returns a single bean count: code and msg give the
 * status, and infor.amount holds the count as a whole number.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 回复里带一个投融豆数量：分享、邀请得到的奖励，或首次聊天要花的数量
 */
public class MountOfTRDBean {

    private int code;
    private String msg;
    private InforBean infor;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private int amount;

        public int getAmount() { return amount; }
    }
}
