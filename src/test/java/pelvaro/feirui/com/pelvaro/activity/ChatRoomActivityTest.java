package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pelvaro.feirui.com.pelvaro.R;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    @Test
    public void sentTextLandsInTheConversationAndOnScreen() throws Exception {
        EMClient client = EMClient.getInstance();
        client.createAccount("13900000005", "13900000005");
        CountDownLatch loggedIn = new CountDownLatch(1);
        client.login("13900000005", "13900000005", new EMCallBack() {
            @Override
            public void onSuccess() {
                loggedIn.countDown();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(loggedIn.await(5, TimeUnit.SECONDS));

        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent().putExtra("userId", "13800000000")).setup().get();
        View frame = activity.findViewById(R.id.frame);
        find(frame, EditText.class).setText("  你好，想了解一下项目 ");
        find(frame, Button.class).performClick();
        ShadowLooper.idleMainLooper();

        List<EMMessage> messages = client.chatManager().getConversation("13800000000").getAllMessages();
        assertEquals(1, messages.size());
        assertEquals("13900000005", messages.get(0).getFrom());
        assertEquals("你好，想了解一下项目", messages.get(0).getText());
        ListView list = find(frame, ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("我：你好，想了解一下项目", list.getAdapter().getItem(0));
        assertEquals("", find(frame, EditText.class).getText().toString());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
