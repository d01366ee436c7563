/*
 * Tests the flow for publishing a project under Robolectric, from MyProjectActivity through kind
 * choice, the main form and its sub-pages, to what the stub server stores. answer clicks a row and
 * hands a result back without building the next page. open builds the page a row starts, and back
 * returns that page's real result to its opener, so nested pages must be unwound innermost first.
 * The form reads static state: NewProjectActivity.currentCreating sets the kind, and
 * teamMemberList holds members until the form is destroyed. saved clicks save, waits for
 * MyProjectActivity and finds the stored project by name.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.entity.Project.AssetsTransfer;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemand;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemandOfCreditRights;
import pelvaro.feirui.com.pelvaro.entity.Project.ProjectIntroduction;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectPublishingTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Single-field editor pages return their value under the "content" extra.
     */
    private static Intent content(String text) {
        return new Intent().putExtra("content", text);
    }

    /** 点一行，把下一页的结果交回来 */
    private static void answer(Activity activity, int row, Intent result) {
        activity.findViewById(row).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, result);
    }

    /** 点一行，把它打开的下一页建起来 */
    private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** 把下一页的结果交回打开它的那一页 */
    private static void back(Activity from, Activity page) {
        shadowOf(from).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** 新建某类项目，填好名称、介绍、Logo */
    private static NewStockRightsProjectActivity formWithCommonRows(int kind, String name) throws IOException {
        ScreenHelper.login("13800000001");
        NewProjectActivity.currentCreating = kind;
        NewStockRightsProjectActivity form = Robolectric.buildActivity(NewStockRightsProjectActivity.class).setup().get();
        answer(form, R.id.v_project_name, content(name));
        ProjectIntroduction introduction = new ProjectIntroduction();
        introduction.setOneWordIntroduction("一句话");
        introduction.setProjectSummarize("概述");
        answer(form, R.id.v_project_introduction, new Intent().putExtra("project_introduction", introduction));
        AuthenticationTest.pickAndCrop(form, R.id.v_project_logo);
        return form;
    }

    /**
     * The project is looked up by name on the server after save; findFirst().get() throws
     * NoSuchElementException if the save stored nothing under that name.
     */
    private static StubServer.Project saved(NewStockRightsProjectActivity form, String name) {
        StubServer server = TestServer.start();
        form.findViewById(R.id.tv_save).performClick();
        AuthenticationTest.awaitStarted(form, MyProjectActivity.class);
        return server.projects.stream().filter(p -> name.equals(p.pname)).findFirst().get();
    }

    /** J21 + J24：股权项目缺融资需求时不能保存；填齐后发布，回到并出现在我的项目里 */
    @Test
    public void equityProjectNeedsRequiredRowsAndThenShowsInMyProjects() throws IOException {
        StubServer server = TestServer.start();
        ScreenHelper.login("13800000001");
        // Opened with isFinancier true, the list must show exactly the projects owned by account 1
        // before the new one is added.
        ActivityController<MyProjectActivity> mine = Robolectric.buildActivity(MyProjectActivity.class,
                new Intent().putExtra("isFinancier", true)).setup();
        RecyclerView list = mine.get().findViewById(R.id.rv);
        TestServer.await(() -> list.getAdapter().getItemCount() == server.projects.stream().filter(p -> p.owner == 1).count());
        // The flag is left true on purpose; the save below must still end on MyProjectActivity,
        // which saved waits for.
        NewStockRightsProjectActivity.isFromDeliverBP = true; // 上一次新建是从投递BP进来的
        mine.get().findViewById(R.id.tv_new_a_projects).performClick();
        NewProjectActivity kind = Flow.next(mine.get(), NewProjectActivity.class);
        // The next-step button stays disabled until a project kind is checked.
        assertFalse(kind.findViewById(R.id.tv_next_step).isEnabled());
        ((RadioButton) kind.findViewById(R.id.rb_stock_rights)).setChecked(true);
        kind.findViewById(R.id.tv_next_step).performClick();
        NewStockRightsProjectActivity form = Flow.next(kind, NewStockRightsProjectActivity.class);

        answer(form, R.id.v_project_name, content("智能快递柜"));
        form.findViewById(R.id.v_project_introduction).performClick();
        // The intent is kept so the introduction page's result can be delivered against it after
        // that page saves.
        Intent toIntroduction = shadowOf(form).getNextStartedActivityForResult().intent;
        ProjectIntroductionActivity introduction = Robolectric.buildActivity(ProjectIntroductionActivity.class,
                toIntroduction).setup().get();
        answer(introduction, R.id.v_one_word_introduction, content("社区里的快递柜"));
        // Save is disabled with only the one-line introduction; the summary is also required.
        assertFalse(introduction.findViewById(R.id.tv_save).isEnabled());
        answer(introduction, R.id.v_project_summarize, content("覆盖三百个小区"));
        introduction.findViewById(R.id.tv_save).performClick();
        shadowOf(form).receiveResult(toIntroduction, Activity.RESULT_OK, shadowOf(introduction).getResultIntent());
        AuthenticationTest.pickAndCrop(form, R.id.v_project_logo);
        assertEquals("已填写", text(form, R.id.tv_project_introduction));
        // Name, introduction and logo are filled, but the financing demand is still missing, so
        // save stays disabled.
        assertFalse(form.findViewById(R.id.tv_save).isEnabled());

        FinancingDemand demand = new FinancingDemand();
        demand.setFinancingStage("天使轮");
        demand.setExpectedFund("500万");
        answer(form, R.id.v_financing_demand, new Intent().putExtra("financing_demand", demand));
        assertTrue(form.findViewById(R.id.tv_save).isEnabled());
        StubServer.Project project = saved(form, "智能快递柜");
        assertEquals(1, project.type);
        // Form fields map to server keys: the financing stage is stored as stock_demand.stage, and
        // the summary as introduce.overview.
        assertEquals("天使轮", project.stock_demand.get("stage").getAsString());
        assertEquals("覆盖三百个小区", project.introduce.get("overview").getAsString());
        assertFalse(project.logo.isEmpty());

        // The intent the form started toward MyProjectActivity is delivered to the existing list
        // screen, which reloads and puts the new project in row 0.
        mine.newIntent(shadowOf(form).getNextStartedActivity());
        TestServer.await(() -> "智能快递柜".equals(((TextView) ScreenHelper.row(list, 0)
                .findViewById(R.id.tv_project_subject)).getText().toString()));
    }

    /** J22：债权项目发布债权需求 */
    @Test
    public void creditorProjectPostsClaimsDemand() throws IOException {
        NewStockRightsProjectActivity form = formWithCommonRows(NewProjectActivity.CREDITOR_RIGHTS, "冷链车辆融资");
        assertEquals("新建债权项目", text(form, R.id.tv_title));
        FinancingDemandOfCreditRights demand = new FinancingDemandOfCreditRights();
        demand.setExpectedFinancingFund("200万");
        demand.setMaxInterest("8%");
        // The creditor form reads its demand under "financing_demand_of_CREDITOR". The expected
        // financing fund is stored as claims_demand.money.
        answer(form, R.id.v_financing_demand, new Intent().putExtra("financing_demand_of_CREDITOR", demand));
        StubServer.Project project = saved(form, "冷链车辆融资");
        assertEquals(2, project.type);
        assertEquals("200万", project.claims_demand.get("money").getAsString());
    }

    /** J23：二手资产换成资产的行，转让信息必填，发布到资产接口 */
    @Test
    public void secondHandAssetsNeedTransferInfo() throws IOException {
        // The second-hand kind relabels the name row as 资产名称 and hides the financing demand row.
        // Save stays disabled until both the transfer info and the asset state are given.
        NewStockRightsProjectActivity form = formWithCommonRows(NewProjectActivity.SECOND_HAND_ASSETS, "闲置冷库设备");
        assertEquals("资产名称", text(form, R.id.label_project_name));
        assertEquals(View.GONE, form.findViewById(R.id.v_financing_demand).getVisibility());
        assertFalse(form.findViewById(R.id.tv_save).isEnabled());
        AssetsTransfer transfer = new AssetsTransfer();
        transfer.setExistingRegion("上海");
        transfer.setTransferPrice("20万");
        answer(form, R.id.v_assets_transfer, new Intent().putExtra("assets_transfer", transfer));
        answer(form, R.id.v_assets_state, content("九成新"));
        StubServer.Project project = saved(form, "闲置冷库设备");
        assertEquals(3, project.type);
        // Transfer info is stored under make_over, and the asset state as the plain assets_status
        // field.
        assertEquals("上海", project.make_over.get("region").getAsString());
        assertEquals("九成新", project.assets_status);
    }

    /** 团队成员要有姓名、职位和新裁的头像；融资历史四项都要填；两行显示条数 */
    @Test
    public void memberAndFinancingHistoryNeedEveryField() throws IOException {
        NewProjectActivity.currentCreating = NewProjectActivity.STOCK_RIGHTS;
        ActivityController<NewStockRightsProjectActivity> controller =
                Robolectric.buildActivity(NewStockRightsProjectActivity.class).setup();
        NewStockRightsProjectActivity form = controller.get();

        TeamMemberListActivity members = open(form, R.id.v_project_team_member, TeamMemberListActivity.class);
        MemberInfoActivity member = open(members, R.id.tv_add, MemberInfoActivity.class);
        answer(member, R.id.v_name, content("王五"));
        answer(member, R.id.v_position, content("CTO"));
        // Name and position are not enough; a freshly cropped portrait is also required.
        assertFalse(member.findViewById(R.id.tv_save).isEnabled());
        AuthenticationTest.pickAndCrop(member, R.id.v_portrait);
        member.findViewById(R.id.tv_save).performClick();
        back(members, member);
        assertEquals(1, ((RecyclerView) members.findViewById(R.id.rv)).getAdapter().getItemCount());
        // 打开这位成员改了姓名却按返回：列表里仍是王五（见下）
        ScreenHelper.row(members.findViewById(R.id.rv), 0).performClick();
        MemberInfoActivity cancelled = Robolectric.buildActivity(MemberInfoActivity.class,
                shadowOf(members).getNextStartedActivityForResult().intent).setup().get();
        // The name is changed but back is pressed instead of save. That returns no edit, so the
        // member list keeps 王五, as the static list shows below.
        answer(cancelled, R.id.v_name, content("赵六"));
        cancelled.findViewById(R.id.v_back).performClick();
        members.findViewById(R.id.v_back).performClick();
        back(form, members);
        // The row summary counts members: one member shows as "1人".
        assertEquals("1人", text(form, R.id.tv_project_team_member));

        FinancingHistoryListActivity histories = open(form, R.id.v_financing_history, FinancingHistoryListActivity.class);
        FinancingHistoryActivity history = open(histories, R.id.tv_add, FinancingHistoryActivity.class);
        answer(history, R.id.v_financing_amount, content("300万"));
        answer(history, R.id.v_invest_agent, content("星火资本"));
        // Rounds are a multi-select: index 2 adds 天使轮, and index 4 adds A轮, joined with "，".
        AuthenticationTest.chooseTag(history, R.id.v_rounds, 2);
        assertEquals("天使轮", text(history, R.id.tv_rounds));
        AuthenticationTest.chooseTag(history, R.id.v_rounds, 4);
        assertEquals("天使轮，A轮", text(history, R.id.tv_rounds));
        assertFalse(history.findViewById(R.id.tv_save).isEnabled());
        // Amount, agent and rounds are set, but save only enables once a date is picked.
        NewInvestorActivityTest.pickDate(history, R.id.v_time, "timePicker");
        assertTrue(history.findViewById(R.id.tv_save).isEnabled());
        history.findViewById(R.id.tv_save).performClick();
        back(histories, history);
        histories.findViewById(R.id.v_back).performClick();
        back(form, histories);
        assertEquals("1条", text(form, R.id.tv_financing_history));
        assertEquals("王五", NewStockRightsProjectActivity.teamMemberList.get(0).getName());

        // Destroying the form empties the static teamMemberList, so no members carry over to the
        // next project.
        controller.destroy();
        assertTrue(NewStockRightsProjectActivity.teamMemberList.isEmpty());
    }

    /** 再次打开已填的项目介绍：其他备注仍在，改了概述保存也不丢 */
    @Test
    public void reopenedIntroductionKeepsItsRemarks() {
        NewProjectActivity.currentCreating = NewProjectActivity.STOCK_RIGHTS;
        NewStockRightsProjectActivity form = Robolectric.buildActivity(NewStockRightsProjectActivity.class).setup().get();
        ProjectIntroductionActivity introduction = open(form, R.id.v_project_introduction, ProjectIntroductionActivity.class);
        answer(introduction, R.id.v_one_word_introduction, content("冷链温度监控"));
        answer(introduction, R.id.v_project_summarize, content("覆盖两省"));
        answer(introduction, R.id.v_other_remarks, content("已有样机"));
        introduction.findViewById(R.id.tv_save).performClick();
        back(form, introduction);

        // The form passes its stored introduction back when the page is reopened, so the other
        // remarks show up again. Saving after changing only the summary keeps them in the result.
        ProjectIntroductionActivity again = open(form, R.id.v_project_introduction, ProjectIntroductionActivity.class);
        assertEquals("已有样机", text(again, R.id.tv_other_remarks));
        answer(again, R.id.v_project_summarize, content("覆盖三省"));
        again.findViewById(R.id.tv_save).performClick();
        assertEquals("已有样机", ((ProjectIntroduction) shadowOf(again).getResultIntent()
                .getSerializableExtra(ProjectIntroductionActivity.PROJECT_INTRODUCTION)).getOtherRemarks());
    }

    /** J21 运营阶段（亮点、项目进度）、市场分析、公司信息：各行填好显示已填写，随项目发到服务器 */
    @Test
    public void operationMarketAndCompanyRowsReachTheServer() throws IOException {
        NewStockRightsProjectActivity form = formWithCommonRows(NewProjectActivity.STOCK_RIGHTS, "冷库机器人");
        FinancingDemand demand = new FinancingDemand();
        demand.setFinancingStage("种子轮");
        answer(form, R.id.v_financing_demand, new Intent().putExtra("financing_demand", demand));

        // The pages nest as stage, progress list, then progress. Each result is handed back with
        // back before its parent saves, or the parent would lack the child's data.
        OperationStageActivity stage = open(form, R.id.v_operation_state, OperationStageActivity.class);
        answer(stage, R.id.v_operation_light_spot, content("签约十家冷库"));
        ProjectProgressListActivity progresses = open(stage, R.id.v_project_progress, ProjectProgressListActivity.class);
        ProjectProgressActivity progress = open(progresses, R.id.tv_add, ProjectProgressActivity.class);
        answer(progress, R.id.v_description, content("样机完成"));
        assertFalse(progress.findViewById(R.id.tv_save).isEnabled());
        NewInvestorActivityTest.pickDate(progress, R.id.v_time, "timePicker");
        assertTrue(progress.findViewById(R.id.tv_save).isEnabled());
        progress.findViewById(R.id.tv_save).performClick();
        back(progresses, progress);
        progresses.findViewById(R.id.v_back).performClick();
        back(stage, progresses);
        // The progress row counts entries: one entry shows as "1条".
        assertEquals("1条", text(stage, R.id.tv_project_progress));
        stage.findViewById(R.id.tv_save).performClick();
        back(form, stage);

        MarketAnalyzeActivity market = open(form, R.id.v_market_analyze, MarketAnalyzeActivity.class);
        answer(market, R.id.v_target_users, content("冷链物流企业"));
        market.findViewById(R.id.tv_save).performClick();
        back(form, market);
        CompanyInfoActivity company = open(form, R.id.v_company_info, CompanyInfoActivity.class);
        answer(company, R.id.v_company_name, content("冷库智能有限公司"));
        NewInvestorActivityTest.pickDate(company, R.id.v_registered_time, "timePicker");
        company.findViewById(R.id.tv_save).performClick();
        back(form, company);
        // Each sub-page only marks its row 已填写 after its result has been returned with back.
        assertEquals("已填写", text(form, R.id.tv_operation_state));
        assertEquals("已填写", text(form, R.id.tv_market_analyze));
        assertEquals("已填写", text(form, R.id.tv_company_info));

        StubServer.Project project = saved(form, "冷库机器人");
        assertEquals("签约十家冷库", project.operation.get("bright_spots").getAsString());
        assertEquals("样机完成", project.operation.getAsJsonArray("project_progress").get(0).getAsJsonObject().get("describe").getAsString());
        assertEquals("冷链物流企业", project.market.get("user_group").getAsString());
        assertEquals("冷库智能有限公司", project.company_info.get("company_name").getAsString());
        // The registration date picked in the dialog is sent in yyyy-MM-dd form.
        assertTrue(project.company_info.get("reg_time").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
