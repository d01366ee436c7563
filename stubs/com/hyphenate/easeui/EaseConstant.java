// Stand-in for the Hyphenate EaseUI kit: argument keys of its chat screen.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
}
