/*
 * Project list reply. infor holds has_more and a data list but no current page number, so it does
 * not extend PageBean. Each DataBean is a summary card whose type selects equity, debt or
 * second-hand assets, and ReceivedBPBean reuses this item shape.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 项目列表；按类型浏览时分页
 */
public class ProjectListBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private boolean has_more;
        private List<DataBean> data;

        public boolean isHas_more() { return has_more; }

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private int id;
            // 1 股权，2 债权，3 二手资产
            private int type;
            private String pname;
            private String logo;
            // "省·市"
            private String region;
            private String stage;
            private String overview;
            private String industry;

            public int getId() { return id; }

            public int getType() { return type; }

            public String getPname() { return pname; }

            public String getLogo() { return logo; }

            public String getRegion() { return region; }

            public String getStage() { return stage; }

            public String getOverview() { return overview; }

            public String getIndustry() { return industry; }
        }
    }
}
