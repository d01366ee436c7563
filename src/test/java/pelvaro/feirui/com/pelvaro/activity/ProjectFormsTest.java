/*
 * Tests the sub-forms that feed a new project under Robolectric: financing demand, creditor
 * demand, operation stage, assets transfer and assets pictures. Fields are filled by clicking a
 * row and handing the started editor's result straight back with edit, by picking grid tags in a
 * bottom dialog with pickTag, or by following the province and city screens with pickRegion.
 * Region values reach a form through controller.newIntent, not as an activity result. Each save is
 * checked by reading the Serializable entity from the form's result intent, and the pictures
 * screen is checked through the static NewStockRightsProjectActivity.assetsList.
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
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.entity.Project.AssetsTransfer;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemand;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemandOfCreditRights;
import pelvaro.feirui.com.pelvaro.entity.Project.OperationStage;

@RunWith(RobolectricTestRunner.class)
public class ProjectFormsTest {

    /** 点一行，把编辑页的结果交回表单 */
    static void edit(Activity form, int row, String content) {
        form.findViewById(row).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("content", content));
    }

    /** 在底部标签框里点第 i 个标签，再点完成 */
    private static void pickTag(Activity form, int row, int i) {
        // GridView.performItemClick needs a row view, so one is built from the adapter with
        // getView(i, null, grid). The index i is zero-based and is passed as both position and id.
        form.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        dialog.findViewById(R.id.tv_complete).performClick();
    }

    /** 地区列表里点名为 name 的一行，返回它打开的页面 */
    private static Intent pickRegion(Activity picker, String name) {
        // The wait on a non-empty adapter covers regions that load asynchronously.
        RecyclerView rv = picker.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter().getItemCount() > 0);
        // The loop has no end condition and stops only when a row's tv_region matches name, so
        // name must appear in the list.
        for (int i = 0; ; i++) {
            View row = ScreenHelper.row(rv, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_region)).getText().toString())) {
                row.performClick();
                return shadowOf(picker).getNextStartedActivity();
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** J21 融资需求：阶段、金额、行业、地区（省 → 市）填齐前不能保存，保存交回填写的内容 */
    @Test
    public void financingDemandNeedsItsRequiredFieldsAndTakesRegionFromPickers() {
        TestServer.start();
        // The controller is kept so the region can later be delivered with newIntent.
        ActivityController<FinancingDemandActivity> controller = Robolectric.buildActivity(FinancingDemandActivity.class).setup();
        FinancingDemandActivity form = controller.get();
        TextView save = form.findViewById(R.id.tv_save);
        // Tag index 2 of the stage grid gives 天使轮 and index 0 of the industry grid gives 金融, both
        // checked below.
        pickTag(form, R.id.v_financing_stage, 2);
        edit(form, R.id.v_expected_fund, "500万");
        pickTag(form, R.id.v_belonged_industry, 0);
        assertEquals("天使轮", text(form, R.id.tv_financing_stage));
        // Stage, fund and industry are set, but the region is still missing, so save stays
        // disabled.
        assertFalse(save.isEnabled());

        // The region row opens the province screen. Choosing a province starts the city screen,
        // and choosing a city starts FinancingDemandActivity again rather than returning a result,
        // which is why the intent is fed back with newIntent.
        form.findViewById(R.id.v_belonged_region).performClick();
        ChooseProvinceActivity province = Robolectric.buildActivity(ChooseProvinceActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class,
                pickRegion(province, "广东省")).setup().get();
        Intent back = pickRegion(city, "深圳市");
        assertEquals(FinancingDemandActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        assertTrue(save.isEnabled());

        save.performClick();
        FinancingDemand demand = (FinancingDemand) shadowOf(form).getResultIntent()
                .getSerializableExtra(FinancingDemandActivity.FINANCING_DEMAND);
        // Province and city are joined with "·": "广东省" and "深圳市" become "广东省·深圳市".
        assertEquals("广东省·深圳市", demand.getRegion());
        assertEquals("500万", demand.getExpectedFund());
        assertEquals("金融", demand.getIndustry());
    }

    /** J22 债权需求：选"否"后担保行隐藏，保存时不带担保内容 */
    @Test
    public void creditorDemandDropsGuaranteeWithoutRiskControl() {
        ActivityController<FinancingDemandOfCreditorActivity> controller =
                Robolectric.buildActivity(FinancingDemandOfCreditorActivity.class).setup();
        FinancingDemandOfCreditorActivity form = controller.get();
        View group = form.findViewById(R.id.group);
        form.findViewById(R.id.v_provide_risk_control).performClick();
        // The first option is yes, which shows the guarantee group; the second option below is no,
        // which hides it and is saved as "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_option).performClick();
        assertEquals(View.VISIBLE, group.getVisibility());
        // The guarantee type is filled while the group is visible, so the null checked below shows
        // it is dropped once no is chosen.
        edit(form, R.id.v_guarantee_type, "设备抵押");
        form.findViewById(R.id.v_provide_risk_control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_option).performClick();
        assertEquals(View.GONE, group.getVisibility());

        pickTag(form, R.id.v_belonged_industry, 2);
        edit(form, R.id.v_expected_fund, "300万");
        edit(form, R.id.v_max_interest, "8%");
        // The duration is still missing, so save stays disabled. The region is later supplied
        // through newIntent with the "region" extra.
        assertFalse(form.findViewById(R.id.tv_save).isEnabled());
        edit(form, R.id.v_financing_duration, "24个月");
        controller.newIntent(new Intent().putExtra("region", "北京·海淀区"));
        form.findViewById(R.id.tv_save).performClick();
        FinancingDemandOfCreditRights demand = (FinancingDemandOfCreditRights) shadowOf(form).getResultIntent()
                .getSerializableExtra(FinancingDemandOfCreditorActivity.FINANCING_DEMAND_OF_CREDITOR);
        assertEquals("0", demand.getProvideRiskControl());
        assertEquals("技术", demand.getBelongedIndustry());
        assertNull(demand.getGuaranteeType());
    }

    /** 运营阶段填了亮点后屏幕重建（如旋转）：仍显示并交回所填的亮点 */
    @Test
    public void operationStageKeepsItsEditsWhenRecreated() {
        // recreate() replaces the activity instance, so the light spot must survive through saved
        // state to show up in the new instance and in its result.
        ActivityController<OperationStageActivity> controller = Robolectric.buildActivity(OperationStageActivity.class).setup();
        edit(controller.get(), R.id.v_operation_light_spot, "签约十家冷库");
        OperationStageActivity stage = controller.recreate().get();
        assertEquals("签约十家冷库", text(stage, R.id.tv_operation_light_spot));
        stage.findViewById(R.id.tv_save).performClick();
        OperationStage saved = (OperationStage) shadowOf(stage).getResultIntent()
                .getSerializableExtra(OperationStageActivity.OPERATION_STAGE);
        assertEquals("签约十家冷库", saved.getOperationBrightSpots());
    }

    /** J23 资产转让七项填齐才能保存；资产图片从相册加入缓存目录、可删除，返回时交给发布页 */
    @Test
    public void assetsTransferNeedsAllSevenFieldsAndPicturesAreKept() throws IOException {
        // The region comes through newIntent, and the other six fields come through the dialog and
        // edit rows. Five of those six are filled before the first check, so save is still
        // disabled.
        ActivityController<AssetsTransferActivity> controller = Robolectric.buildActivity(AssetsTransferActivity.class).setup();
        AssetsTransferActivity form = controller.get();
        controller.newIntent(new Intent().putExtra("region", "浙江省·杭州市"));
        form.findViewById(R.id.v_assets_type).performClick();
        // The second option of the assets-type dialog is saved as 金融资产.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_option).performClick();
        edit(form, R.id.v_assets_class, "机械设备");
        edit(form, R.id.v_assets_main_body, "智仓科技");
        edit(form, R.id.v_transfer_range, "整体转让");
        edit(form, R.id.v_assets_fully_assessment, "40万");
        assertFalse(form.findViewById(R.id.tv_save).isEnabled());
        edit(form, R.id.v_transfer_price, "30万");
        form.findViewById(R.id.tv_save).performClick();
        AssetsTransfer transfer = (AssetsTransfer) shadowOf(form).getResultIntent()
                .getSerializableExtra(AssetsTransferActivity.ASSETS_TRANSFER);
        assertEquals("金融资产", transfer.getAssetsType());
        assertEquals("30万", transfer.getTransferPrice());

        // Three known bytes stand in for a gallery image, so the copied file's length can be
        // checked at the end.
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        // assetsList is static and outlives individual screens, so it is emptied first to make the
        // count below exact.
        NewStockRightsProjectActivity.assetsList.clear();
        AssetsPicturesActivity pictures = Robolectric.buildActivity(AssetsPicturesActivity.class).setup().get();
        RecyclerView rv = pictures.findViewById(R.id.rv);
        // Each round clicks row i and answers the started picker with the temp file's URI. The
        // adapter count of 3 after two picks, and the single entry left after one delete, show
        // that one of the rows is not a picture.
        for (int i = 0; i < 2; i++) {
            ScreenHelper.row(rv, i).performClick();
            shadowOf(pictures).receiveResult(shadowOf(pictures).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picked)));
        }
        TestServer.await(() -> rv.getAdapter().getItemCount() == 3);
        ScreenHelper.row(rv, 0).findViewById(R.id.iv_delete).performClick();
        pictures.findViewById(R.id.v_back).performClick();
        // Pressing back returns RESULT_OK and leaves the remaining picture in the static list for
        // the publishing form.
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        assertEquals(1, NewStockRightsProjectActivity.assetsList.size());
        File kept = new File(NewStockRightsProjectActivity.assetsList.get(0).getCompressPath());
        // The kept picture is a copy inside the app's cache directory, and its length of 3 shows
        // the picked bytes were copied whole.
        assertEquals(pictures.getCacheDir(), kept.getParentFile());
        assertEquals(3, kept.length());
    }
}
