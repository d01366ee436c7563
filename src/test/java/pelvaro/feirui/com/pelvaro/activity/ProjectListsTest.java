/*
 * Tests the screens that list and show projects under Robolectric, against the stub server from
 * TestServer. ProjectFragment is hosted in a bare AppCompatActivity, and its equity child page is
 * paged with a nested scroll and then tapped to open ProjectDetailActivity.
 * SecondHandAssetsDetailActivity is checked for its content, and for the mutual-follow and
 * bean-cost rules on chat. ReceivedBPActivity is checked against a BP sent through
 * ScreenHelper.call. Tests that change stub server objects, such as approve or follows, set them
 * back after the screen has read them.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.fragment.ProjectFragment;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectListsTest {

    /** J15：股权页列出替身的已审核项目（每页 3 个），上拉加载下一页，点一行打开项目详情 */
    @Test
    public void equityTabPagesThroughProjectsAndOpensDetail() {
        StubServer server = TestServer.start();
        // A plain AppCompatActivity is enough to host the fragment in android.R.id.content, and
        // commitNow attaches it before the tabs are looked up.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProjectFragment project = new ProjectFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, project).commitNow();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_project);
        assertEquals(3, tabs.getTabCount());
        assertEquals("股权", tabs.getTabAt(0).getText().toString());

        // The child pages appear after the fragment's own setup, so the test waits until more than
        // one exists. The equity page is then found by its "type" argument of 1.
        TestServer.await(() -> project.getChildFragmentManager().getFragments().size() > 1);
        Fragment equity = project.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().getInt("type") == 1).findFirst().get();
        RecyclerView rv = equity.requireView().findViewById(R.id.rv);
        // Expected order is approved equity projects with the highest id first, matching how the
        // list shows them.
        List<StubServer.Project> approved = server.projects.stream().filter(p -> p.type == 1 && p.approve == 1)
                .sorted((a, b) -> b.id - a.id).collect(Collectors.toList());
        TestServer.await(() -> rv.getAdapter().getItemCount() == 3);
        // The list is scrolled to its last row and the test waits until it can scroll no further.
        // A 10 px nested scroll is then fed to SmartRefreshLayout to trigger loading the next
        // page.
        rv.scrollToPosition(2);
        TestServer.await(() -> !rv.canScrollVertically(1));
        ((SmartRefreshLayout) equity.requireView().findViewById(R.id.srl)).onNestedScroll(rv, 0, 10, 0, 0);
        // A second page can be partial. With 4 approved projects, for example, the count settles
        // at min(6, 4) = 4.
        TestServer.await(() -> rv.getAdapter().getItemCount() == Math.min(6, approved.size()));

        View first = ScreenHelper.row(rv, 0);
        assertEquals(approved.get(0).pname, ((TextView) first.findViewById(R.id.tv_project_subject)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(approved.get(0).id, detail.getIntExtra("project_id", 0));
        // The list opens the detail as a visitor, passing the id and is_others_scanning true.
        assertTrue(detail.getBooleanExtra("is_others_scanning", false));
    }

    /** J15：项目页的视图重建（离开再回来）后，股权页照样列出项目 */
    @Test
    public void projectTabListsProjectsAgainWhenItsViewIsRebuilt() {
        TestServer.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProjectFragment project = new ProjectFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, project).commitNow();
        TestServer.await(() -> activity.findViewById(R.id.rv) != null);
        // Detaching and reattaching destroys and rebuilds the fragment's view while keeping the
        // same instance; the list must fill again, with 3 rows, on the new view.
        activity.getSupportFragmentManager().beginTransaction().detach(project).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(project).commitNow();
        TestServer.await(() -> activity.findViewById(R.id.rv) != null
                && ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() == 3);
    }

    /** J17 + J24：二手资产详情显示名称、图片、转让信息和备注；发布者看到还在审核中 */
    @Test
    public void secondHandAssetsDetailShowsItsParts() {
        StubServer server = TestServer.start();
        StubServer.Project asset = server.projects.stream().filter(p -> p.id == 16).findFirst().get();
        // approve is set to 0 before launch so the owner view shows 审核中, then set back to 1 once
        // the screen has loaded.
        asset.approve = 0;
        SecondHandAssetsDetailActivity activity = Robolectric.buildActivity(SecondHandAssetsDetailActivity.class,
                new Intent().putExtra("type", 3).putExtra("project_id", 16).putExtra("is_others_scanning", false)).setup().get();
        TestServer.await(() -> activity.projectInfo != null);
        asset.approve = 1;
        assertEquals("审核中", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("二手叉车十台", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("30万", ((TextView) activity.findViewById(R.id.tv_assets_transfer_price)).getText().toString());
        assertEquals("杭州自提", ((TextView) activity.findViewById(R.id.etv_other_remarks)).getText().toString());
        assertEquals("闲置，可随时看货", ((TextView) activity.findViewById(R.id.etv_assets_state)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_picture).getVisibility());
        // The company group stays hidden for a second-hand asset.
        assertEquals(View.GONE, activity.findViewById(R.id.group_company).getVisibility());
    }

    /** J67：没有互相关注不能和资产发布者聊天；关注后首次聊天确认花费投融豆，打开和发布者的会话 */
    @Test
    public void chatWithAssetPublisherNeedsMutualFollowAndConfirmsTheCost() {
        StubServer server = TestServer.start();
        AccountTest.account(server, "13912349067");
        StubServer.Account me = ScreenHelper.login("13912349067");
        // 20 beans are enough for the 10-bean first chat, leaving the 10 checked at the end.
        me.trd = 20;
        // The publisher follows this user, but the user does not follow back yet, so the first
        // chat click is refused with a toast.
        server.accounts.get("13800000001").follows.add(me.id);
        SecondHandAssetsDetailActivity activity = Robolectric.buildActivity(SecondHandAssetsDetailActivity.class,
                new Intent().putExtra("type", 3).putExtra("project_id", 16)).setup().get();
        TestServer.await(() -> activity.projectInfo != null);
        activity.findViewById(R.id.tv_chat).performClick();
        assertEquals("互相关注后才可以聊天哦", ShadowToast.getTextOfLatestToast());
        TextView concern = activity.findViewById(R.id.tv_concern);
        concern.performClick();
        TestServer.await(() -> "已关注".contentEquals(concern.getText()));

        activity.findViewById(R.id.tv_chat).performClick();
        // The cost prompt only appears once the follow has taken effect, so the wait is for a
        // WarmPromptDialog specifically.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof WarmPromptDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("首次发起聊天将消耗10个投融豆", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();
        Intent chat = Flow.started(activity);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000001", chat.getStringExtra("userId"));
        // 20 − 10 = 10, compared with a delta of 0.
        assertEquals(10, me.trd, 0);
        // The publisher's extra follow is removed so that later tests see the publisher's original
        // follows.
        server.accounts.get("13800000001").follows.remove(me.id);
    }

    /** J26：投资人收到的 BP 列表与服务器一致 */
    @Test
    public void receivedBpListsDeliveredProjects() {
        ScreenHelper.login("13800000001");
        // Account 13800000001 sends project 14 to receive_id 3, then the test logs in as
        // 13800000003, whose received list must contain 14.
        ScreenHelper.call(UrlUtil.SEND_BP, new FormBody.Builder().add("receive_id", "3").add("project_id", "14").build());
        StubServer.Account investor = ScreenHelper.login("13800000003");
        ReceivedBPActivity activity = Robolectric.buildActivity(ReceivedBPActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The list must match the server's received list in size, not a fixed count, so earlier
        // deliveries don't break the check.
        TestServer.await(() -> rv.getAdapter().getItemCount() == investor.received.size());
        assertTrue(investor.received.contains(14));
    }
}
