/*
 * A full-width dialog at the bottom of the screen offers share targets as icons and reports the
 * tapped one to the caller's listener as an integer code. The codes are 1 for the WeChat icon, 2
 * for the friend-circle icon and 3 for contacts. The contactsIncluded flag, fixed at construction,
 * decides whether onCreate hides the contacts icon and its label. Click handlers are attached only
 * after the views are looked up. The target handlers never dismiss the dialog, while cancel, back
 * and outside taps do.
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

public class ChooseSharePlatformDialog extends AlertDialog{
    private Context mContext;
    private ImageView ivWeChat;
    private ImageView ivContacts;
    private ImageView ivCircle;
    private TextView tvCancel;
    private OnItemClickListener onItemClickListener;
    private boolean contactsIncluded;

    public ChooseSharePlatformDialog(Context mContext, boolean contactsIncluded, int themeResId, OnItemClickListener onItemClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.contactsIncluded = contactsIncluded;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_share_platform,null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        ivWeChat = findViewById(R.id.iv_we_chat);
        ivContacts = findViewById(R.id.iv_contacts);
        tvCancel = findViewById(R.id.tv_cancel);
        ivCircle = findViewById(R.id.iv_friend_circle);
        // Both the icon and its label are set to GONE. A GONE view receives no clicks, so code 3
        // cannot be reported while contacts are excluded.
        if (!contactsIncluded){
            ivContacts.setVisibility(View.GONE);
            findViewById(R.id.tv_contacts).setVisibility(View.GONE);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = (Gravity.BOTTOM);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // This must run after the findViewById calls above, because it dereferences the four view
        // fields they fill.
        setListeners();
    }

    /**
     * Each target click forwards a fixed code and leaves the dialog open, so the listener decides
     * whether to dismiss it.
     */
    private void setListeners(){
        ivWeChat.setOnClickListener(view -> {
            onItemClickListener.onItemClicked(1);
        });
        ivCircle.setOnClickListener(view -> {
            onItemClickListener.onItemClicked(2);
        });
        ivContacts.setOnClickListener(view -> {
            onItemClickListener.onItemClicked(3);
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
    }

    public interface OnItemClickListener{
        void onItemClicked(int item/*1：微信，2：朋友圈，3：通讯录*/);
    }
}
