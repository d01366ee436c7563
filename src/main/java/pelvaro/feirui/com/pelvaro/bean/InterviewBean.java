/*
 * One page of interviews. InforBean inherits current_page, has_more and data from PageBean, with
 * DataBean fixed as the element type. Each item carries a title, link, key words, release time and
 * picture, all as strings.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 大咖专访（分页）
 */
public class InterviewBean {

    private InforBean infor;

    public InforBean getInfor() { return infor; }

    public static class InforBean extends PageBean<InforBean.DataBean> {
        public static class DataBean {
            private String inst_title;
            // 接口就是这么拼的
            private String interveiw_link;
            private String key_words;
            private String release_time;
            private String title_pic;

            public String getInst_title() { return inst_title; }

            public String getInterveiw_link() { return interveiw_link; }

            public String getKey_words() { return key_words; }

            public String getRelease_time() { return release_time; }

            public String getTitle_pic() { return title_pic; }
        }
    }
}
