/*
 * Wallet history as an unpaged list of entries, each with a description, time, currency type,
 * status code and amount. amount stays a string whose unit comes from type: with "TRD" the figure
 * counts 投融豆, and with anything else it counts yuan.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 消费记录
 */
public class ConsumeRecordBean {

    private List<InforBean> infor;

    public List<InforBean> getInfor() { return infor; }

    public static class InforBean {
        private String description;
        private String time;
        // "TRD" 投融豆，其他是元
        private String type;
        // 1 充值，2 奖励，3 消费
        private int status;
        private String amount;

        public String getDescription() { return description; }

        public String getTime() { return time; }

        public String getType() { return type; }

        public int getStatus() { return status; }

        public String getAmount() { return amount; }
    }
}
