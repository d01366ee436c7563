package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 大咖专访（分页）
 */
public class InterviewBean {

    private InforBean infor;

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private int current_page;
        private boolean has_more;
        private List<DataBean> data;

        public int getCurrent_page() { return current_page; }

        public boolean isHas_more() { return has_more; }

        public List<DataBean> getData() { return data; }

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
