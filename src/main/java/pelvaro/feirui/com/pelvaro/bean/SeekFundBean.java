/*
 * Investor search pages. InforBean calls its page number curpage rather than current_page, so it
 * cannot reuse PageBean and declares has_more and data itself. Each DataBean is one investor card:
 * userId identifies the investor, and region, industry and round are display strings rather than
 * codes.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 投资人列表（按 curpage 分页）
 */
public class SeekFundBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private int curpage;
        private boolean has_more;
        private List<DataBean> data;

        public int getCurpage() { return curpage; }

        public boolean isHas_more() { return has_more; }

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private int userId;
            private String name;
            private String company;
            private String position;
            private String region;
            private String industry;
            private String round;
            private String portrait;

            public int getUserId() { return userId; }

            public String getName() { return name; }

            public String getCompany() { return company; }

            public String getPosition() { return position; }

            public String getRegion() { return region; }

            public String getIndustry() { return industry; }

            public String getRound() { return round; }

            public String getPortrait() { return portrait; }
        }
    }
}
