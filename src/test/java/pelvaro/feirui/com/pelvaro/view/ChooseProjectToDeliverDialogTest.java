package pelvaro.feirui.com.pelvaro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.DeliverBPBean;

/** J31: the project chooser of a BP delivery hands the ticked row (or 10000 for none) to confirm. */
@RunWith(RobolectricTestRunner.class)
public class ChooseProjectToDeliverDialogTest {

    @Test
    public void confirmPassesTheTickedProject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeliverBPBean bean = new Gson().fromJson("{\"code\":200,\"infor\":{\"data\":["
                + "{\"id\":7,\"pname\":\"智能农业\"},{\"id\":9,\"pname\":\"医疗影像\"}]}}", DeliverBPBean.class);
        List<Integer> confirmed = new ArrayList<>();
        ChooseProjectToDeliverDialog dialog = new ChooseProjectToDeliverDialog(activity, R.style.BottomDialog,
                bean.getInfor().getData(), confirmed::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.tv_confirm).performClick();
        RecyclerView rv = dialog.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals(10000, (int) confirmed.get(0));
        assertEquals(1, (int) confirmed.get(1));
        assertEquals(9, bean.getInfor().getData().get(confirmed.get(1)).getId());
        assertFalse(((RadioButton) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb)).isChecked());
        assertTrue(((RadioButton) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb)).isChecked());
        assertTrue(dialog.isShowing());
    }
}
