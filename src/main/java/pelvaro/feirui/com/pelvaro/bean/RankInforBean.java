/*
 * Ranking page reply. infor gives two addresses, heroes_list and go_url, plus the title,
 * description and logo that make up the share content. Every value is a string and nothing is
 * paged.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 排行榜页面：地址和分享内容
 */
public class RankInforBean {

    private InforBean infor;

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private String heroes_list;
        private String go_url;
        private String heroes_title;
        private String heroes_description;
        private String heroes_logo;

        public String getHeroes_list() { return heroes_list; }

        public String getGo_url() { return go_url; }

        public String getHeroes_title() { return heroes_title; }

        public String getHeroes_description() { return heroes_description; }

        public String getHeroes_logo() { return heroes_logo; }
    }
}
