/*
 * Lists DeliverBPBean project entries by name, each with a radio button that mirrors the entry's
 * checked flag. Selection is not changed here: a row tap only reports its position through
 * OnRvItemClickListeners. The host must update the checked flags and notify the adapter before the
 * radio buttons change.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.DeliverBPBean;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;

public class ChooseProjectToDeliverAdapter extends RecyclerView.Adapter<ChooseProjectToDeliverAdapter.ViewHolder> {

    private Context mContext;
    private List<DeliverBPBean.InforBean.DataBean> mList;

    public ChooseProjectToDeliverAdapter(Context mContext, List<DeliverBPBean.InforBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    private OnRvItemClickListeners onRvItemClickListeners;

    public void setOnRvItemClickListeners(OnRvItemClickListeners onRvItemClickListeners) {
        this.onRvItemClickListeners = onRvItemClickListeners;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_project_to_deliver,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv.setText(mList.get(position).getPname());
        // Set on every bind so a recycled row never shows another entry's checked state.
        holder.rb.setChecked(mList.get(position).isChecked());

        // The whole row is the click target and passes on the position captured at bind time. The
        // listener must be set before the first tap.
        holder.container.setOnClickListener(v -> onRvItemClickListeners.onItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private TextView tv;
        private RadioButton rb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            tv = itemView.findViewById(R.id.tv);
            rb = itemView.findViewById(R.id.rb);
        }
    }
}
