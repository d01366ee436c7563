package pelvaro.feirui.com.pelvaro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员风采（分页）
 */
public class MemberBean {

    private InfoBean infor;

    public InfoBean getInfor() { return infor; }

    public static class InfoBean {
        private int current_page;
        private boolean has_more;
        private List<Member> data;

        public int getCurrent_page() { return current_page; }

        public boolean isHas_more() { return has_more; }

        public List<Member> getData() { return data; }
    }

    public static class Member implements Serializable {
        public String name;
        public String position;
        public String img_url;
        // HTML
        public String detail;
    }
}
