/*
 * Hosts an EaseUI chat fragment for a one-to-one conversation in the R.id.frame container, with
 * the back icon closing the screen.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

import pelvaro.feirui.com.pelvaro.R;

public class ChatRoomActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);

        // A one-to-one chat whose peer id comes from the "userId" extra. On recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            EaseChatFragment easeChatFragment = new EaseChatFragment();
            Bundle args = new Bundle();
            args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
            args.putString(EaseConstant.EXTRA_USER_ID, getIntent().getStringExtra("userId"));
            easeChatFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.frame, easeChatFragment).commit();
        }

        // Finishing the activity destroys the hosted chat fragment with it.
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

    }
}
