/*
 * Tests the "mine" tab and the screens reached from it. Most tests go through mine, which logs in,
 * opens the tab and waits for the profile nickname to load. They compare a seeded investor's
 * labels with a new, unauthenticated account's, and edit a nickname through two nested screens and
 * back to the tab. They also reject a malformed mobile and open the member service, system
 * message, about and agreement pages. Robolectric does not pass results between activities on its
 * own, so each activity result is handed back by hand with receiveResult.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineShowsTheInvestorsProfile() {
        // 13800000002 is a seeded investor account whose nickname is 李投资.
        MainActivity main = mine("13800000002", "李投资");
        assertEquals("投资者", text(main, R.id.tv_my_label));
        assertEquals("我的资历", text(main, R.id.tv_my_project));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_BP_I_received).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_identity).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_apply_for_authentication).getVisibility());
        // The deal entry is awaited rather than checked at once, because it becomes visible only
        // after later data arrives.
        TestServer.await(() -> main.findViewById(R.id.tv_deal).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewAccountIsUnauthenticatedAndMayApply() {
        AccountTest.account(TestServer.start(), "13912349047");
        // A new account's expected nickname is 用户 plus the last four digits of its number, 9047
        // here.
        MainActivity main = mine("13912349047", "用户9047");
        assertEquals("身份未认证", text(main, R.id.tv_my_label));
        assertEquals("我的项目", text(main, R.id.tv_my_project));
        assertEquals(View.GONE, main.findViewById(R.id.tv_BP_I_received).getVisibility());
        main.findViewById(R.id.tv_apply_for_authentication).performClick();
        assertEquals(ApplyForAuthenticationActivity.class.getName(), Flow.started(main).getComponent().getClassName());
    }

    @Test
    public void aNewNicknameIsSavedAndMineReloadsIt() {
        StubServer server = TestServer.start();
        AccountTest.account(server, "13912349048");
        MainActivity main = mine("13912349048", "用户9048");
        main.findViewById(R.id.tv_name).performClick();
        EditOwnInformationActivity editor = Flow.next(main, EditOwnInformationActivity.class);
        assertEquals("13912349048", text(editor, R.id.tv_mobile));
        editor.findViewById(R.id.tv_username).performClick();
        SetUsernameActivity username = Flow.next(editor, SetUsernameActivity.class);
        EditText edit = username.findViewById(R.id.edt_username);
        assertEquals("用户9048", edit.getText().toString());
        edit.setText("新昵称");
        username.findViewById(R.id.tv_save).performClick();

        // Feeds the username screen's result to the editor by hand, since the two activities are
        // not linked.
        shadowOf(editor).receiveResult(username.getIntent(), Activity.RESULT_OK, shadowOf(username).getResultIntent());
        TestServer.await(() -> "新昵称".equals(text(editor, R.id.tv_username)));
        // The new nickname must also be stored on the server, not only shown on screen.
        assertEquals("新昵称", server.accounts.get("13912349048").nickname);
        // Passes on the editor's result code with no data, so the tab's reload of the nickname has
        // to come from its own request.
        shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        TestServer.await(() -> "新昵称".equals(text(main, R.id.tv_name)));
    }

    @Test
    public void aMalformedMobileIsNotTakenOver() {
        SetMobileActivity mobile = Robolectric.buildActivity(SetMobileActivity.class).setup().get();
        ((EditText) mobile.findViewById(R.id.edt_mobile)).setText("12345");
        mobile.findViewById(R.id.tv_save).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the rejection instead of finishing with a result.
        assertFalse(mobile.isFinishing());
    }

    /** J62 + J69 + J54：会员服务页、系统消息、设置里的关于我们和用户协议 */
    @Test
    public void memberServiceMessagesAboutUsAndAgreementOpen() {
        MainActivity main = mine("13800000002", "李投资");
        main.findViewById(R.id.tv_member_service).performClick();
        Intent member = Flow.started(main);
        assertEquals(WebViewDetailActivity.class.getName(), member.getComponent().getClassName());
        assertTrue(member.getStringExtra("url").endsWith("page/member_service"));
        main.findViewById(R.id.tv_system_messages).performClick();
        Flow.next(main, SystemMessageActivity.class);

        main.findViewById(R.id.tv_settings).performClick();
        SettingsActivity settings = Flow.next(main, SettingsActivity.class);
        settings.findViewById(R.id.tv_about_us).performClick();
        Flow.next(settings, AboutUsActivity.class);
        settings.findViewById(R.id.tv_user_agreement).performClick();
        WebViewDetailActivity agreement = Flow.next(settings, WebViewDetailActivity.class);
        // The agreement opens in the shared web view screen, checked by the last url its WebView
        // loaded.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("page/user_agreement"));
    }

    /** 登录后打开“我的”标签，等资料里的昵称显示出来 */
    private static MainActivity mine(String mobile, String nickname) {
        MainActivity main = Flow.launch(mobile, MainActivity.class);
        Flow.tab(main, R.id.mine_fragment);
        // Waiting for the nickname makes sure the profile request has finished before callers read
        // other views.
        TestServer.await(() -> nickname.equals(text(main, R.id.tv_name)));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
