package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 成功案例（分页）；活动报名的回复也按它读 code 和 msg
 */
public class SuccessCaseBean {

    private int code;
    private String msg;
    private InforBean infor;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private int current_page;
        private boolean has_more;
        private List<DataBean> data;

        public int getCurrent_page() { return current_page; }

        public boolean isHas_more() { return has_more; }

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String title;
            private String title_pic;
            private String industry;
            private String introduce;
            private String location;
            private String news_link;

            public String getTitle() { return title; }

            public String getTitle_pic() { return title_pic; }

            public String getIndustry() { return industry; }

            public String getIntroduce() { return introduce; }

            public String getLocation() { return location; }

            public String getNews_link() { return news_link; }
        }
    }
}
