/*
 * Drives the wallet, recharge and trading screens against the server double and compares what they
 * show with the server's account records. Each test logs in a seeded number first, so the screens
 * run with that session, and then waits with TestServer.await for network-driven view changes
 * before asserting. Balances are compared through NumberUtil.formatDouble, with the same number of
 * decimals the screen uses. Order tests count server.orders before and after a refused action to
 * prove no order was placed.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.utils.NumberUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** J56 + J58：钱包显示投融豆和余额，进入消费记录看到服务器上的记录 */
    @Test
    public void walletShowsBalancesAndLeadsToRecords() {
        StubServer.Account me = ScreenHelper.login("13800000002");
        // GET with no body, so the account's records include a daily reward row for the lookup
        // below.
        ScreenHelper.call(UrlUtil.DAILY_REWARD, null);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance text stays empty until the wallet's request returns, so it marks the moment
        // both fields are filled.
        TestServer.await(() -> !text(wallet, R.id.tv_available_balance).isEmpty());
        // The account record is read after the reward call, so it holds the server's current
        // values.
        assertEquals(NumberUtil.formatDouble(me.trd, 2), text(wallet, R.id.tv_available_TRD));
        assertEquals(NumberUtil.formatDouble(me.cny, 2), text(wallet, R.id.tv_available_balance));

        wallet.findViewById(R.id.tv_consume_record).performClick();
        // Building from the intent the wallet started passes on any extras it put there.
        ConsumeRecordActivity records = Robolectric.buildActivity(ConsumeRecordActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView rv = records.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter().getItemCount() == me.records.size());
        int reward = 0;
        // Finds the first reward row's position in the screen's own list; if none exists, get runs
        // past the end and throws.
        while (!"每日登录奖励".equals(records.records.get(reward).getDescription())) {
            reward++;
        }
        View row = ScreenHelper.row(rv, reward);
        assertEquals("每日登录奖励", ((TextView) row.findViewById(R.id.tv_consume_type)).getText().toString());
        assertEquals("获得10投融豆", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
    }

    /** J57：少于 5 元被拒；10 元走微信支付，替身不给预支付单，余额不变 */
    @Test
    public void rechargeBelowFiveIsRefusedAndPaymentStaysUnpaid() {
        StubServer.Account me = ScreenHelper.login("13800000002");
        double cny = me.cny;
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_other_mount)).setText("3");
        activity.findViewById(R.id.btn_to_recharge).performClick();
        assertEquals("充值金额不能少于5元", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rb_ten).performClick();
        // Choosing a preset amount clears the free-amount field.
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_other_mount)).getText().toString());
        activity.findViewById(R.id.btn_to_recharge).performClick();
        // The double returns no prepay order, so payment stops with this toast.
        TestServer.await(() -> "功能暂停开放".equals(ShadowToast.getTextOfLatestToast()));
        // A delta of 0 requires the balance to be exactly unchanged.
        assertEquals(cny, me.cny, 0);
        assertFalse(activity.isFinishing());
    }

    /** J57 的校验：输入的金额大得放不进 int 时提示金额不对，不发起支付 */
    @Test
    public void rechargeOfAnAmountTooLargeIsRefused() {
        ScreenHelper.login("13800000002");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_other_mount)).setText("99999999999");
        activity.findViewById(R.id.btn_to_recharge).performClick();
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
    }

    /** J59 + J60：买单挂到服务器的订单簿、冻结余额并出现在当前委托里；撤单后退回 */
    @Test
    public void buyOrderAppearsAmongCurrentOrdersAndCanBeCancelled() {
        StubServer server = TestServer.start();
        StubServer.Account me = ScreenHelper.login("13800000001");
        double cny = me.cny;
        DealActivity deal = Robolectric.buildActivity(DealActivity.class).setup().get();
        TestServer.await(() -> !text(deal, R.id.tv_available_cny).isEmpty());
        ((EditText) deal.findViewById(R.id.edt_price)).setText("1.1");
        ((EditText) deal.findViewById(R.id.edt_mount)).setText("10");
        // 1.1 × 10 = 11, shown with no trailing decimals.
        assertEquals("11", text(deal, R.id.tv_turnover));

        deal.findViewById(R.id.tv_buy_in_sale_out).performClick();
        // Waits for the order to reach the server's order book.
        TestServer.await(() -> server.orders.stream().anyMatch(o -> o.owner == me.id && o.total == 11));
        // The tolerance absorbs floating-point rounding in the frozen amount.
        assertEquals(cny - 11, me.cny, 0.0001);
        RecyclerView rv = deal.findViewById(R.id.rv);
        // Expecting exactly one row requires that this account has no other open orders.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("11", ((TextView) ScreenHelper.row(rv, 0).findViewById(R.id.tv_total_mount_cny)).getText().toString());

        ScreenHelper.row(rv, 0).findViewById(R.id.tv_repeal_order).performClick();
        // Cancelling is complete when the row is gone from the list, the server has no order from
        // this account and the frozen 11 is back in the balance.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(server.orders.stream().noneMatch(o -> o.owner == me.id));
        assertEquals(cny, me.cny, 0.0001);
    }

    /** J59 的校验：余额还没取到就点买入，提示余额不足，不下单 */
    @Test
    public void buyingBeforeTheBalanceHasLoadedIsRefused() {
        StubServer server = TestServer.start();
        // The test uses a number that no other test logs in with.
        AccountTest.account(server, "13912349159");
        ScreenHelper.login("13912349159");
        int orders = server.orders.size();
        // Only create() runs, so the start and resume steps never happen and no balance is shown
        // when buy is clicked.
        DealActivity deal = Robolectric.buildActivity(DealActivity.class).create().get();
        ((EditText) deal.findViewById(R.id.edt_price)).setText("1");
        ((EditText) deal.findViewById(R.id.edt_mount)).setText("1");
        deal.findViewById(R.id.tv_buy_in_sale_out).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());
    }

    /** J59 的校验：交易额为空时不下单；卖出数量超过投融豆时提示余额不足 */
    @Test
    public void incompleteOrOverdrawnOrdersAreRefused() {
        StubServer server = TestServer.start();
        StubServer.Account me = ScreenHelper.login("13800000003");
        int orders = server.orders.size();
        DealActivity deal = Robolectric.buildActivity(DealActivity.class).setup().get();
        TestServer.await(() -> !text(deal, R.id.tv_available_cny).isEmpty());
        ((EditText) deal.findViewById(R.id.edt_price)).setText("1");
        // The amount is still empty, so there is no turnover and the order is refused.
        deal.findViewById(R.id.tv_buy_in_sale_out).performClick();
        assertEquals("交易信息不完整", ShadowToast.getTextOfLatestToast());

        deal.findViewById(R.id.rb_sale_out).performClick();
        // Switching to sell shows the available beans, with four decimals, in the field that
        // showed cash.
        assertEquals(NumberUtil.formatDouble(me.trd, 4), text(deal, R.id.tv_available_cny));
        ((EditText) deal.findViewById(R.id.edt_mount)).setText(String.valueOf((int) me.trd + 1));
        deal.findViewById(R.id.tv_buy_in_sale_out).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());
    }
}
