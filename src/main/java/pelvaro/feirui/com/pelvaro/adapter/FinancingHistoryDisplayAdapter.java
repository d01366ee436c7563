/*
 * Binds a list of financing-history entries to timeline rows on a project detail screen, and each
 * row shows the round, time, amount and investor of one entry. The RecyclerView calls
 * onCreateViewHolder to inflate the row layout and onBindViewHolder to fill it. The list passed to
 * the constructor is read on every bind and every count, so changes to it show only after the
 * adapter is notified.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.ProjectInfoBean;

/**
 * 项目详情 -- 融资历程的adapter
 */
public class FinancingHistoryDisplayAdapter extends RecyclerView.Adapter<FinancingHistoryDisplayAdapter.ViewHolder> {

    private Context mContext;
    private List<ProjectInfoBean.InforBean.FinancHistoryBean> mList;

    public FinancingHistoryDisplayAdapter(Context context, List<ProjectInfoBean.InforBean.FinancHistoryBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_financing_history_display, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Connector lines above and below each row join the rows into one timeline. The top line
        // is hidden on the first row and the bottom line on the last, so a single entry shows
        // neither. INVISIBLE keeps the space so rows stay aligned. Both branches set a state
        // because a recycled holder keeps the visibility from its previous row.
        if (position == 0) {
            holder.vTop.setVisibility(View.INVISIBLE);
        } else {
            holder.vTop.setVisibility(View.VISIBLE);
        }
        if (position == mList.size() - 1) {
            holder.vBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.vBottom.setVisibility(View.VISIBLE);
        }
        holder.tvStage.setText(mList.get(position).getRound());
        holder.tvTime.setText(mList.get(position).getTime());
        holder.tvTitle.setText(mList.get(position).getHis_money());
        holder.tvSubTitle.setText(mList.get(position).getInvestor());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View vTop;
        private View vBottom;
        private TextView tvStage;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvSubTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vTop = itemView.findViewById(R.id.v_top);
            vBottom = itemView.findViewById(R.id.v_bottom);
            tvStage = itemView.findViewById(R.id.tv_stage);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
