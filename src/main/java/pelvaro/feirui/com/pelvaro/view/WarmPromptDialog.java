/*
 * Shows a centered prompt with a caller-supplied title and message and a confirm and a cancel
 * button. Confirm calls the caller's OnConfirmClickListener and leaves the dialog open, so the
 * caller decides whether to close it. Cancel dismisses the dialog. Because back presses and
 * outside taps are disabled, cancel is the only close path inside this class.
 */
package pelvaro.feirui.com.pelvaro.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import pelvaro.feirui.com.pelvaro.R;

public class WarmPromptDialog extends AlertDialog{
    private Context mContext;
    private OnConfirmClickListener onConfirmClickListener;
    private String title;
    private String content;

    /**
     * Title and content are only stored here; they reach the screen in onCreate, so they must be
     * set before the dialog is first shown.
     */
    public WarmPromptDialog(Context mContext, int themeResId, String title, String content, OnConfirmClickListener onConfirmClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.onConfirmClickListener = onConfirmClickListener;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_warm_prompt,null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvConfirm.setOnClickListener(view -> {
            onConfirmClickListener.onConfirmClicked();
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        // Turning off both cancel paths means the prompt can only be left through one of its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        tvConfirm.setOnClickListener(view -> {
            onConfirmClickListener.onConfirmClicked();
        });
    }

    /**
     * The callback carries no data, because the prompt has just one outcome to report.
     */
    public interface OnConfirmClickListener{
        void onConfirmClicked();
    }
}
