/*
 * Both public methods share one static Toast through show and differ only in duration.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 不重复的 Toast：新的提示取代还在显示的上一条。
 */
public final class ToastUtil {

    private static Toast toast;

    public static void showNonRedundantShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showNonRedundantLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (toast != null) {
            // Cancelling the old toast hides it at once instead of queueing the new one behind it.
            toast.cancel();
        }
        // Using the application context keeps the static field from holding an Activity alive.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
