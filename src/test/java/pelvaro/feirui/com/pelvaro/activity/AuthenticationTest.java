/*
 * Robolectric tests of identity authentication against the stub backend. They cover submitting
 * investor authentication step by step, being sent through entrepreneur authentication when
 * delivering a business plan unauthenticated, and viewing and deleting one's own investor
 * qualification. Helpers register a fresh account through direct HTTP calls and wait for
 * activities started from callback threads. They also pick and crop an image by feeding fake
 * activity results, and choose a tag from a grid dialog. Assertions read the stub server's account
 * fields after each flow.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    /** 用短信验证码注册一个新账号（注册即登录），返回服务器上的这个账号 */
    static StubServer.Account register() {
        StubServer server = TestServer.start();
        // The mobile is 139 followed by eight zero-padded digits taken from the clock. For
        // example, nanoTime 123456789012345 gives 123456789012 microseconds, mod 100000000 gives
        // 56789012, and the mobile is 13956789012. Tests sharing one server thus rarely collide.
        String mobile = String.format(Locale.US, "139%08d", System.nanoTime() / 1000 % 100000000L);
        // These three calls follow the register flow without any screens: send the SMS, confirm
        // the code the server issued, then register with password abc123.
        ScreenHelper.call(UrlUtil.REGISTER_SEND_SMS, new FormBody.Builder().add("mobile", mobile).build());
        ScreenHelper.call(UrlUtil.CHECK_SMS_CODE, new FormBody.Builder().add("mobile", mobile)
                .add("code", server.smsCode(mobile)).build());
        ScreenHelper.call(UrlUtil.REGISTER_WITH_MOBILE_PASSWORD, new FormBody.Builder().add("mobile", mobile)
                .add("password", "abc123").build());
        return server.accounts.get(mobile);
    }

    /** 等到（回调线程里）启动了这个页面，返回它的 Intent */
    static Intent awaitStarted(Activity from, Class<?> type) {
        TestServer.await(() -> {
            // peekNextStartedActivity leaves the intent in place, so the last line can return it
            // and later lookups still see it.
            Intent started = shadowOf(from).peekNextStartedActivity();
            return started != null && started.getComponent() != null
                    && type.getName().equals(started.getComponent().getClassName());
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 点图片，从相册选一张，裁剪后交回页面 */
    static void pickAndCrop(Activity activity, int id) throws IOException {
        activity.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_second_option).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 16 by 9 PNG is written so the page has an actual image file to read. The same
            // file is returned as both the picked and the cropped image.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Answering the pick makes the page start a crop request. That request is answered with
        // EXTRA_OUTPUT pointing at the same file.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture)));
    }

    static void chooseTag(Activity activity, int id, int position) {
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.getWindow().findViewById(R.id.grid_view);
        // performItemClick needs the row view, so the adapter builds one for that position, and
        // the position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        dialog.getWindow().findViewById(R.id.tv_complete).performClick();
    }

    /** J50：申请认证选投资人，逐步填写（邮箱格式错误被拒），上传名片后提交，服务器记为投资者 */
    @Test
    public void investorAuthenticationSubmitsAllSteps() throws IOException {
        StubServer.Account me = register();
        ApplyForAuthenticationActivity apply = Robolectric.buildActivity(ApplyForAuthenticationActivity.class).setup().get();
        apply.findViewById(R.id.tv_investor).performClick();

        InvestorAuthenticateActivity base = Flow.next(apply, InvestorAuthenticateActivity.class);
        TextView nextStep = base.findViewById(R.id.tv_next_step);
        type(base, R.id.edt_real_name, "赵敏");
        type(base, R.id.edt_we_chat_account, "zhaomin88");
        // With the email still empty, next step stays disabled even though the name and WeChat
        // account are filled.
        assertFalse(nextStep.isEnabled());
        type(base, R.id.edt_email, "abc");
        // abc is not empty, yet the format check refuses it with a toast and opens no next screen.
        nextStep.performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(base).getNextStartedActivity());
        type(base, R.id.edt_email, "zhaomin@example.com");
        nextStep.performClick();

        InvestorInfoActivity info = Flow.next(base, InvestorInfoActivity.class);
        type(info, R.id.edt_organization_name, "晨星资本");
        type(info, R.id.edt_position, "投资经理");
        info.findViewById(R.id.tv_next_step).performClick();

        InvestPreferenceActivity preference = Flow.next(info, InvestPreferenceActivity.class);
        chooseTag(preference, R.id.tv_choose_investment_industry, 1);
        // Only the industry has been chosen so far, so next step stays disabled until a round is
        // chosen too.
        assertFalse(preference.findViewById(R.id.tv_next_step).isEnabled());
        chooseTag(preference, R.id.tv_choose_investment_rounds, 2);
        preference.findViewById(R.id.tv_next_step).performClick();

        InvestorUploadLicenseActivity license = Flow.next(preference, InvestorUploadLicenseActivity.class);
        View complete = license.findViewById(R.id.tv_complete);
        assertFalse(complete.isEnabled());
        pickAndCrop(license, R.id.iv_license);
        // The complete button enables only after the picked image has been handled asynchronously,
        // so the test waits for it.
        TestServer.await(complete::isEnabled);
        complete.performClick();
        awaitStarted(license, MainActivity.class);
        // Tag positions 1 and 2 in the two grids produce the industry and round strings asserted
        // below. The business-card field must hold something after the upload.
        assertEquals(3, me.status);
        assertEquals(2, me.identity);
        assertEquals("晨星资本", me.pcn);
        assertEquals("体育", me.investTmt);
        assertEquals("天使轮", me.investRound);
        assertFalse(me.cardBusiness.isEmpty());
    }

    /** J31 未认证分支 + J49：未认证的人投递BP被引去认证创业者，提交后回到投资人详情 */
    @Test
    public void unauthenticatedDeliveryLeadsThroughEntrepreneurAuthentication() throws IOException {
        StubServer.Account me = register();
        // Opens the detail page for investor id 2 through InvestorScreensTest.detail. The prompt
        // dialog appears asynchronously, hence the wait.
        InvestorDetailActivity investor = InvestorScreensTest.detail(new Intent().putExtra("id", 2));
        investor.findViewById(R.id.tv_deliver_BP).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("认证为融资者后才可投递BP，是否现在前往认证？", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();

        EntrepreneurAuthenticateActivity base = Flow.next(investor, EntrepreneurAuthenticateActivity.class);
        type(base, R.id.edt_real_name, "钱进");
        type(base, R.id.edt_we_chat_account, "qianjin");
        type(base, R.id.edt_email, "qianjin@example.com");
        base.findViewById(R.id.tv_next_step).performClick();

        EntrepreneurshipInfoActivity info = Flow.next(base, EntrepreneurshipInfoActivity.class);
        type(info, R.id.edt_project_or_company_name, "快递柜科技");
        type(info, R.id.edt_position, "创始人");
        info.findViewById(R.id.tv_next_step).performClick();

        EntrepreneurUploadLicenseActivity license = Flow.next(info, EntrepreneurUploadLicenseActivity.class);
        pickAndCrop(license, R.id.iv_license);
        TestServer.await(license.findViewById(R.id.tv_complete)::isEnabled);
        license.findViewById(R.id.tv_complete).performClick();
        // The flow started from delivery returns to the investor page with
        // FLAG_ACTIVITY_CLEAR_TOP, so the authentication screens above it are dropped.
        Intent back = awaitStarted(license, InvestorDetailActivity.class);
        // Resetting the static flag keeps later tests from starting in the deliver-BP state.
        EntrepreneurAuthenticateActivity.isFromDeliverBP = false;
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1, me.identity);
        assertEquals("快递柜科技", me.pcn);
        assertEquals("钱进", me.realName);
    }

    /** J33 + J34：投资人看自己的资历（审核状态、管理按钮），确认后删除 */
    @Test
    public void investorSeesOwnQualificationAndDeletesIt() {
        StubServer.Account me = register();
        // Authentication and qualification are created by direct HTTP calls, so the detail page is
        // tested without walking the authentication screens.
        ScreenHelper.call(UrlUtil.INVESTOR_OR_ISSUER_AUTHENTICATION, new FormBody.Builder().add("identity", "2")
                .add("real_name", "孙立").add("pcn", "远帆基金").add("position", "董事").add("invest_tmt", "教育")
                .add("invest_round", "A轮").build());
        ScreenHelper.call(UrlUtil.ADD_QUALIFICATIONS, new FormBody.Builder().add("introduce", "专注教育科技")
                .add("region", "上海").add("case", "在线题库").add("work", "[]").add("education", "[]").build());

        // isMyself opens the page in owner mode. Delete is visible, follow is hidden, and the work
        // list sent as [] is hidden.
        InvestorDetailActivity activity = InvestorScreensTest.detail(new Intent().putExtra("isMyself", true));
        View page = activity.getWindow().getDecorView();
        assertEquals("孙立", InvestorScreensTest.text(page, R.id.tv_name));
        assertEquals("审核通过", InvestorScreensTest.text(page, R.id.tv_state));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_concern).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_work_experience).getVisibility());

        activity.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the delete finishes the page after the server call returns. The test waits
        // for isFinishing before checking that the qualification is gone.
        TestServer.await(activity::isFinishing);
        assertNull(me.qualification);
    }
}
