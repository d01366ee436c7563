/*
 * Registers a fake contacts provider, logs in an account on the stub server, then drives
 * InviteContactsActivity against both. The first contact must come back from the server marked as
 * registered, with its button disabled. Confirming the invite on the second contact must add its
 * digits-only number to the account's invited list, add 5 to its trd and leave that row's button
 * reading as sent and disabled. The provider is created before the activity is built, so it is in
 * place when the activity reads the contacts.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import server.StubServer;

/** J72：通讯录好友按服务器状态显示；确认后发邀请短信，得到奖励，这一行变成“已发送” */
@RunWith(RobolectricTestRunner.class)
public class InviteContactsActivityTest {

    /** 手机通讯录：一个已注册的号码和一个新号码 */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection, and each row supplies three values in that
            // order. The projection must therefore have exactly three columns, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"李明", "138 0000 0002", null});
            // The number is written with dashes here, while the test later expects "13912340007",
            // so the app must strip separators before it sends or records the number.
            cursor.addRow(new Object[]{"周新", "139-1234-0007", null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded; the write methods below are
            // never used by the test.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void invitingANewContactSendsTheSmsAndMarksItSent() {
        ProviderInfo info = new ProviderInfo();
        // Using the contacts authority routes the activity's ContactsContract queries to PhoneBook
        // instead of a real address book.
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        StubServer.Account me = ScreenHelper.login("13800000003");
        // The balance is captured before inviting, so the later check measures the reward as a
        // difference from this value rather than as an absolute amount.
        double trd = me.trd;
        InviteContactsActivity activity = Robolectric.buildActivity(InviteContactsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits for both provider rows and for the server's status on the first row; the row count
        // of 2 matches the two rows PhoneBook returns.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2
                && "已注册".equals(send(ScreenHelper.row(rv, 0)).getText().toString()));
        assertFalse(send(ScreenHelper.row(rv, 0)).isEnabled());

        send(ScreenHelper.row(rv, 1)).performClick();
        // Clicking send only opens a confirmation dialog; the invite goes out when its confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> "已发送".equals(send(ScreenHelper.row(rv, 1)).getText().toString()));
        assertTrue(me.invited.contains("13912340007"));
        assertEquals(trd + 5, me.trd, 0);
        assertFalse(send(ScreenHelper.row(rv, 1)).isEnabled());
    }

    /**
     * Picks out the status/action text view of one contact row.
     */
    private static TextView send(View row) {
        return row.findViewById(R.id.tv_send);
    }
}
