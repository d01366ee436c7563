/*
 * Serves both follow lists with one shape. infor is a plain list of people, each with a numeric
 * personId plus name, company, position and portrait strings. There is no paging field, so the
 * whole list arrives in one reply.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 我关注的人 / 关注我的人
 */
public class ConcernBean {

    private List<InforBean> infor;

    public List<InforBean> getInfor() { return infor; }

    public static class InforBean {
        private int personId;
        private String name;
        private String company;
        private String position;
        private String portrait;

        public int getPersonId() { return personId; }

        public String getName() { return name; }

        public String getCompany() { return company; }

        public String getPosition() { return position; }

        public String getPortrait() { return portrait; }
    }
}
