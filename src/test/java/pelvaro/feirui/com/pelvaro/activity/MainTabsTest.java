package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.fragment.DiscoverFragment;
import pelvaro.feirui.com.pelvaro.fragment.MineFragment;
import pelvaro.feirui.com.pelvaro.fragment.ProjectFragment;
import pelvaro.feirui.com.pelvaro.view.ChooseSharePlatformDialog;
import pelvaro.feirui.com.pelvaro.view.DailyRewardDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void tabsAreMadeOnceAndKeptWhileSwitching() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        DiscoverFragment discover = fragment(main, DiscoverFragment.class);
        Flow.tab(main, R.id.mine_fragment);
        assertTrue(discover.isHidden());
        assertFalse(fragment(main, MineFragment.class).isHidden());
        Flow.tab(main, R.id.discover_fragment);
        assertSame(discover, fragment(main, DiscoverFragment.class));
        assertFalse(discover.isHidden());
        assertTrue(fragment(main, MineFragment.class).isHidden());
    }

    @Test
    public void discoverShowsTheServersBannersAndOpensItsEntries() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView lessons = main.findViewById(R.id.rv_master_lessons);
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && lessons.getAdapter().getItemCount() > 0);
        assertTrue(((TextView) main.findViewById(R.id.mv)).getText().toString().startsWith("欢迎杜一*成为V5会员"));
        pager.getChildAt(0).performClick();
        assertTrue(Flow.started(main).getStringExtra("url").endsWith("page/activity"));

        main.findViewById(R.id.tv_search_bar).performClick();
        assertEquals(SearchOfDiscoverActivity.class.getName(), Flow.started(main).getComponent().getClassName());
        main.findViewById(R.id.v_rank).performClick();
        Intent rank = Flow.started(main);
        assertEquals(WebViewDetailActivity.class.getName(), rank.getComponent().getClassName());
        assertTrue(rank.getStringExtra("url").endsWith("page/rank"));
        assertTrue(rank.getBooleanExtra("shareable", false));

        main.findViewById(R.id.v_choose_project).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.project_fragment, main.bottomNavigationView.getSelectedItemId());
        assertFalse(fragment(main, ProjectFragment.class).isHidden());
    }

    @Test
    public void theFirstStartOfTheDayShowsTheLoginReward() {
        AccountTest.account(TestServer.start(), "13912349061");
        Flow.launch("13912349061", MainActivity.class);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof DailyRewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("+10", ((TextView) reward.findViewById(R.id.tv_trd_mount)).getText().toString());
    }

    @Test
    public void messagesTabListsConversationsAndOpensTheChat() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        EMClient.getInstance().chatManager().sendMessage(new EMMessage("13800000003", "13800000001", "您好，想看看BP"));
        Flow.tab(main, R.id.message_fragment);
        ListView list = (ListView) fragment(main, EaseConversationListFragment.class).getView();
        int row = 0;
        while (!"13800000003\n您好，想看看BP".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(list, row, row);
        Intent chat = Flow.started(main);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000003", chat.getStringExtra("userId"));
    }

    @Test
    public void invitingFriendsSharesTheInviteLink() {
        MainActivity main = Flow.launch("13800000002", MainActivity.class);
        Flow.tab(main, R.id.mine_fragment);
        TestServer.await(() -> "李投资".contentEquals(((TextView) main.findViewById(R.id.tv_name)).getText()));
        main.findViewById(R.id.tv_invite_friends).performClick();
        Dialog share = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ChooseSharePlatformDialog) {
                share = dialog;
            }
        }
        share.findViewById(R.id.iv_we_chat).performClick();
        Intent sent = Flow.started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("page/invite"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("李投资邀请您加入"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Flow.launch("13800000001", MainActivity.class);
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("没有 " + type.getSimpleName());
    }
}
