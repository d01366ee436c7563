/*
 * Opens OneLineEditActivity with a title and hint, then checks that save stays disabled for blank
 * input and that saving returns RESULT_OK with the trimmed text.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import pelvaro.feirui.com.pelvaro.R;

@RunWith(RobolectricTestRunner.class)
public class OneLineEditActivityTest {

    @Test
    public void savesTrimmedTextWithResultOk() {
        Intent intent = new Intent()
                .putExtra(OneLineEditActivity.TITLE, "公司名称")
                .putExtra(OneLineEditActivity.HINT, "请输入公司名称");
        OneLineEditActivity activity = Robolectric.buildActivity(OneLineEditActivity.class,
                intent)
                .setup().get();
        TextView save = activity.findViewById(R.id.tv_save);
        EditText content = activity.findViewById(R.id.edt_content);
        assertEquals("公司名称", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Whitespace alone counts as empty, so save is disabled.
        content.setText("   ");
        assertFalse(save.isEnabled());
        // The surrounding spaces are accepted here but removed from the returned content.
        content.setText("  飞瑞科技 ");
        assertTrue(save.isEnabled());
        save.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Saving finishes the activity with RESULT_OK, and the trimmed text is returned under the
        // CONTENT key.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("飞瑞科技", shadow.getResultIntent().getStringExtra(OneLineEditActivity.CONTENT));
    }
}
