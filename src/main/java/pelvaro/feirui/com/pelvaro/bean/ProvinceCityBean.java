/*
 * Province or city choices as a flat list of id and name. select is a boolean with no setter, so
 * it holds only what the reply sends.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 省或市的列表
 */
public class ProvinceCityBean {

    private List<InforBean> infor;

    public List<InforBean> getInfor() { return infor; }

    public static class InforBean {
        private int id;
        private String name;
        private boolean select;

        public int getId() { return id; }

        public String getName() { return name; }

        public boolean isSelect() { return select; }
    }
}
