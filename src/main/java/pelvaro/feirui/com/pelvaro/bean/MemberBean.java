/*
 * Member showcase pages. InfoBean adds nothing to PageBean except fixing the item type to Member,
 * whose public fields are read directly and which is Serializable.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.io.Serializable;

/**
 * 会员风采（分页）
 */
public class MemberBean {

    private InfoBean infor;

    public InfoBean getInfor() { return infor; }

    public static class InfoBean extends PageBean<Member> {
    }

    public static class Member implements Serializable {
        public String name;
        public String position;
        public String img_url;
        // HTML
        public String detail;
    }
}
