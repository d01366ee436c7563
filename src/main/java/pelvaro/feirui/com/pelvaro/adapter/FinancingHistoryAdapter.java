/*
 * Lists a project's financing rounds, showing the round name, time, amount and agency for each.
 * The amount is shown as its String.valueOf text followed by a fixed Chinese unit suffix. Taps and
 * long presses report the row position to the OnRvItemClickListeners given through
 * setOnRvItemClickListeners. That listener must be set before a row is touched, because the
 * lambdas call it directly.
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
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingHistory;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;

public class FinancingHistoryAdapter extends RecyclerView.Adapter<FinancingHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<FinancingHistory> mList;

    public FinancingHistoryAdapter(Context mContext, List<FinancingHistory> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_financing_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvRounds.setText(mList.get(i).getRounds());
        viewHolder.tvTime.setText(mList.get(i).getTime());
        // The suffix is a literal rather than a resource, so it is joined with no space and does
        // not change with the device language.
        viewHolder.tvAmount.setText(String.valueOf(mList.get(i).getAmount()).concat("万人民币"));
        viewHolder.tvAgent.setText(mList.get(i).getAgent());

        // The position passed out is the one captured when this row was bound.
        viewHolder.container.setOnClickListener(view -> onRvItemClickListeners.onItemClickListener(i));
        // Returning true consumes the long press, so a click is not also reported.
        viewHolder.container.setOnLongClickListener(view -> {
            onRvItemClickListeners.onItemLongClickListener(i);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnRvItemClickListeners(OnRvItemClickListeners onRvItemClickListeners) {
        this.onRvItemClickListeners = onRvItemClickListeners;
    }

    private OnRvItemClickListeners onRvItemClickListeners;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView tvRounds;
        private TextView tvTime;
        private TextView tvAmount;
        private TextView tvAgent;

        /**
         * Although private, the constructor can still be called from onCreateViewHolder, because
         * an enclosing class may use the private members of its nested classes.
         */
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row root is kept so that taps and long presses anywhere on the row are caught.
            container = itemView;

            tvRounds = itemView.findViewById(R.id.tv_rounds);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvAgent = itemView.findViewById(R.id.tv_agent);
        }
    }
}
