/*
 * Gathers what is checked before sending a BP. amount is the cost, data lists the user's projects
 * to pick from, and user_info gives verification status, identity and member level.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

/**
 * 投递BP前的检查：我的认证状态、我的项目、投递要花的投融豆
 */
public class DeliverBPBean {

    private InforBean infor;

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        private int amount;
        private List<DataBean> data;
        private UserInfoBean user_info;

        public int getAmount() { return amount; }

        public List<DataBean> getData() { return data; }

        public UserInfoBean getUser_info() { return user_info; }

        public static class DataBean {
            private int id;
            private String pname;
            // 只在选择对话框里用
            private boolean checked;

            public int getId() { return id; }

            public String getPname() { return pname; }

            public boolean isChecked() { return checked; }

            /**
             * This is the only setter here. It lets a dialog tick or untick a project in place,
             * and since checked starts false unless the reply sets it, every project begins
             * unticked.
             */
            public void setChecked(boolean checked) { this.checked = checked; }
        }

        public static class UserInfoBean {
            // 0 未认证，1 认证中，3 已认证
            private int status;
            // 1 融资者，2 投资人
            private int identity;
            private int member;

            public int getStatus() { return status; }

            public int getIdentity() { return identity; }

            public int getMember() { return member; }
        }
    }
}
