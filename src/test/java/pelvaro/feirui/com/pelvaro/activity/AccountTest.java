/*
 * Robolectric end-to-end tests of account flows against the stub backend: first-run consent, SMS
 * registration, WeChat login with mobile binding, password login, input validation, password
 * retrieval and reset, logout, and account cancellation. Each test drives real activities by
 * clicking views and moves to each expected next screen with Flow.next. Each then checks the
 * screen, the stub server's account map, or the shared preferences. The helpers account and
 * passSms create a server account and walk the SMS verification screens that several flows share.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void firstRunAsksForConsentThenShowsLogin() {
        TestServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("查看并同意《隐私协议》", ((TextView) dialog.findViewById(R.id.tv_agreement)).getText().toString());
        dialog.findViewById(R.id.tv_agree).performClick();
        Flow.next(splash, MobileFastLoginActivity.class);
        // The default of true makes this assertion fail if the flag was never written. The check
        // therefore confirms that agreeing actually stored false.
        assertFalse(Flow.prefs().getBoolean(SplashActivity.IS_FIRST, true));
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensTheMainTabs() {
        StubServer server = TestServer.start();
        MobileFastLoginActivity login = Flow.launch(null, MobileFastLoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterOrRetrievePasswordActivity register = Flow.next(login, RegisterOrRetrievePasswordActivity.class);
        assertEquals("手机号注册", ((TextView) register.findViewById(R.id.tv_title)).getText().toString());
        // The code typed during passSms is the one the stub server issued for this number, so no
        // real message is involved.
        SetPasswordActivity setPassword = passSms(server, register, "13912349001");
        ((EditText) setPassword.findViewById(R.id.edt_password)).setText("abc12345");
        setPassword.findViewById(R.id.tv_confirm_and_login).performClick();

        // Registration passes through SplashActivity before the main tabs, so two hops are
        // followed. The test then checks the default tab, the stored password, the saved mobile
        // and the EMClient current user.
        MainActivity main = Flow.next(Flow.next(setPassword, SplashActivity.class), MainActivity.class);
        assertEquals(R.id.discover_fragment, main.bottomNavigationView.getSelectedItemId());
        assertEquals("abc12345", server.accounts.get("13912349001").password);
        assertEquals("13912349001", Flow.prefs().getString(ConstantUtil.MOBILE, null));
        assertEquals("13912349001", EMClient.getInstance().getCurrentUser());
    }

    /** J02 + J06：未绑定的微信先绑定手机号（短信验证码）再进主界面；同一个微信再次登录直接进入 */
    @Test
    public void weChatLoginBindsAMobileOnceThenGoesStraightIn() {
        StubServer server = TestServer.start();
        MobileFastLoginActivity login = Flow.launch(null, MobileFastLoginActivity.class);
        login.findViewById(R.id.tv_wx_login).performClick();
        // No WeChat app exists in the test environment, so tapping the button only shows this
        // toast. The auth response built below is handed in through Flow.fromWeChat instead.
        assertEquals("无法打开微信，请先安装微信", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp auth = new SendAuth.Resp();
        // The same code string is later expected as the bound account's wxId. It is reused at the
        // end to log in a second time.
        auth.code = "wx9006";
        RegisterOrRetrievePasswordActivity bind = Flow.next(Flow.fromWeChat(auth), RegisterOrRetrievePasswordActivity.class);
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) bind.findViewById(R.id.edt_mobile)).setText("13912349006");
        bind.findViewById(R.id.tv_next).performClick();
        InputVerificationCodeActivity code = Flow.next(bind, InputVerificationCodeActivity.class);
        ((EditText) code.findViewById(R.id.edt_code)).setText(server.smsCode("13912349006"));
        code.findViewById(R.id.tv_next).performClick();
        Flow.next(Flow.next(code, SplashActivity.class), MainActivity.class);
        assertEquals("wx9006", server.accounts.get("13912349006").wxId);
        assertEquals("13912349006", Flow.prefs().getString(ConstantUtil.MOBILE, null));

        // Clearing the preferences stands for a logged-out device. IS_FIRST is kept false so the
        // consent dialog does not appear before the second WeChat login.
        Flow.prefs().edit().clear().putBoolean(SplashActivity.IS_FIRST, false).commit();
        // The second login goes to SplashActivity and then MainActivity with no binding screen,
        // and the saved mobile is the one bound above.
        Flow.next(Flow.next(Flow.fromWeChat(auth), SplashActivity.class), MainActivity.class);
        assertEquals("13912349006", Flow.prefs().getString(ConstantUtil.MOBILE, null));
    }

    @Test
    public void loginRefusesAWrongPasswordAndLetsTheRightOneIn() {
        MobileFastLoginActivity login = Flow.launch(null, MobileFastLoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("13800000001");
        EditText password = login.findViewById(R.id.edt_password);
        password.setText("abc999");
        login.findViewById(R.id.tv_login).performClick();
        // The wrong password is refused asynchronously. The test waits for the error toast and
        // only then confirms that nothing was started.
        TestServer.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        Flow.next(login, SplashActivity.class);
        assertTrue(Flow.prefs().getBoolean(ConstantUtil.HAS_LOGIN, false));
        assertEquals("13800000001", Flow.prefs().getString(ConstantUtil.MOBILE, null));
    }

    @Test
    public void malformedMobileAndShortPasswordAreRefused() {
        // fromWhere is static, so it has to be set before the activity is built directly, outside
        // the login flow that normally sets it.
        RegisterOrRetrievePasswordActivity.fromWhere = RegisterOrRetrievePasswordActivity.FROM_REGISTER;
        RegisterOrRetrievePasswordActivity register = Robolectric.buildActivity(RegisterOrRetrievePasswordActivity.class).setup().get();
        assertFalse(register.findViewById(R.id.tv_next).isEnabled());
        ((EditText) register.findViewById(R.id.edt_mobile)).setText("1380013800");
        register.findViewById(R.id.tv_next).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        // SetPasswordActivity is built directly with a mobile extra, so the length rule can be
        // tested without the SMS steps. Five characters is one below the six-character minimum.
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent().putExtra("mobile", "13912349003")).setup().get();
        ((EditText) setPassword.findViewById(R.id.edt_password)).setText("12345");
        setPassword.findViewById(R.id.tv_confirm_and_login).performClick();
        assertEquals("密码必须为6-16位的数字或字母组合", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retrievePasswordSetsTheNewOneAndLogsIn() {
        StubServer server = TestServer.start();
        // The account exists on the server with password abc123 before the flow begins, so
        // retrieval has a number to reset.
        account(server, "13912349004");
        MobileFastLoginActivity login = Flow.launch(null, MobileFastLoginActivity.class);
        login.findViewById(R.id.tv_forget_password).performClick();
        RegisterOrRetrievePasswordActivity retrieve = Flow.next(login, RegisterOrRetrievePasswordActivity.class);
        assertEquals("找回密码", ((TextView) retrieve.findViewById(R.id.tv_title)).getText().toString());
        SetPasswordActivity setPassword = passSms(server, retrieve, "13912349004");
        ((EditText) setPassword.findViewById(R.id.edt_password)).setText("new222");
        setPassword.findViewById(R.id.tv_confirm_and_login).performClick();

        Flow.next(setPassword, SplashActivity.class);
        assertEquals("new222", server.accounts.get("13912349004").password);
        assertTrue(Flow.prefs().getBoolean(ConstantUtil.HAS_LOGIN, false));
    }

    @Test
    public void resetPasswordFromTheProfileEditorGoesBackToIt() {
        StubServer server = TestServer.start();
        account(server, "13912349005");
        // The editor is built directly. The reset flow opened from it is expected to return to it
        // rather than go to SplashActivity.
        EditOwnInformationActivity editor = Robolectric.buildActivity(EditOwnInformationActivity.class).setup().get();
        editor.findViewById(R.id.tv_reset_password).performClick();
        RegisterOrRetrievePasswordActivity reset = Flow.next(editor, RegisterOrRetrievePasswordActivity.class);
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        SetPasswordActivity setPassword = passSms(server, reset, "13912349005");
        ((EditText) setPassword.findViewById(R.id.edt_password)).setText("new333");
        setPassword.findViewById(R.id.tv_confirm_and_login).performClick();

        Intent back = Flow.next(setPassword, EditOwnInformationActivity.class).getIntent();
        assertTrue(back.getBooleanExtra("isResetPassword", false));
        assertEquals("new333", server.accounts.get("13912349005").password);
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() {
        MainActivity main = Flow.launch("13800000003", MainActivity.class);
        Flow.tab(main, R.id.mine_fragment);
        main.findViewById(R.id.tv_settings).performClick();
        SettingsActivity settings = Flow.next(main, SettingsActivity.class);
        settings.findViewById(R.id.tv_log_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录将清除个人信息", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();

        SplashActivity splash = Flow.next(settings, SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK on the splash intent means logout discards the back stack of
        // logged-in screens.
        assertTrue((splash.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Flow.prefs().getBoolean(ConstantUtil.HAS_LOGIN, true));
        Flow.next(splash, MobileFastLoginActivity.class);
    }

    @Test
    public void cancellingTheAccountDeletesItAndReturnsToLogin() {
        StubServer server = TestServer.start();
        account(server, "13912349008");
        Flow.launch("13912349008", MainActivity.class);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_cancellation).performClick();
        CancellationActivity cancellation = Flow.next(settings, CancellationActivity.class);
        cancellation.findViewById(R.id.tv_cancellation).performClick();

        Flow.next(cancellation, SplashActivity.class);
        assertFalse(Flow.prefs().getBoolean(ConstantUtil.HAS_LOGIN, true));
        // The server may remove the account after the splash screen has already started, so the
        // test polls the map instead of asserting at once.
        TestServer.await(() -> !server.accounts.containsKey("13912349008"));
    }

    /** 服务器上的一个新账号，密码 abc123 */
    static void account(StubServer server, String mobile) {
        StubServer.Account account = new StubServer.Account();
        // The id comes from the digits from index 6 on, and the nickname suffix from index 7 on.
        // For example, 13912349004 gives id 49004 and suffix 9004.
        account.id = Integer.parseInt(mobile.substring(6));
        account.mobile = mobile;
        account.password = "abc123";
        account.nickname = "用户" + mobile.substring(7);
        server.accounts.put(mobile, account);
    }

    /** 填手机号、取验证码、填短信里的验证码，到设置密码页 */
    static SetPasswordActivity passSms(StubServer server, RegisterOrRetrievePasswordActivity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText(mobile);
        // Tapping next requests an SMS code. The code typed on the next screen is whatever the
        // stub server issued for this mobile.
        screen.findViewById(R.id.tv_next).performClick();
        InputVerificationCodeActivity code = Flow.next(screen, InputVerificationCodeActivity.class);
        ((EditText) code.findViewById(R.id.edt_code)).setText(server.smsCode(mobile));
        code.findViewById(R.id.tv_next).performClick();
        // Callers receive the password screen and must fill and confirm it themselves, because
        // register, retrieve and reset go to different places afterwards.
        return Flow.next(code, SetPasswordActivity.class);
    }
}
