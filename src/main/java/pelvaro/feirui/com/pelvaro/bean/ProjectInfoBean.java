/*
 * Project detail reply. infor splits the project into base info, team, financing history,
 * progress, comments, market and company sections, one demand section per project kind, asset
 * data, and three relation flags. Most sections reuse the entity classes used when publishing, so
 * a field added to such an entity appears in both the upload and this reply. The three demand
 * sections match the kinds that ProjectListBean codes as 1, 2 and 3. A list the reply leaves unset
 * stays null, so callers check each section before iterating.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.util.List;

import pelvaro.feirui.com.pelvaro.entity.Project.AssetsTransfer;
import pelvaro.feirui.com.pelvaro.entity.Project.CompanyInfo;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemand;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemandOfCreditRights;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingHistory;
import pelvaro.feirui.com.pelvaro.entity.Project.MarketAnalyze;
import pelvaro.feirui.com.pelvaro.entity.Project.ProjectProgress;
import pelvaro.feirui.com.pelvaro.entity.Project.TeamMember;

/**
 * 项目详情。各部分与发布项目时上传的实体同名同字段。
 */
public class ProjectInfoBean {

    private int code;
    private InforBean infor;

    public int getCode() { return code; }

    public InforBean getInfor() { return infor; }

    /**
     * Each getter returns its field unchanged, so any section the reply omits comes back as null.
     * stock_demand, claims_demand and make_over are separate fields of different types, not one
     * shared field.
     */
    public static class InforBean {
        private BaseInfoBean base_info;
        private List<TeamMemberBean> team_member;
        private List<FinancHistoryBean> financ_history;
        private List<ProjectProgressBean> project_progress;
        private List<CommentBean> comment;
        private MarketAnalyze othor_info;
        private CompanyInfo company_info;
        // 股权项目
        private FinancingDemand stock_demand;
        // 债权项目
        private FinancingDemandOfCreditRights claims_demand;
        // 二手资产
        private AssetsTransfer make_over;
        /**
         * assets_status is wrapped in its own object holding a single string, and asset_pic is a
         * list of objects that each hold one picture address.
         */
        private AssetsStatusBean assets_status;
        private List<AssetPicBean> asset_pic;
        // 以下 1 表示是：我关注了发布者 / 我收藏了项目 / 发布者关注了我
        private int attention;
        private int collect;
        private int attentioned;

        public BaseInfoBean getBase_info() { return base_info; }

        public List<TeamMemberBean> getTeam_member() { return team_member; }

        public List<FinancHistoryBean> getFinanc_history() { return financ_history; }

        public List<ProjectProgressBean> getProject_progress() { return project_progress; }

        public List<CommentBean> getComment() { return comment; }

        public MarketAnalyze getOthor_info() { return othor_info; }

        public CompanyInfo getCompany_info() { return company_info; }

        public FinancingDemand getStock_demand() { return stock_demand; }

        public FinancingDemandOfCreditRights getClaims_demand() { return claims_demand; }

        public AssetsTransfer getMake_over() { return make_over; }

        public AssetsStatusBean getAssets_status() { return assets_status; }

        public List<AssetPicBean> getAsset_pic() { return asset_pic; }

        public int getAttention() { return attention; }

        public int getCollect() { return collect; }

        public int getAttentioned() { return attentioned; }

        /**
         * Publisher and summary data. user_id and mobile identify the publisher, collect_num and
         * broese_num are counters, and approve is the review state.
         */
        public static class BaseInfoBean {
            private int user_id;
            // 发布者的手机号，也是聊天账号
            private String mobile;
            private String pname;
            private String one_word;
            private String logo;
            private String share_link;
            private String overview;
            private String advantage;
            private String remark;
            private int collect_num;
            private int broese_num;
            // 0 审核中，1 通过，其他未通过
            private int approve;

            public int getUser_id() { return user_id; }

            public String getMobile() { return mobile; }

            public String getPname() { return pname; }

            public String getOne_word() { return one_word; }

            public String getLogo() { return logo; }

            public String getShare_link() { return share_link; }

            public String getOverview() { return overview; }

            public String getAdvantage() { return advantage; }

            public String getRemark() { return remark; }

            public int getCollect_num() { return collect_num; }

            public int getBroese_num() { return broese_num; }

            public int getApprove() { return approve; }
        }

        /**
         * These empty subclasses nest the publishing entities under this reply's names and add no
         * fields, so the detail shows exactly what those entities declare.
         */
        public static class TeamMemberBean extends TeamMember {
        }

        public static class FinancHistoryBean extends FinancingHistory {
        }

        public static class ProjectProgressBean extends ProjectProgress {
        }

        /**
         * Comments are display-only here: nickname, avatar, time and text, all strings and without
         * an id.
         */
        public static class CommentBean {
            private String nickname;
            private String head_pic;
            private String comment_time;
            private String content;

            public String getNickname() { return nickname; }

            public String getHead_pic() { return head_pic; }

            public String getComment_time() { return comment_time; }

            public String getContent() { return content; }
        }

        public static class AssetsStatusBean {
            private String assets_status;

            public String getAssets_status() { return assets_status; }
        }

        public static class AssetPicBean {
            private String assetpic;

            public String getAssetpic() { return assetpic; }
        }
    }
}
