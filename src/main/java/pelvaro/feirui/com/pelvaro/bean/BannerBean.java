/*
 * Carousel data. infor is directly a list of slides with no paging wrapper, and each slide pairs
 * an image address with the page it opens.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 轮播图
 */
public class BannerBean {

    private List<InforBean> infor;

    public List<InforBean> getInfor() { return infor; }

    public static class InforBean {
        // 图片地址
        private String banner;
        // 点击打开的网页
        private String link;

        public String getBanner() { return banner; }

        public String getLink() { return link; }
    }
}
