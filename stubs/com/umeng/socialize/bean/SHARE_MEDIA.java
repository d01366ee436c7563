// Stand-in for the Umeng share SDK: the share targets the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信好友"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
