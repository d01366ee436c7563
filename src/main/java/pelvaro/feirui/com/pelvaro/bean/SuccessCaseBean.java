/*
 * One page of success cases, with paging from PageBean, DataBean as the item, and code and msg at
 * the top. The activity sign-up reply is read through this class too, and there infor may be null,
 * so only code and msg should be relied on in that case.
 */
package pelvaro.feirui.com.pelvaro.bean;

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

    public static class InforBean extends PageBean<InforBean.DataBean> {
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
