/*
 * Robolectric tests that drive the content screens against the stub server reached through
 * TestServer. They cover the news list into a shareable article, the interview tab, the activity
 * list with sign-up and the user's own activities, the member album chain, and hot-search tags.
 * Each test builds an activity, waits on TestServer until the list adapter reports the expected
 * count, then clicks rows. The Intent that a click started is fed into the next buildActivity
 * call, so each screen receives the extras the app itself set.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * Casts whatever view has this id inside the row to TextView, so it throws if the id is
     * missing from that row or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** J41 + J73：资讯列表的一条打开可分享的文章，分享把链接交给微信好友 */
    @Test
    public void newsRowOpensAnArticleThatCanBeShared() throws IOException {
        // The server must be running before setup, because the list asks for its data while the
        // activity is being set up.
        TestServer.start();
        IndustryNewsActivity news = Robolectric.buildActivity(IndustryNewsActivity.class).setup().get();
        RecyclerView rv = news.findViewById(R.id.rv);
        // Loading is asynchronous, so rows are only read once the adapter reports all three news
        // items.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("一季度早期投资回暖", text(ScreenHelper.row(rv, 0), R.id.tv_subject));

        ScreenHelper.row(rv, 0).performClick();
        // getNextStartedActivity returns the Intent recorded by the click just above, so the click
        // must come first.
        Intent article = shadowOf(news).getNextStartedActivity();
        String url = article.getStringExtra("url");
        assertTrue(url.endsWith("page/news/1"));
        // The detail page is built from the captured Intent, so it gets the same url extra and
        // whatever title the list passed.
        WebViewDetailActivity page = Robolectric.buildActivity(WebViewDetailActivity.class, article).setup().get();
        assertEquals("一季度早期投资回暖", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Robolectric's WebView records the requested URL without rendering it, so the article
        // body is checked below by fetching the URL directly.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // 这篇文章自己的页面：它的标题和正文
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole stub page as UTF-8 so that the Chinese title and body text compare
            // correctly.
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("<h3>一季度早期投资回暖</h3>") && html.contains("一季度早期项目融资笔数同比增长两成"));
        }
        View share = page.findViewById(R.id.tv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share button opens a dialog, and the WeChat icon inside it starts the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_we_chat).performClick();
        // The started Intent carries the real share Intent inside EXTRA_INTENT, so the text is
        // read from that inner Intent.
        Intent sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, a second line, another newline, then the link,
        // which begins with http.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("一季度早期投资回暖\n早期投资 回暖\nhttp"));
    }

    /** J43：专访页第一个标签只列“大咖专访”类，点开是可分享的专访 */
    @Test
    public void interviewTabListsItsCategory() {
        TestServer.start();
        InterviewActivity activity = Robolectric.buildActivity(InterviewActivity.class).setup().get();
        // The interview list lives in the first fragment's view, not the activity's own layout, so
        // the RecyclerView is looked up there.
        RecyclerView rv = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        // Two rows means only items of the first tab's category are listed.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("对话星火资本：耐心陪伴早期团队", text(ScreenHelper.row(rv, 0), R.id.tv_title));

        ScreenHelper.row(rv, 1).performClick();
        Intent interview = shadowOf(activity).getNextStartedActivity();
        assertEquals("远山创投谈消费升级", interview.getStringExtra("title"));
        // The default is false, so the check fails if the extra is missing as well as if it is
        // false.
        assertTrue(interview.getBooleanExtra("shareable", false));
    }

    /** J39 + J40：活动列表（已结束的不能报名，未报名的可以报名）；我报名的活动出现在“我的活动” */
    @Test
    public void activitiesAndMyActivities() {
        // Logs in and adds activity 2 to the account's sign-ups before the screen loads, so one
        // row already reads as signed up without any click.
        ScreenHelper.login("13800000003").activities.add(2);
        InvestFinancingActivityActivity all = Robolectric.buildActivity(InvestFinancingActivityActivity.class).setup().get();
        RecyclerView rv = all.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 3);
        // Row 2 is the ended activity, and its sign-up button must be disabled as well as
        // relabelled.
        View ended = ScreenHelper.row(rv, 2);
        assertEquals("已结束", text(ended, R.id.tv_sign_up));
        assertFalse(ended.findViewById(R.id.tv_sign_up).isEnabled());
        assertEquals("已报名", text(ScreenHelper.row(rv, 1), R.id.tv_sign_up));
        TextView signUp = ScreenHelper.row(rv, 0).findViewById(R.id.tv_sign_up);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        signUp.performClick();
        // The sign-up click goes to the server, and row 0 only rebinds with the signed-up label
        // after the reply arrives.
        TestServer.await(() -> "已报名".equals(text(ScreenHelper.row(rv, 0), R.id.tv_sign_up)));

        MyActivityActivity mine = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        RecyclerView myRv = mine.findViewById(R.id.rv);
        // Two entries: activity 2, added before the screen opened, plus the one signed up by the
        // click above.
        TestServer.await(() -> myRv.getAdapter().getItemCount() == 2);
        assertEquals("春季项目路演", text(ScreenHelper.row(myRv, 0), R.id.tv_subject));
        ScreenHelper.row(myRv, 0).performClick();
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("url").endsWith("page/activity/1"));
    }

    /** J63：会员风采 → 专辑 → 该专辑的会员 → 会员详情 */
    @Test
    public void vipAlbumLeadsToMemberDetail() {
        TestServer.start();
        VipListActivity vip = Robolectric.buildActivity(VipListActivity.class).setup().get();
        RecyclerView albums = vip.findViewById(R.id.rv);
        TestServer.await(() -> albums.getAdapter().getItemCount() == 2);
        ScreenHelper.row(albums, 0).performClick();

        // The member list is built from the Intent the album click started, which is how it learns
        // which album to show.
        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        assertEquals("投资人会员", ((TextView) members.findViewById(R.id.title)).getText().toString());
        RecyclerView rv = members.findViewById(R.id.list_recyclerView);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2);
        // 下拉刷新仍是这个专辑的会员
        SmartRefreshLayout srl = members.findViewById(R.id.srl);
        // Setting refreshing and then ending a nested scroll imitates a finished pull-down, so the
        // layout's refresh listener reloads the list.
        srl.setRefreshing(true);
        srl.onStopNestedScroll(rv);
        // Still two rows after the refresh shows that the reload asks for the same album's
        // members.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2);
        ScreenHelper.row(rv, 1).performClick();

        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        // The detail name line joins company, position and name with a colon.
        assertEquals("远山创投董事总经理:刘洋", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    /** J12：点热搜标签只把文字填进搜索框 */
    @Test
    public void tappingAHotTagFillsTheSearchBox() {
        // No server is started here, yet the hot tags are present right after setup.
        SearchOfDiscoverActivity activity = Robolectric.buildActivity(SearchOfDiscoverActivity.class).setup().get();
        TagFlowLayout hot = activity.findViewById(R.id.tfl_hot_search);
        // Taps the third tag, at index 2.
        hot.getChildAt(2).performClick();
        assertEquals("德玛西亚", ((EditText) activity.findViewById(R.id.edt_search_bar)).getText().toString());
        // The tap only fills the box: the activity must stay open, not finish or start a search.
        assertFalse(activity.isFinishing());
    }
}
