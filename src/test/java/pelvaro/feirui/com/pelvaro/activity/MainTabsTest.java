/*
 * Drives MainActivity and the screens it opens against the stub server, using the Flow and
 * ScreenHelper helpers to log in, switch bottom tabs and read started intents. It covers fragment
 * reuse on tab switches and after recreation, the discover page's banners, entries, news tabs and
 * paid lessons, the daily login reward, chat through EMClient, the WeChat invite share and leaving
 * with the back key. Tests that need an untouched balance or a first start of the day create a new
 * account with AccountTest.account and keep its StubServer.Account, so they can check what the
 * server recorded. The fragment helper searches the activity's fragment manager, and news searches
 * the discover fragment's child manager.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.fragment.DiscoverFragment;
import pelvaro.feirui.com.pelvaro.fragment.IndustryInformationFragment;
import pelvaro.feirui.com.pelvaro.fragment.MineFragment;
import pelvaro.feirui.com.pelvaro.fragment.NewsIndustryInformationFragment;
import pelvaro.feirui.com.pelvaro.fragment.ProjectFragment;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.ChooseSharePlatformDialog;
import pelvaro.feirui.com.pelvaro.view.DailyRewardDialog;
import pelvaro.feirui.com.pelvaro.view.ShareSuccessDialog;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void tabsAreMadeOnceAndKeptWhileSwitching() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        // The instance is kept so assertSame can later prove that switching back reuses it instead
        // of creating a new fragment.
        DiscoverFragment discover = fragment(main, DiscoverFragment.class);
        Flow.tab(main, R.id.mine_fragment);
        // Switching tabs hides the previous fragment rather than removing it.
        assertTrue(discover.isHidden());
        assertFalse(fragment(main, MineFragment.class).isHidden());
        Flow.tab(main, R.id.discover_fragment);
        assertSame(discover, fragment(main, DiscoverFragment.class));
        assertFalse(discover.isHidden());
        assertTrue(fragment(main, MineFragment.class).isHidden());
    }

    /** 转屏重建主界面：标签页只有一套、只显示发现页；聊天和服务器的登录都留着 */
    @Test
    public void rotatingKeepsOneSetOfTabsAndBothLogins() {
        // The controller is kept because recreate is called on it to simulate a configuration
        // change.
        ActivityController<MainActivity> controller = Flow.launchController("13800000001", MainActivity.class);
        Flow.tab(controller.get(), R.id.mine_fragment);
        MainActivity main = controller.recreate().get();
        // Runs pending main-looper work, such as restored fragment transactions, before the
        // fragments are counted.
        ShadowLooper.idleMainLooper();
        // Exactly one DiscoverFragment shows that recreation did not add a second set of tabs on
        // top of the restored ones.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DiscoverFragment).count());
        assertFalse(fragment(main, DiscoverFragment.class).isHidden());
        // Mine was selected before rotation, yet afterwards no visible MineFragment may remain;
        // the discover page is the one shown.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MineFragment && !f.isHidden()));
        Flow.tab(main, R.id.mine_fragment);
        // The profile name still loads from the server after recreation, which shows the server
        // login survived.
        TestServer.await(() -> "张创业".contentEquals(((TextView) main.findViewById(R.id.tv_name)).getText()));
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void discoverShowsTheServersBannersAndOpensItsEntries() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        // The banner's first child is expected to be its ViewPager; its adapter counts the
        // server's banners.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView lessons = main.findViewById(R.id.rv_master_lessons);
        // Waits for two banner pages and at least one master lesson, both filled by server
        // responses.
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && lessons.getAdapter().getItemCount() > 0);
        assertTrue(((TextView) main.findViewById(R.id.mv)).getText().toString().startsWith("欢迎杜一*成为V5会员"));
        pager.getChildAt(0).performClick();
        // The first banner's link carries activity id 1 in its url.
        assertTrue(Flow.started(main).getStringExtra("url").endsWith("page/activity/1"));

        main.findViewById(R.id.tv_search_bar).performClick();
        assertEquals(SearchOfDiscoverActivity.class.getName(), Flow.started(main).getComponent().getClassName());
        main.findViewById(R.id.v_rank).performClick();
        Intent rank = Flow.started(main);
        assertEquals(WebViewDetailActivity.class.getName(), rank.getComponent().getClassName());
        assertTrue(rank.getStringExtra("url").endsWith("page/rank"));
        // The default of false makes a missing shareable extra fail the check.
        assertTrue(rank.getBooleanExtra("shareable", false));

        main.findViewById(R.id.v_choose_project).performClick();
        // The project tab switch happens in posted work, so the looper is run before the selected
        // item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.project_fragment, main.bottomNavigationView.getSelectedItemId());
        assertFalse(fragment(main, ProjectFragment.class).isHidden());
    }

    /** J42：发现页资讯标签各列本类资讯（第一个标签用自己的页面类） */
    @Test
    public void discoverNewsTabsListTheirCategory() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        assertEquals("优惠政策", ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).getText().toString());
        // Category "1" is the first news tab; news waits until that tab's fragment has a view.
        RecyclerView industry = news(main, "1");
        TestServer.await(() -> industry.getAdapter().getItemCount() == 2);
        assertEquals("一季度早期投资回暖", ((TextView) ScreenHelper.row(industry, 0).findViewById(R.id.tv_subject)).getText().toString());
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView transfer = news(main, "3");
        TestServer.await(() -> transfer.getAdapter().getItemCount() == 1);
        assertEquals("高校专利转化项目路演", ((TextView) ScreenHelper.row(transfer, 0).findViewById(R.id.tv_subject)).getText().toString());
    }

    /** J35：发现页的付费课先提示花费，确认后买下（服务器记下）并打开课程页 */
    @Test
    public void discoverLessonAsksBeforeBuyingAndOpensTheVideo() {
        StubServer server = TestServer.start();
        AccountTest.account(server, "13912349035");
        StubServer.Account me = server.accounts.get("13912349035");
        // 100 beans is enough to pay the 20-bean price shown in the prompt below.
        me.trd = 100;
        MainActivity main = Flow.launch("13912349035", MainActivity.class);
        RecyclerView lessons = main.findViewById(R.id.rv_master_lessons);
        // The daily reward dialog is awaited first, so it cannot later be mistaken for the latest
        // dialog when the purchase prompt is expected.
        TestServer.await(() -> lessons.getAdapter().getItemCount() == 3
                && ShadowDialog.getLatestDialog() instanceof DailyRewardDialog);
        // Row 1 is a paid course whose id, 2, appears in the video url and in the server's course
        // list.
        ScreenHelper.row(lessons, 1).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof WarmPromptDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("确定花费20个投融豆购买该课程吗？", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();
        Intent video = Flow.started(main);
        assertEquals(WebViewForVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("url").endsWith("page/course/2"));
        // Checked right after the confirm click, before the toast is awaited.
        assertTrue(me.courses.contains(2));
        TestServer.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFirstStartOfTheDayShowsTheLoginReward() {
        AccountTest.account(TestServer.start(), "13912349061");
        // A new account has not logged in today, so launching should trigger the +10 login reward.
        Flow.launch("13912349061", MainActivity.class);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof DailyRewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("+10", ((TextView) reward.findViewById(R.id.tv_trd_mount)).getText().toString());
    }

    /** 奖励回来之前就按两次返回离开了主界面：奖励照发，不再弹出对话框 */
    @Test
    public void leavingBeforeTheLoginRewardArrivesShowsNoDialog() {
        StubServer server = TestServer.start();
        AccountTest.account(server, "13912349162");
        StubServer.Account me = ScreenHelper.login("13912349162");
        // Only create runs, and the activity is never started or resumed, so back is pressed
        // before the reward request can return.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The server still pays the 10-bean reward after the activity finished.
        TestServer.await(() -> me.trd == 10);
        // Sets a one-second deadline, so the await below returns when a reward dialog appears or
        // when time runs out, whichever comes first.
        long until = System.currentTimeMillis() + 1000;
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof DailyRewardDialog
                || System.currentTimeMillis() > until);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DailyRewardDialog);
    }

    /** J64 + J65：消息标签列出会话，点开是和对方的聊天 */
    @Test
    public void messagesTabListsConversationsAndOpensTheChat() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        // Sends a message from 13800000003 to the logged-in user, so a conversation exists before
        // the messages tab is opened.
        EMClient.getInstance().chatManager().sendMessage(new EMMessage("13800000003", "13800000001", "您好，想看看BP"));
        Flow.tab(main, R.id.message_fragment);
        ListView list = (ListView) fragment(main, EaseConversationListFragment.class).getView();
        int row = 0;
        // The conversation list renders each item as the peer id and the last message joined by a
        // newline; this loop finds that row.
        while (!"13800000003\n您好，想看看BP".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(list, row, row);
        ChatRoomActivity room = Flow.next(main, ChatRoomActivity.class);
        // In the chat fragment's view, child 0 is the message list and child 1 the input bar, with
        // its EditText at 0 and send button at 1.
        ViewGroup chat = (ViewGroup) room.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        ListView messages = (ListView) chat.getChildAt(0);
        TestServer.await(() -> messages.getAdapter().getCount() > 0);
        assertEquals("13800000003：您好，想看看BP", messages.getAdapter().getItem(0));
        // 回一句：发出的文字落进这个会话，也显示在屏幕上
        ViewGroup bar = (ViewGroup) chat.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(" 好的，稍后发您 ");
        bar.getChildAt(1).performClick();
        TestServer.await(() -> messages.getAdapter().getCount() == 2);
        // Outgoing lines carry the "我：" prefix instead of the sender id, and the padding typed
        // above is trimmed both here and in the stored message.
        assertEquals("我：好的，稍后发您", messages.getAdapter().getItem(1));
        assertEquals("好的，稍后发您", EMClient.getInstance().chatManager().getConversation("13800000003").getLastMessage().getText());
        room.findViewById(R.id.iv_back).performClick();
        assertTrue(room.isFinishing());
    }

    /** 转屏重建聊天页：还是一个聊天 */
    @Test
    public void rotatingTheChatRoomKeepsOneChat() {
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent().putExtra("userId", "13800000003")).setup();
        room.recreate();
        ShadowLooper.idleMainLooper();
        // A single fragment after recreation means the restored chat fragment was not joined by a
        // newly added one.
        assertEquals(1, room.get().getSupportFragmentManager().getFragments().size());
    }

    /** J70 + J71：邀请好友分享到微信；微信回报分享成功后发一次分享奖励 */
    @Test
    public void invitingFriendsSharesTheInviteLinkAndPaysTheShareReward() {
        StubServer server = TestServer.start();
        AccountTest.account(server, "13912349071");
        StubServer.Account me = server.accounts.get("13912349071");
        MainActivity main = Flow.launch("13912349071", MainActivity.class);
        // Waits for the daily reward, so its 10 beans are already counted in the 10 + 5 total
        // checked below.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof DailyRewardDialog);
        Flow.tab(main, R.id.mine_fragment);
        TestServer.await(() -> "用户9071".contentEquals(((TextView) main.findViewById(R.id.tv_name)).getText()));
        main.findViewById(R.id.tv_invite_friends).performClick();
        Dialog share = null;
        // Scans every shown dialog rather than taking the latest, keeping the last
        // ChooseSharePlatformDialog it finds.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ChooseSharePlatformDialog) {
                share = dialog;
            }
        }
        share.findViewById(R.id.iv_we_chat).performClick();
        // The started intent carries the actual share intent in Intent.EXTRA_INTENT, the way a
        // chooser intent does.
        Intent sent = Flow.started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("page/invite"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("用户9071邀请您加入"));

        // A freshly built response keeps errCode at its default of 0, the WeChat SDK's success
        // code, so it counts as a successful share.
        Flow.fromWeChat(new SendMessageToWX.Resp());
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog);
        assertEquals("+5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_trd_mount)).getText().toString());
        // 10 from the login reward plus 5 from the share reward.
        assertEquals(10 + 5, me.trd, 0);
        // Two records, matching the two rewards credited to this account.
        assertEquals(2, me.records.size());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        ActivityController<MainActivity> controller = Flow.launchController("13800000001", MainActivity.class);
        MainActivity main = controller.get();
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
        main.onBackPressed();
        // The first back press only warns with a toast; the second one finishes the activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // 离开主界面：暂停、停止、销毁都不能出错；销毁时退出聊天，登录信息留着下次自动登录
        controller.pause().stop().destroy();
        TestServer.await(() -> EMClient.getInstance().getCurrentUser() == null);
        assertTrue(Flow.prefs().getBoolean(ConstantUtil.HAS_LOGIN, false));
        assertEquals("13800000001", Flow.prefs().getString(ConstantUtil.MOBILE, null));
    }

    /** 发现页某个资讯标签（category_id）的列表 */
    private static RecyclerView news(MainActivity main, String type) {
        // News tabs are nested inside the discover fragment, so they are looked up in its child
        // fragment manager.
        FragmentManager pages = fragment(main, DiscoverFragment.class).getChildFragmentManager();
        // The tab must have been created with the matching "type" argument and must already have a
        // view, because its RecyclerView is read from that view.
        TestServer.await(() -> pages.getFragments().stream().anyMatch(f -> f instanceof IndustryInformationFragment
                && type.equals(f.requireArguments().getString("type")) && f.getView() != null));
        Fragment tab = pages.getFragments().stream().filter(f -> f instanceof IndustryInformationFragment
                && type.equals(f.requireArguments().getString("type"))).findFirst().get();
        // Only category "1" uses the NewsIndustryInformationFragment subclass; every other
        // category uses the base class.
        assertEquals("1".equals(type), tab instanceof NewsIndustryInformationFragment);
        return tab.requireView().findViewById(R.id.rv);
    }

    /**
     * Returns the first fragment of the given class and fails the test with an AssertionError
     * naming the class if there is none.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("没有 " + type.getSimpleName());
    }
}
