/*
 * Robolectric tests for the investor screens. They cover filtering the investor list by industry
 * and round, the detail page with follow and collect toggles, delivering a BP, the mutual-follow
 * rule and cost prompt for chat, and the follow lists. ScreenHelper.login returns the stub server
 * account, so assertions compare what a screen shows with that account's server state (follows,
 * collectedInvestors, received, trd). detail builds the detail page and waits for its
 * investorInfo, and rows gathers every bound row of a list. The chat test reverses the follows it
 * made before it ends.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.adapter.ProjectTypeItem;
import pelvaro.feirui.com.pelvaro.fragment.CollectedInvestorFragment;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InvestorScreensTest {

    /**
     * Package-visible so other tests can read a TextView by id under any root view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static InvestorDetailActivity detail(Intent intent) {
        InvestorDetailActivity activity = Robolectric.buildActivity(InvestorDetailActivity.class, intent).setup().get();
        // investorInfo is set once the detail request returns, so callers see the filled-in page.
        TestServer.await(() -> activity.investorInfo != null);
        return activity;
    }

    /**
     * Binds and collects a row for each adapter position, up to the adapter's current count.
     */
    private static List<View> rows(RecyclerView rv) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(ScreenHelper.row(rv, i));
        }
        return rows;
    }

    /** J27：按行业筛选投资人，点一行打开这位投资人的详情 */
    @Test
    public void seekFundFiltersInvestorsByIndustry() {
        TestServer.start();
        SeekFundActivity activity = Robolectric.buildActivity(SeekFundActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits for the first, unfiltered load before the filter is changed.
        TestServer.await(() -> rv.getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.cb_choose_industry).performClick();
        GridView grid = activity.findViewById(R.id.grid_view_industry);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Picks grid position 1; the assertion below shows that position is labelled 金融.
        grid.performItemClick(null, 1, 1);
        // Choosing an item puts its label on the filter checkbox and hides the grid.
        assertEquals("金融", text(activity.getWindow().getDecorView(), R.id.cb_choose_industry));
        assertEquals(View.GONE, grid.getVisibility());
        TestServer.await(() -> rv.getAdapter().getItemCount() > 0);

        View liMing = null;
        // Every row must list the chosen industry, and the row named 李明 is remembered; if no such
        // row exists liMing stays null and the next check throws.
        for (View row : rows(rv)) {
            assertTrue(text(row, R.id.tv_industry).contains("金融"));
            liMing = "李明".equals(text(row, R.id.tv_name)) ? row : liMing;
        }
        assertEquals("星火资本·合伙人", text(liMing, R.id.tv_position));
        liMing.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvestorDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The investor id is passed as an int extra; the default 0 makes a missing extra fail.
        assertEquals(2, opened.getIntExtra("id", 0));

        // 轮次里选 A 轮，只留下投 A 轮的投资人
        activity.findViewById(R.id.cb_choose_round).performClick();
        GridView rounds = activity.findViewById(R.id.grid_view_round);
        // Finds the A-round item by its label rather than a fixed position, and throws past the
        // end if no such item exists.
        int a = 0;
        while (!"A轮".equals(((ProjectTypeItem) rounds.getAdapter().getItem(a)).getTypeLabel())) {
            a++;
        }
        rounds.performItemClick(null, a, a);
        assertEquals("A轮", text(activity.getWindow().getDecorView(), R.id.cb_choose_round));
        TestServer.await(() -> rv.getAdapter().getItemCount() > 0);
        for (View row : rows(rv)) {
            assertTrue(text(row, R.id.tv_rounds).contains("A轮"));
        }
    }

    /** J28 + J29 + J30 + J53：投资人详情各部分；关注、收藏到服务器，收藏出现在我的收藏里，再点取消 */
    @Test
    public void investorDetailShowsProfileAndTogglesFollowAndCollect() {
        StubServer.Account me = ScreenHelper.login("13800000001");
        // Opens investor 2 as user 13800000001.
        InvestorDetailActivity activity = detail(new Intent().putExtra("id", 2));
        View page = activity.getWindow().getDecorView();
        assertEquals("李明", text(page, R.id.tv_name));
        assertEquals("星火资本·合伙人", text(page, R.id.tv_position));
        assertEquals("我关注的领域：金融，人工智能", text(page, R.id.tv_my_concern_industry));
        assertEquals("十年早期投资经验，关注金融科技和人工智能。", text(page, R.id.etv_investor_introduction));
        // The tag layout shows two children.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tfl)).getChildCount());
        assertEquals("星火资本", text(ScreenHelper.row(activity.findViewById(R.id.rv_work_experience), 0), R.id.tv_title));
        assertEquals("北京大学", text(ScreenHelper.row(activity.findViewById(R.id.rv_education_experience), 0), R.id.tv_title));
        // The delete control stays hidden on this page.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete).getVisibility());

        // Two passes: the first turns follow and collect on, the second turns them off, and each
        // pass checks the label against the server account.
        for (int round = 0; round < 2; round++) {
            // The label is captured before the click and awaited until it changes, because it only
            // updates after the server replies.
            String concern = text(page, R.id.tv_concern);
            activity.findViewById(R.id.tv_concern).performClick();
            TestServer.await(() -> !concern.equals(text(page, R.id.tv_concern)));
            assertEquals(me.follows.contains(2), "已关注".equals(text(page, R.id.tv_concern)));

            String collect = text(page, R.id.tv_add_to_collection);
            activity.findViewById(R.id.tv_add_to_collection).performClick();
            TestServer.await(() -> !collect.equals(text(page, R.id.tv_add_to_collection)));
            assertEquals(me.collectedInvestors.contains(2), "已收藏".equals(text(page, R.id.tv_add_to_collection)));
            // Only in the first pass, while investor 2 is collected, does My Collection have to
            // list it.
            if (round == 0) {
                MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
                ((ViewPager) collection.findViewById(R.id.collect_view_pager)).setCurrentItem(1);
                TestServer.await(() -> true);
                // The collected-investors fragment is picked from the fragment manager by its
                // type.
                Fragment investors = collection.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof CollectedInvestorFragment).findFirst().get();
                RecyclerView rv = investors.getView().findViewById(R.id.rv);
                TestServer.await(() -> rv.getAdapter().getItemCount() == 1);
                assertEquals("李明", text(ScreenHelper.row(rv, 0), R.id.tv_name));
            }
        }
    }

    /** J31：融资者投递BP：不选项目被拒，选定后确认花费，投递记到投资人名下 */
    @Test
    public void financierDeliversBpToInvestor() {
        // Keeps the StubServer handle so the investor account's received list can be read
        // directly.
        StubServer server = TestServer.start();
        ScreenHelper.login("13800000001");
        // Investor 3 is the account with mobile 13800000003, whose received list is checked at the
        // end.
        InvestorDetailActivity activity = detail(new Intent().putExtra("id", 3));
        activity.findViewById(R.id.tv_deliver_BP).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog choose = ShadowDialog.getLatestDialog();
        // Confirming with no project selected is refused with a toast, and the dialog stays
        // usable.
        choose.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择一个项目", ShadowToast.getTextOfLatestToast());

        // Selects row 1 of the dialog's project list, the project expected to reach the investor
        // as 12.
        ScreenHelper.row(choose.findViewById(R.id.rv), 1).performClick();
        TestServer.await(() -> true);
        choose.findViewById(R.id.tv_confirm).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Confirming the project opens a second dialog that states the 10-bean cost.
        assertEquals("投递BP将消耗10个投融豆", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.accounts.get("13800000003").received.contains(12));
    }

    /** J68：没有互相关注不能聊天；互相关注后首次聊天确认花费投融豆，打开和这位投资人的会话 */
    @Test
    public void chatWithInvestorNeedsMutualFollowAndConfirmsTheCost() {
        FormBody followFinancier = new FormBody.Builder().add("attention_id", "1").build();
        // As the investor, follows user 1 first, so only the financier's side is still missing.
        ScreenHelper.login("13800000003");
        ScreenHelper.call(UrlUtil.CONCERN_OR_CANCEL, followFinancier);
        StubServer.Account me = ScreenHelper.login("13800000001");
        InvestorDetailActivity notFollowing = detail(new Intent().putExtra("id", 3));
        // Chat is refused with a toast while the follow is one-sided.
        notFollowing.findViewById(R.id.tv_chat).performClick();
        assertEquals("互相关注后才可以聊天哦", ShadowToast.getTextOfLatestToast());
        notFollowing.findViewById(R.id.tv_concern).performClick();
        TestServer.await(() -> me.follows.contains(3));

        // The detail is built again so it loads the now-mutual follow state from the server.
        InvestorDetailActivity activity = detail(new Intent().putExtra("id", 3));
        // Stores the bean balance before the chat so the charge can be measured exactly.
        double trd = me.trd;
        activity.findViewById(R.id.tv_chat).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof WarmPromptDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("首次发起聊天将消耗您10个投融豆", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();
        // The chat room opens with the investor's mobile as its userId.
        assertEquals("13800000003", AuthenticationTest.awaitStarted(activity, ChatRoomActivity.class).getStringExtra("userId"));
        // Delta 0: exactly 10 beans must be charged.
        assertEquals(trd - 10, me.trd, 0);

        // Reverses both follows so later tests start from the server's original relations.
        activity.findViewById(R.id.tv_concern).performClick();
        TestServer.await(() -> !me.follows.contains(3));
        ScreenHelper.login("13800000003");
        ScreenHelper.call(UrlUtil.CONCERN_OR_CANCEL, followFinancier);
    }

    /** J51 + J52：我关注的、关注我的，行点开投资人详情 */
    @Test
    public void concernListsShowPeopleAndOpenTheirProfile() {
        ScreenHelper.login("13800000001");
        Activity mine = Robolectric.buildActivity(MyConcernActivity.class).setup().get();
        // The first row of the follow list is read straight after setup.
        View row = ScreenHelper.row(mine.findViewById(R.id.rv_my_concern), 0);
        assertEquals("李明", text(row, R.id.tv_name));
        assertEquals("星火资本·合伙人", text(row, R.id.tv_label));
        row.performClick();
        assertEquals(2, shadowOf(mine).getNextStartedActivity().getIntExtra("id", 0));

        // Switches to user 13800000002 to read the list of people following that user.
        ScreenHelper.login("13800000002");
        Activity me = Robolectric.buildActivity(ConcernMeActivity.class).setup().get();
        View follower = ScreenHelper.row(me.findViewById(R.id.rv_concern_me), 0);
        assertEquals("张伟", text(follower, R.id.tv_name));
        assertEquals("杭州智仓科技·创始人", text(follower, R.id.tv_label));
    }

    /** J51：刷新后，同一行换成没填公司的人，不再显示上一位的公司和职位 */
    @Test
    public void concernRowOfPersonWithoutCompanyShowsNoOldLabel() {
        // Registers the account with no company, then registers a second account.
        StubServer.Account noCompany = AuthenticationTest.register();
        AuthenticationTest.register();
        // Follows investor 2 so that row 0 starts with a company and position label.
        ScreenHelper.call(UrlUtil.CONCERN_OR_CANCEL, new FormBody.Builder().add("attention_id", "2").build());
        Activity mine = Robolectric.buildActivity(MyConcernActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv_my_concern);
        assertEquals("星火资本·合伙人", text(ScreenHelper.row(rv, 0), R.id.tv_label));

        // Unfollows investor 2 and follows the account with no company, so the same row position
        // gets a different person.
        ScreenHelper.call(UrlUtil.CONCERN_OR_CANCEL, new FormBody.Builder().add("attention_id", "2").build());
        ScreenHelper.call(UrlUtil.CONCERN_OR_CANCEL, new FormBody.Builder()
                .add("attention_id", String.valueOf(noCompany.id)).build());
        SmartRefreshLayout srl = mine.findViewById(R.id.srl);
        // Imitates a finished pull-down so the list reloads.
        srl.setRefreshing(true);
        srl.onStopNestedScroll(rv);
        // Waits until row 0 no longer shows 李明, which means it has been rebound with the new
        // person.
        TestServer.await(() -> !"李明".equals(text(ScreenHelper.row(rv, 0), R.id.tv_name)));
        // The label must be empty, not left over from the person who held this row before.
        assertEquals("", text(ScreenHelper.row(rv, 0), R.id.tv_label));
    }
}
