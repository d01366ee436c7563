/*
 * Checks that ProjectDetailActivity shows a project from the stub server and that its buttons
 * change server state, with the activity run under Robolectric. Each test starts the screen
 * through open, which passes the type, project_id and is_others_scanning extras and then blocks
 * until projectInfo has loaded. Assertions read labels and visibility through text and shown.
 * Server effects are checked on StubServer objects such as follows, collectedProjects, comments
 * and projects. Started screens are read with Flow.started, and the share and confirm dialogs with
 * ShadowDialog.getLatestDialog.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {

    /**
     * setup() runs create, start and resume, so the detail request is already under way. The await
     * holds until projectInfo is non-null, because until then the views still show layout
     * defaults. Passing others as false opens the publisher's own view of the project.
     */
    private static ProjectDetailActivity open(int type, int projectId, boolean others) {
        ProjectDetailActivity activity = Robolectric.buildActivity(ProjectDetailActivity.class, new Intent()
                .putExtra("type", type).putExtra("project_id", projectId).putExtra("is_others_scanning", others))
                .setup().get();
        TestServer.await(() -> activity.projectInfo != null);
        return activity;
    }

    /**
     * Throws ClassCastException if id names a view that is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw View constant (VISIBLE, INVISIBLE or GONE), so callers compare it against
     * View.VISIBLE or View.GONE.
     */
    private static int shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** J16：股权项目显示各部分和股权需求；债权项目换成债权需求 */
    @Test
    public void showsEquityAndCreditorProjects() {
        TestServer.start();
        // Project 11 is opened as type 1 by a visitor, so the owner-only group_myself_scanning
        // stays hidden.
        ProjectDetailActivity equity = open(1, 11, true);
        assertEquals("智仓科技", text(equity, R.id.tv_name));
        assertEquals("让中小仓库用上机器人", text(equity, R.id.tv_introduction));
        assertEquals("1000万", text(equity, R.id.tv_expected_fund));
        assertEquals("杭州智仓科技有限公司", text(equity, R.id.tv_company_name));
        assertEquals("中小仓储企业", text(equity, R.id.tv_target_users));
        // Each list holds the single team member and single operation entry that the stub project
        // carries.
        assertEquals(1, ((RecyclerView) equity.findViewById(R.id.rv_team_member)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) equity.findViewById(R.id.rv_operation_state)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown(equity, R.id.stock_info_group));
        assertEquals(View.GONE, shown(equity, R.id.creditor_info_group));
        assertEquals(View.GONE, shown(equity, R.id.group_myself_scanning));

        // Project 15 is opened as type 2: the stock group is swapped for the creditor group, and
        // the history group is hidden.
        ProjectDetailActivity creditor = open(2, 15, true);
        assertEquals("债权融资", text(creditor, R.id.label_financing));
        assertEquals("300万", text(creditor, R.id.tv_financing_amount));
        assertEquals("是", text(creditor, R.id.tv_provide_risk_control));
        assertEquals(View.GONE, shown(creditor, R.id.stock_info_group));
        assertEquals(View.VISIBLE, shown(creditor, R.id.creditor_info_group));
        assertEquals(View.GONE, shown(creditor, R.id.group_history));
    }

    /** J18 + J19：关注发布者、收藏项目，服务器记下，再点一次取消 */
    @Test
    public void followAndCollectToggleOnTheServer() {
        // The returned Account is the object the stub server updates, so its follows and
        // collectedProjects sets show the effect of each click.
        StubServer.Account me = ScreenHelper.login("13800000002");
        ProjectDetailActivity activity = open(1, 12, true);
        // Round 0 turns follow and collect on and round 1 turns them off again, so both directions
        // are checked. Each assertion ties the label to server state: after a click, the label
        // reads 已关注 exactly when follows contains 1.
        for (int round = 0; round < 2; round++) {
            String concern = text(activity, R.id.tv_concern);
            activity.findViewById(R.id.tv_concern).performClick();
            // The label is captured before the click. Its change is the sign that the server reply
            // has been applied; a request that never changes it leaves await to end the test.
            TestServer.await(() -> !concern.equals(text(activity, R.id.tv_concern)));
            assertEquals(me.follows.contains(1), "已关注".equals(text(activity, R.id.tv_concern)));

            String collect = text(activity, R.id.tv_add_to_collection);
            activity.findViewById(R.id.tv_add_to_collection).performClick();
            TestServer.await(() -> !collect.equals(text(activity, R.id.tv_add_to_collection)));
            assertEquals(me.collectedProjects.contains(12), "已收藏".equals(text(activity, R.id.tv_add_to_collection)));
        }
    }

    /** J20：空评论被拒；评论发到服务器，详情重新加载后显示 */
    @Test
    public void blankCommentIsRefusedAndCommentShowsAfterReload() {
        StubServer server = TestServer.start();
        ScreenHelper.login("13800000002");
        // The server's own Project object is read so that its comments list can be checked
        // directly. before records the starting count, so the test does not depend on comments
        // that already exist.
        StubServer.Project project = server.projects.stream().filter(p -> p.id == 13).findFirst().get();
        int before = project.comments.size();
        ProjectDetailActivity activity = open(1, 13, true);
        activity.findViewById(R.id.tv_make_comments).performClick();
        TestServer.await(() -> true);
        // The comment bar is a DialogFragment added under the tag "tag", and its Dialog holds the
        // input field and the send button.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        EditText input = dialog.findViewById(R.id.dialog_comment_content);

        // Whitespace-only input triggers the empty-content toast, so the text is trimmed before
        // the empty check.
        input.setText("   ");
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());

        // The padding here is stripped before sending, because the stored content asserted below
        // is "团队很扎实" with no spaces.
        input.setText(" 团队很扎实 ");
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        RecyclerView comments = activity.findViewById(R.id.rv_comments);
        // The count only reaches before + 1 once the detail has been requested again after
        // posting, so this wait also covers the reload.
        TestServer.await(() -> comments.getAdapter().getItemCount() == before + 1);
        assertEquals("团队很扎实", project.comments.get(before).getAsJsonObject().get("content").getAsString());
        assertEquals(View.VISIBLE, shown(activity, R.id.group_comments));
        assertFalse(dialog.isShowing());
    }

    /** J20：评论框开着时转屏，重建的页面不留下发不出去的评论框 */
    @Test
    public void openCommentBarDoesNotOutliveRecreation() {
        TestServer.start();
        ScreenHelper.login("13800000002");
        // The controller is kept rather than just the activity, because recreate() must be called
        // on it later.
        ActivityController<ProjectDetailActivity> controller = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("project_id", 13).putExtra("is_others_scanning", true)).setup();
        TestServer.await(() -> controller.get().projectInfo != null);
        controller.get().findViewById(R.id.tv_make_comments).performClick();
        // The wait makes sure the comment fragment really exists before recreation; otherwise the
        // null check below would pass trivially.
        TestServer.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("tag") != null);
        controller.recreate();
        TestServer.await(() -> controller.get().projectInfo != null);
        // The rebuilt activity's fragment manager has no "tag" fragment, so the comment dialog is
        // not restored after recreation.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("tag"));
    }

    /** J66 + J70：访客从项目详情找平台小秘书聊天；分享把项目链接交给微信好友 */
    @Test
    public void visitorChatsWithTheAssistantAndSharesTheProject() {
        TestServer.start();
        ProjectDetailActivity activity = open(1, 11, true);
        // This test makes no login call, and the chat button still opens ChatRoomActivity,
        // addressed to account 13800000000.
        activity.findViewById(R.id.tv_chat).performClick();
        Intent chat = Flow.started(activity);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000000", chat.getStringExtra("userId"));

        // The wait ensures the title image has loaded as a bitmap before the share dialog is
        // opened.
        TestServer.await(() -> ((ImageView) activity.findViewById(R.id.iv_title)).getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_we_chat).performClick();
        // The share is wrapped in a chooser, so the real send intent sits in EXTRA_INTENT. The
        // expected text is name, newline, introduction, newline, then a URL ending in
        // page/project/11.
        Intent sent = Flow.started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("智仓科技\n让中小仓库用上机器人\nhttp.*page/project/11"));
    }

    /** J24 的审核状态 + J70 + J25：发布者看到审核状态，分享没有 logo 的项目，确认后项目被删除、页面关闭 */
    @Test
    public void ownerSeesReviewStateAndDeletesProject() {
        StubServer server = TestServer.start();
        ScreenHelper.login("13800000001");
        // Creates a project with only a type and a name, so it has no logo. max() picks the newest
        // id in case an earlier call created a project with the same name.
        ScreenHelper.call(UrlUtil.ADD_STOCK_OR_CREDIT_PROJECT,
                new FormBody.Builder().add("type", "1").add("pname", "待删除的项目").build());
        int id = server.projects.stream().filter(p -> "待删除的项目".equals(p.pname)).mapToInt(p -> p.id).max().getAsInt();

        ProjectDetailActivity activity = open(1, id, false);
        // Passing false as the last argument gives the owner's view: the review state is shown and
        // the visitor controls are hidden.
        assertEquals("审核通过", text(activity, R.id.tv_state));
        assertEquals(View.GONE, shown(activity, R.id.group_others_scanning));
        // 没有 logo 的新项目也能分享
        activity.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_we_chat).performClick();
        Intent sent = Flow.started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("待删除的项目"));
        // Delete only asks for confirmation; the tv_confirm button in the latest dialog must be
        // clicked before the server removes the project and the screen finishes.
        activity.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.await(activity::isFinishing);
        assertTrue(server.projects.stream().noneMatch(p -> p.id == id));
    }
}
