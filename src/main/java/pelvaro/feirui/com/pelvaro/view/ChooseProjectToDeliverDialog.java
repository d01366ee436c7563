/*
 * Shows a centered dialog that lists project entries in a vertical RecyclerView and reports which
 * one the user picked. The constructor copies the given entries into mList. onCreate binds mList
 * to the adapter. Each item tap unchecks every entry, checks the tapped one, stores its index in
 * selectedPosition and redraws the list. Confirm passes selectedPosition to the caller's listener
 * without dismissing the dialog, while cancel only dismisses it.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ChooseProjectToDeliverAdapter;
import pelvaro.feirui.com.pelvaro.bean.DeliverBPBean;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;

public class ChooseProjectToDeliverDialog extends AlertDialog{
    private Context mContext;
    private ChooseProjectToDeliverAdapter adapter;
    private List<DeliverBPBean.InforBean.DataBean> mList = new ArrayList<>();
    /**
     * Index passed on confirm. It stays 10000 until an item is tapped, so pressing confirm first
     * delivers 10000, which is not a valid index for any list of 10000 entries or fewer.
     */
    private int selectedPosition = 10000;
    private OnConfirmClickListener onConfirmClickListener;

    public ChooseProjectToDeliverDialog(Context mContext, int themeResId, List<DeliverBPBean.InforBean.DataBean> list, OnConfirmClickListener onConfirmClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.onConfirmClickListener = onConfirmClickListener;
        // addAll copies references, so the check flags set later change the caller's DataBean
        // objects too. A null list leaves the dialog with no rows.
        if (list != null)
            this.mList.addAll(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_project_to_deliver,null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(mContext, RecyclerView.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(manager);
        adapter = new ChooseProjectToDeliverAdapter(mContext, mList);
        rv.setAdapter(adapter);
        adapter.setOnRvItemClickListeners(new OnRvItemClickListeners(){
            @Override
            public void onItemClickListener(int position) {
                //将其他的都置为false，单选效果
                setUnCheckedWithout(position);
                // The whole list is refreshed because the row that was checked before can be
                // anywhere, not only at the tapped position.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClickListener(int position) {

            }
        });
        // The dialog stays open after confirm; closing it after a selection is left to the
        // listener.
        tvConfirm.setOnClickListener(view -> {
            onConfirmClickListener.onConfirmClicked(selectedPosition);
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        // With back and outside taps disabled, the cancel text is the only close path in this
        // class.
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

    /**
     * Keeps at most one entry checked. For example, after 0 was chosen, tapping 2 clears 0, checks
     * 2 and sets selectedPosition to 2. The position must be a valid mList index, or get() throws.
     */
    private void setUnCheckedWithout(int position){
        for (int i = 0; i < mList.size(); i++){
            mList.get(i).setChecked(false);
        }
        mList.get(position).setChecked(true);
        selectedPosition = position;
    }

    public interface OnConfirmClickListener{
        void onConfirmClicked(int selectedPosition);
    }
}
