/*
 * One page of industry news. InforBean takes current_page, has_more and data from PageBean, with
 * DataBean as the element type. Each article is all strings (title, time, source, picture, link
 * and key words), so nothing such as dates is parsed here.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 行业资讯（分页）
 */
public class NewsBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    public static class InforBean extends PageBean<InforBean.DataBean> {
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
