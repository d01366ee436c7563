/*
 * One page of master classes, with a reply code and the paging fields from PageBean. Each DataBean
 * carries display text, links and counters, plus the values that decide access: the sale price,
 * purchased and member.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.io.Serializable;
/**
 * 大师课（分页）
 */
public class MasterCourseBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    public static class InforBean extends PageBean<InforBean.DataBean> {
        /**
         * Static and Serializable, so an item can be written out on its own without an outer
         * instance. Every field added here must be serializable too.
         */
        public static class DataBean implements Serializable {
            private int id;
            private String title;
            private String title_pic;
            private String add_time;
            private String course_link;
            private String video;
            private String content;
            // 价格（投融豆），"0" 免费
            private String sale;
            // 1 已购买
            private int purchased;
            // 0 不是会员，要付费
            private int member;
            private int play_num;
            private int duration;

            public int getId() { return id; }

            public String getTitle() { return title; }

            public String getTitle_pic() { return title_pic; }

            public String getAdd_time() { return add_time; }

            public String getCourse_link() { return course_link; }

            public String getVideo() { return video; }

            public String getContent() { return content; }

            public String getSale() { return sale; }

            public int getPurchased() { return purchased; }

            /**
             * The one setter, so purchased is the only field a caller can change after parsing,
             * for example setting it to 1 once a course is bought.
             */
            public void setPurchased(int purchased) { this.purchased = purchased; }

            public int getMember() { return member; }

            public int getPlay_num() { return play_num; }

            public int getDuration() { return duration; }
        }
    }
}
