/*
 * Shows a centered, wrap-content dialog with a reward amount. The amount given to the constructor
 * is rendered with a leading plus sign, and the dialog closes only through its confirm image,
 * because back presses and outside taps are disabled.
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
import android.widget.ImageView;
import android.widget.TextView;

import pelvaro.feirui.com.pelvaro.R;

public class DailyRewardDialog extends AlertDialog{
    private int mountOfReward;
    private Context mContext;

    public DailyRewardDialog(Context mContext, int themeResId, int mountOfReward) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.mountOfReward = mountOfReward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_daily_reward,null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        TextView tvMount = findViewById(R.id.tv_trd_mount);
        // The number is prefixed with a plus sign, so a reward of 5 appears as "+5" and 0 appears
        // as "+0".
        tvMount.setText("+" + String.valueOf(mountOfReward));
        ImageView ivConfirm = findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(view -> {
            dismiss();
        });
        // With both cancel paths off, ivConfirm's dismiss is the only way this class closes the
        // dialog.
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
    }
}
