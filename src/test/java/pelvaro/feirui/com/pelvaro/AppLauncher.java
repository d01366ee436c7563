/*
 * Runs the app's launch screen inside Robolectric against the local stub backend and prints what a
 * user would see. It resolves the launcher activity from the manifest and prints the welcome
 * dialog. It then taps agree, waits for the activity the splash screen starts next, launches that
 * activity and prints its text too.
 */
package pelvaro.feirui.com.pelvaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 启动应用（不在 mvn test 里跑）：mvn -q -B test -Dtest=AppLauncher
 * 启动后端替身，在 Robolectric 里打开清单中的启动页，打印首屏的内容：欢迎对话框，同意后的登录页。
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(intent);
        Dialog welcome = ShadowDialog.getLatestDialog();
        System.out.println("== " + splash.getClass().getSimpleName() + "：欢迎对话框");
        print(welcome.getWindow().getDecorView());
        welcome.findViewById(R.id.tv_agree).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent while await polls.
        // getNextStartedActivity consumes the intent, so it is kept the first time it appears.
        TestServer.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity login = start(next[0]);
        System.out.println("== 同意后：" + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name. Any activity named by the manifest or
        // by the splash screen can therefore be launched without being referenced directly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 看得见的文字，输入框没有内容时打印它的提示 */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes precedence. An empty field falls back to its hint in brackets, so an
            // empty box with hint X prints [X]. A field with neither text nor hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
