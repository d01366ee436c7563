/*
 * Shared helpers for screen tests that start at the splash screen and follow the app's own
 * navigation. launchController writes the first-run and login keys into the preferences file,
 * builds SplashActivity and passes it to nextController. nextController waits through started for
 * the next Intent, checks its target class and builds that activity to resumed. fromWeChat
 * delivers a response through the WeChat SDK's own sender and builds WXEntryActivity from the
 * Intent recorded on the application. prefs must name the file the app reads, because launch
 * depends on values written there before the splash is built.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.wxapi.WXEntryActivity;

/**
 * 页面测试共用：从启动页进入，沿着应用自己的跳转走到下一个页面
 */
final class Flow {

    /**
     * Private constructor: the class only holds static helpers.
     */
    private Flow() {
    }

    /**
     * Opens the same private preferences file, named by ConstantUtil.LOGIN_CONFIG, that the login
     * keys below are written to.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(ConstantUtil.LOGIN_CONFIG, Context.MODE_PRIVATE);
    }

    /** 等 from 启动下一个页面，给出启动它的 Intent；主界面申请权限的那个跳过 */
    static Intent started(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        // The lambda can only capture effectively final locals, so a one-element array holds the
        // Intent it finds.
        Intent[] started = new Intent[1];
        // Each poll consumes one started Intent, so a permission-request Intent is discarded and
        // polling goes on to the next one.
        TestServer.await(() -> (started[0] = shadow.getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction()));
        return started[0];
    }

    /** 等 from 启动下一个页面，检查它是 type 并把它建起来 */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** 同 next，给出页面的 ActivityController，好让测试走完它的生命周期 */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = started(from);
        // Fails with both class names if the app navigated somewhere other than the expected
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through creation up to resumed and visible, so its start-up
        // requests are already sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * 微信回到应用：像微信那样（用 SDK 自己的 MMessageActV2）把 resp 交给 包名.wxapi.WXEntryActivity，
     * 给出建起的页面
     */
    static WXEntryActivity fromWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // Writes the response's fields into the bundle that the SDK sender delivers.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The content is built with the app's WeChat app id.
        args.content = "weixin://sendresp?appid=" + ConstantUtil.WE_CHAT_APP_ID;
        args.bundle = bundle;
        // send returns false when it could not dispatch, and the assertion stops the test there
        // rather than later.
        assertTrue(MMessageActV2.send(app, args));
        // The sender starts the entry activity from the application context, so its Intent is read
        // from the application's shadow.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** 点底部导航的一个标签，等它的页面换上 */
    static void tab(MainActivity main, int itemId) {
        main.bottomNavigationView.setSelectedItemId(itemId);
        // Idling the main looper runs the posted tab switch, so the new page is in place when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 不是第一次打开：从启动页开始，已登录的走自动登录到主界面，未登录的到登录页 */
    static <T extends Activity> T launch(String loggedInMobile, Class<T> expected) {
        return launchController(loggedInMobile, expected).get();
    }

    static <T extends Activity> ActivityController<T> launchController(String loggedInMobile, Class<T> expected) {
        // The server has to run before the splash, because an already logged-in launch goes
        // through auto-login.
        TestServer.start();
        // IS_FIRST set to false makes the splash take the returning-user path.
        SharedPreferences.Editor editor = prefs().edit().putBoolean(SplashActivity.IS_FIRST, false);
        // With a null mobile no login keys are written.
        if (loggedInMobile != null) {
            editor.putBoolean(ConstantUtil.HAS_LOGIN, true).putString(ConstantUtil.MOBILE, loggedInMobile);
        }
        // commit writes synchronously, so the splash sees these values when it is built on the
        // next line.
        editor.commit();
        return nextController(Robolectric.buildActivity(SplashActivity.class).setup().get(), expected);
    }
}
