/*
 * Checks the feedback screen end to end against the server double: the submit button stays
 * disabled for empty or whitespace-only text and is enabled once real text is present. Submitting
 * sends the trimmed text, then closes the screen and shows a thank-you toast.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import server.StubServer;

/** J55：空白反馈不能提交；有内容时去掉首尾空白发给服务器，提示后关闭 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    @Test
    public void blankFeedbackIsRefusedAndTextIsSent() {
        ScreenHelper.login("13800000002");
        // The feedback list checked at the end is read from this server object, after login has
        // already gone through it.
        StubServer server = TestServer.start();
        UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        EditText feedback = activity.findViewById(R.id.edt_feedback);
        assertFalse(activity.findViewById(R.id.tv_submit).isEnabled());
        // Three spaces trim to nothing, so the button must stay disabled.
        feedback.setText("   ");
        assertFalse(activity.findViewById(R.id.tv_submit).isEnabled());

        // The leading and trailing spaces here must not reach the server, as the exact string
        // checked below shows.
        feedback.setText("  希望增加夜间模式 ");
        assertTrue(activity.findViewById(R.id.tv_submit).isEnabled());
        activity.findViewById(R.id.tv_submit).performClick();
        TestServer.await(activity::isFinishing);
        // The server stores each entry as the mobile number, a full-width colon and the trimmed
        // text.
        assertTrue(server.feedback.contains("13800000002：希望增加夜间模式"));
        // The toast is awaited, not asserted at once, because it can appear only after the reply
        // arrives.
        TestServer.await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }
}
