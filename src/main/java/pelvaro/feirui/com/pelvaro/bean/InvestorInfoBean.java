/*
 * Investor detail reply. infor bundles verification data, basic user info, the qualification
 * entity, work and education lists, and three relation flags. The work and education items reuse
 * the Investor entity classes, so both lists have exactly the fields those entities declare.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.entity.Investor.EducationExperience;
import pelvaro.feirui.com.pelvaro.entity.Investor.Investor;
import pelvaro.feirui.com.pelvaro.entity.Investor.WorkExperience;

/**
 * 投资人详情
 */
public class InvestorInfoBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    public static class InforBean {
        // 身份认证资料，未认证时没有
        private ApprovalBean approval;
        private UserInfoBean user_info;
        // 投资人资历，没填时没有
        private Investor investor;
        private List<WorkBean> work;
        /**
         * Starts as an empty list, so when the reply leaves education unset, getEducation returns
         * an empty list rather than null. work has no such default and stays null in that case.
         */
        private List<EducationExperience> education = new ArrayList<>();
        // 以下 1 表示是：我关注了他 / 我收藏了他 / 他关注了我
        private int attention;
        private int collect;
        private int attentioned;

        public ApprovalBean getApproval() { return approval; }

        public UserInfoBean getUser_info() { return user_info; }

        public Investor getInvestor() { return investor; }

        public List<WorkBean> getWork() { return work; }

        public List<EducationExperience> getEducation() { return education; }

        public int getAttention() { return attention; }

        public int getCollect() { return collect; }

        public int getAttentioned() { return attentioned; }

        /**
         * Present only after verification, so callers check getApproval for null before reading
         * pcn or position.
         */
        public static class ApprovalBean {
            private int user_id;
            // 所在机构
            private String pcn;
            private String position;

            public int getUser_id() { return user_id; }

            public String getPcn() { return pcn; }

            public String getPosition() { return position; }
        }

        public static class UserInfoBean {
            private String real_name;
            private int attention_num;
            private int attentioned_num;
            private String mobile;

            public String getReal_name() { return real_name; }

            public int getAttention_num() { return attention_num; }

            public int getAttentioned_num() { return attentioned_num; }

            public String getMobile() { return mobile; }
        }

        /**
         * An empty subclass that only gives WorkExperience a name nested in this reply and adds no
         * fields.
         */
        public static class WorkBean extends WorkExperience {
        }
    }
}
