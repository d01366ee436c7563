/*
 * My profile. infor holds display data, follow and collection counts, integer states for
 * verification, identity, member level and qualification, and links with share text. InforBean is
 * Serializable, so the whole profile can be written out and passed on as one object.
 */
package pelvaro.feirui.com.pelvaro.bean;

import java.io.Serializable;

/**
 * 我的资料
 */
public class UserInformationBean {

    private InforBean infor;

    public InforBean getInfor() { return infor; }

    public static class InforBean implements Serializable {
        private String nickname;
        private String portrait;
        // 以下四项给资料编辑页
        private String mobile;
        private String email;
        private String region;
        private String introduce;
        private int concernNum;
        private int concernedNum;
        private int collectNum;
        // 0 未认证，1 认证中，3 已认证，其他未通过
        private int status;
        // 0 无，1 融资者，2 投资人
        private int identity;
        // 会员等级 0-3
        private int member;
        // 1 已填写投资人资历
        private int undergo;
        private String member_link;
        // 邀请好友的分享内容
        private String wx_link;
        private String title;
        private String description;
        private String logo;

        public String getNickname() { return nickname; }

        public String getPortrait() { return portrait; }

        public String getMobile() { return mobile; }

        public String getEmail() { return email; }

        public String getRegion() { return region; }

        public String getIntroduce() { return introduce; }

        public int getConcernNum() { return concernNum; }

        public int getConcernedNum() { return concernedNum; }

        public int getCollectNum() { return collectNum; }

        /**
         * Status 2 is neither 0, 1 nor 3, so it falls under not passed; only 3 means verified.
         */
        public int getStatus() { return status; }

        public int getIdentity() { return identity; }

        public int getMember() { return member; }

        public int getUndergo() { return undergo; }

        public String getMember_link() { return member_link; }

        public String getWx_link() { return wx_link; }

        public String getTitle() { return title; }

        public String getDescription() { return description; }

        public String getLogo() { return logo; }
    }
}
