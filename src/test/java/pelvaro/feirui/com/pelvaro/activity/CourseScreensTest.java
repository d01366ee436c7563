/*
 * Robolectric test that walks the course center against the stub server. It waits for the
 * latest-courses list, the weekly list and the banner to load, then checks that the banner opens
 * its page. It opens the investment-and-financing category, loads a second page with a simulated
 * pull-up and opens a course's detail. Each screen is built from the Intent the previous click
 * started, so extras such as the category id arrive exactly as the app sets them.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /** J36–J38：课程中心（课程横幅）→ 分类“投融资” → 课程详情 */
    @Test
    public void courseCenterLeadsThroughACategoryToTheCourse() {
        TestServer.start();
        CourseClassificationActivity center = Robolectric.buildActivity(CourseClassificationActivity.class).setup().get();
        RecyclerView latest = center.findViewById(R.id.recyclerView);
        RecyclerView weekly = center.findViewById(R.id.zhou_recyclerView);
        // The two lists load separately, so the test waits for both counts before reading any
        // rows.
        TestServer.await(() -> latest.getAdapter().getItemCount() == 3 && weekly.getAdapter().getItemCount() == 2);
        // 最新课程按上架时间倒序；每周推荐只有推荐课
        assertEquals("新三板挂牌指南", ((TextView) ScreenHelper.row(latest, 0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("股权设计入门", ((TextView) ScreenHelper.row(weekly, 0).findViewById(R.id.title_tv)).getText().toString());

        // The Banner's first child is its ViewPager, whose adapter holds the banner pages.
        ViewPager banner = (ViewPager) ((Banner) center.findViewById(R.id.banner)).getChildAt(0);
        // The adapter is null until banner data arrives, so null is checked before the page count.
        TestServer.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
        banner.getChildAt(0).performClick();
        assertTrue(shadowOf(center).getNextStartedActivity().getStringExtra("url").endsWith("page/interview/1"));

        center.findViewById(R.id.trz_ll).performClick();
        Intent category = shadowOf(center).getNextStartedActivity();
        // The category id travels as the String "11", not as an int extra.
        assertEquals("11", category.getStringExtra("id"));
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class, category).setup().get();
        assertEquals("投融资", ((TextView) list.findViewById(R.id.title)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.list_recyclerView);
        // 这一类有 4 门课，每页 3 门：上拉加载第 2 页，第 4 门课接在后面
        TestServer.await(() -> rv.getAdapter().getItemCount() == 3);
        // Scrolling to the last row and waiting until it cannot scroll further down puts the list
        // at its bottom, which the load-more step needs.
        rv.scrollToPosition(2);
        TestServer.await(() -> !rv.canScrollVertically(1));
        ((SmartRefreshLayout) list.findViewById(R.id.srl)).onNestedScroll(rv, 0, 10, 0, 0);
        // The nested scroll with a downward delta of 10 imitates a pull-up at the end, and page 2
        // appends the fourth course after the first three.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("尽职调查准备清单", ((TextView) ScreenHelper.row(rv, 3).findViewById(R.id.title_tv)).getText().toString());

        ScreenHelper.row(rv, 0).performClick();
        CourseClassDetailsActivity detail = Robolectric.buildActivity(CourseClassDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("从零读懂投融资", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The content line joins the issue number and the view count with a vertical bar.
        assertEquals("第2期|128人观看", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("投融学院", ((TextView) detail.findViewById(R.id.source_tv)).getText().toString());
    }
}
