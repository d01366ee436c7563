/*
 * Builds bottom sheets with two or three options from the single layout dialog_bottom_options.
 * Both public builders go through showOptionsDialog, which shows the dialog, installs the layout
 * with setBottomDialogConfig, fills in the title and option texts, and wires the cancel row. Each
 * builder then attaches its option handlers through the returned dialog's window. A two-option
 * dialog passes null as the third text, which hides that row.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import pelvaro.feirui.com.pelvaro.R;

/**
 * 底部弹出的选项对话框。点一个选项先关闭对话框再回调，取消只关闭。
 */
public final class DialogUtil {

    public interface OnOptionClickListener {
        void firstOptionClicked();

        void secondOptionClicked();
    }

    public interface OnTripleOptionsClickListener {
        void firstOptionClicked();

        void secondOptionClicked();

        void thirdOptionClicked();
    }

    public static void createBottomAlternativeDialog(Activity activity, String title, String firstOption,
                                                     String secondOption, OnOptionClickListener listener) {
        // The null third option hides the third row, leaving two options and cancel.
        AlertDialog dialog = showOptionsDialog(activity, title, firstOption, secondOption, null);
        Window window = dialog.getWindow();
        // Views are found through the window because setBottomDialogConfig put the layout on the
        // window directly, not through the builder.
        window.findViewById(R.id.tv_first_option).setOnClickListener(v -> {
            dialog.dismiss();
            listener.firstOptionClicked();
        });
        window.findViewById(R.id.tv_second_option).setOnClickListener(v -> {
            dialog.dismiss();
            listener.secondOptionClicked();
        });
    }

    public static void createBottomTripleOptionsDialog(Activity activity, String title, String firstOption,
                                                       String secondOption, String thirdOption,
                                                       OnTripleOptionsClickListener listener) {
        AlertDialog dialog = showOptionsDialog(activity, title, firstOption, secondOption, thirdOption);
        Window window = dialog.getWindow();
        window.findViewById(R.id.tv_first_option).setOnClickListener(v -> {
            dialog.dismiss();
            listener.firstOptionClicked();
        });
        window.findViewById(R.id.tv_second_option).setOnClickListener(v -> {
            dialog.dismiss();
            listener.secondOptionClicked();
        });
        window.findViewById(R.id.tv_third_option).setOnClickListener(v -> {
            dialog.dismiss();
            listener.thirdOptionClicked();
        });
    }

    /**
     * 在 show() 之后调用：把布局放进对话框窗口，贴底、全宽，之后可用 getWindow().findViewById 找控件。
     */
    public static void setBottomDialogConfig(AlertDialog dialog, @LayoutRes int layoutResId) {
        Window window = dialog.getWindow();
        // getWindow can return null, and in that case nothing is configured.
        if (window != null) {
            window.setContentView(layoutResId);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static AlertDialog showOptionsDialog(Activity activity, String title, String firstOption,
                                                 String secondOption, String thirdOption) {
        // show() comes before setBottomDialogConfig, because that method requires the window
        // content to be set after showing.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BottomDialog).create();
        dialog.show();
        setBottomDialogConfig(dialog, R.layout.dialog_bottom_options);
        Window window = dialog.getWindow();
        ((TextView) window.findViewById(R.id.tv_title)).setText(title);
        ((TextView) window.findViewById(R.id.tv_first_option)).setText(firstOption);
        ((TextView) window.findViewById(R.id.tv_second_option)).setText(secondOption);
        // The third row exists in the layout for both kinds of dialog; with a null text it is set
        // GONE so it takes up no space.
        TextView tvThird = window.findViewById(R.id.tv_third_option);
        if (thirdOption != null) {
            tvThird.setText(thirdOption);
        } else {
            tvThird.setVisibility(View.GONE);
        }
        // Cancel only dismisses the dialog; no listener method is called.
        window.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
