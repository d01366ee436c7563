/*
 * Fills in NewInvestorActivity the way a user would: investment cases, work experience, education
 * dates and a cropped portrait. Each sub-screen is built from the intent the form started, and its
 * result code is handed back by hand with receiveResult. The full test then saves and checks the
 * qualification and work list the stub server received. The date test confirms that the year list
 * in the education date picker reaches back to 2005. pickDate clicks a date row, confirms the
 * picker found under the given fragment tag with its default date, and runs the main looper.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewInvestorActivityTest {

    /** 点日期行，在日期框里点确定 */
    static void pickDate(FragmentActivity activity, int row, String tag) {
        activity.findViewById(row).performClick();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** J32：空案例名被拒；头像裁剪后才能保存；案例和工作经历随资历提交到服务器 */
    @Test
    public void qualificationWithCaseWorkAndPortraitReachesTheServer() throws IOException {
        StubServer.Account me = AuthenticationTest.register();

        NewInvestorActivity form = Robolectric.buildActivity(NewInvestorActivity.class).setup().get();
        TextView save = form.findViewById(R.id.tv_save);
        // An empty form starts with save disabled.
        assertFalse(save.isEnabled());

        form.findViewById(R.id.v_investment_case).performClick();
        // The started intent is kept, so the case screen can be built from it and its result sent
        // back with the same request.
        Intent toCases = shadowOf(form).getNextStartedActivity();
        InvestmentCaseActivity cases = Robolectric.buildActivity(InvestmentCaseActivity.class, toCases).setup().get();
        cases.findViewById(R.id.iv_confirm).performClick();
        assertEquals("请填写案例名称", ShadowToast.getTextOfLatestToast());
        ((EditText) cases.findViewById(R.id.edt_name_of_investment_case)).setText(" 智能仓储 ");
        cases.findViewById(R.id.iv_confirm).performClick();
        // tfl holds one tag per case added, so one confirm gives one child.
        assertEquals(1, ((ViewGroup) cases.findViewById(R.id.tfl)).getChildCount());
        cases.findViewById(R.id.tv_save).performClick();
        // The result carries no data, so the form's "1条" count does not come from extras in this
        // result.
        shadowOf(form).receiveResult(toCases, shadowOf(cases).getResultCode(), null);
        assertEquals("1条", text(form, R.id.tv_investment_case));

        form.findViewById(R.id.v_work_experience).performClick();
        Intent toWorks = shadowOf(form).getNextStartedActivity();
        WorkExperienceListActivity works = Robolectric.buildActivity(WorkExperienceListActivity.class, toWorks).setup().get();
        works.findViewById(R.id.tv_add).performClick();
        WorkExperienceActivity work = Robolectric.buildActivity(WorkExperienceActivity.class,
                shadowOf(works).getNextStartedActivity()).setup().get();
        ProjectFormsTest.edit(work, R.id.v_company_name, "星火资本");
        ProjectFormsTest.edit(work, R.id.v_belonged_position, "投资经理");
        pickDate(work, R.id.v_start_time, "startTimePicker");
        // With only a start date, save stays disabled; the end date is needed too.
        assertFalse(work.findViewById(R.id.tv_save).isEnabled());
        pickDate(work, R.id.v_end_time, "endTimePicker");
        work.findViewById(R.id.tv_save).performClick();
        works.findViewById(R.id.v_back).performClick();
        shadowOf(form).receiveResult(toWorks, shadowOf(works).getResultCode(), null);
        assertEquals("1条", text(form, R.id.tv_work_experience));

        // Save becomes enabled only once the portrait has been picked and cropped.
        AuthenticationTest.pickAndCrop(form, R.id.v_portrait);
        assertTrue(save.isEnabled());

        save.performClick();
        // Waits until the server has the qualification and the form has closed itself.
        TestServer.await(() -> me.qualification != null && form.isFinishing());
        assertEquals("智能仓储", me.qualification.getAsJsonArray("case").get(0).getAsString());
        assertEquals("星火资本", me.work.get(0).getAsJsonObject().get("company").getAsString());
        // The portrait was uploaded, so head_pic holds an uploaded file path rather than a local
        // one.
        assertTrue(me.qualification.get("head_pic").getAsString().contains("file/up"));
    }

    /** J32：教育经历的入学、毕业日期可以选在十年以前 */
    @Test
    public void educationDatesOlderThanTenYearsCanBePicked() {
        // Only the server is started here; no account is registered for this test.
        TestServer.start();
        NewInvestorActivity form = Robolectric.buildActivity(NewInvestorActivity.class).setup().get();
        form.findViewById(R.id.v_education_experience).performClick();
        EducationExperienceListActivity list = Flow.next(form, EducationExperienceListActivity.class);
        list.findViewById(R.id.tv_add).performClick();
        EducationExperienceActivity education = Flow.next(list, EducationExperienceActivity.class);

        // 点日期框顶上的年份，从年份列表里选 2005 年
        education.findViewById(R.id.v_start_time).performClick();
        AlertDialog picker = (AlertDialog) ((DialogFragment) education.getSupportFragmentManager()
                .findFragmentByTag("startTimePicker")).getDialog();
        // Tapping the header year switches the platform date picker to its year list, which is
        // found by the framework's internal view ids.
        picker.findViewById(Resources.getSystem().getIdentifier("date_picker_header_year", "id", "android")).performClick();
        ListView years = picker.findViewById(Resources.getSystem().getIdentifier("date_picker_year_picker", "id", "android"));
        int position = 0;
        // Searches for 2005 as an Integer item, stopping at the end of the list; the following
        // assert fails if the year is absent.
        while (position < years.getAdapter().getCount() && !Integer.valueOf(2005).equals(years.getItemAtPosition(position))) {
            position++;
        }
        assertTrue(position < years.getAdapter().getCount());
        years.performItemClick(null, position, position);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The saved date text begins with the year, so picking 2005 gives "2005-...".
        assertTrue(text(education, R.id.tv_start_time).startsWith("2005-"));
    }
}
