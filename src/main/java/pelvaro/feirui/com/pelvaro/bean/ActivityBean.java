/*
 * Holds one page of activities from the server reply. infor carries the paging fields inherited
 * from PageBean, and each DataBean is one activity with its text, times, links and two integer
 * flags. Every field is private with a getter, so values come only from parsing the reply.
 */
package pelvaro.feirui.com.pelvaro.bean;

/**
 * 活动列表（分页）
 */
public class ActivityBean {

    private InforBean infor;

    public InforBean getInfor() { return infor; }

    public static class InforBean extends PageBean<InforBean.DataBean> {
        public static class DataBean {
            private int id;
            private String subject;
            private String subheading;
            private String act_location;
            private String release_time;
            private String start_time;
            private String head_pic;
            private String act_link;
            // 1 报名中，其他已结束
            private int status;
            // 0 未报名，1 已报名
            private int is_join;

            public int getId() { return id; }

            public String getSubject() { return subject; }

            public String getSubheading() { return subheading; }

            public String getAct_location() { return act_location; }

            public String getRelease_time() { return release_time; }

            public String getStart_time() { return start_time; }

            public String getHead_pic() { return head_pic; }

            public String getAct_link() { return act_link; }

            public int getStatus() { return status; }

            public int getIs_join() { return is_join; }

            /**
             * This is the only setter in the file, so is_join is the one value a caller can change
             * in place, for instance setting it to 1 to show a row as joined.
             */
            public void setIs_join(int is_join) { this.is_join = is_join; }
        }
    }
}
