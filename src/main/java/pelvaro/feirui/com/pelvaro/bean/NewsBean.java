package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 行业资讯（分页）
 */
public class NewsBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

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
            private String release_time;
            private String source;
            private String title_pic;
            private String news_link;
            private String key_words;

            public String getTitle() { return title; }

            public String getRelease_time() { return release_time; }

            public String getSource() { return source; }

            public String getTitle_pic() { return title_pic; }

            public String getNews_link() { return news_link; }

            public String getKey_words() { return key_words; }
        }
    }
}
