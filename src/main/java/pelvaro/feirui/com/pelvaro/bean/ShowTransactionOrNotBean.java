/*
 * A reply code plus one boolean. transaction defaults to false, so the entry stays hidden when the
 * reply omits it.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 是否显示交易入口
 */
public class ShowTransactionOrNotBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private boolean transaction;

        public boolean isTransaction() { return transaction; }
    }
}
