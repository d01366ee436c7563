/*
 * Shows WorkExperience entries as item_work_experience rows with start time, end time, company
 * name and position. Taps and long presses are forwarded by row index to an
 * OnRvItemClickListeners, so the owning screen decides what each gesture does. The list must be
 * non-null, because getItemCount calls size on it directly.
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
import pelvaro.feirui.com.pelvaro.entity.Investor.WorkExperience;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;

public class WorkExperienceAdapter extends RecyclerView.Adapter<WorkExperienceAdapter.ViewHolder> {

    private Context mContext;
    private List<WorkExperience> mList;
    private OnRvItemClickListeners onRvItemClickListeners;

    public WorkExperienceAdapter(Context context, List<WorkExperience> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_work_experience, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkExperienceAdapter.ViewHolder holder, int position) {
        holder.tvStartTime.setText(mList.get(position).getStartTime());
        holder.tvCompany.setText(mList.get(position).getCompanyName());
        holder.tvPosition.setText(mList.get(position).getPosition());
        holder.tvEndTime.setText(mList.get(position).getEndTime());

        // A listener must be set before the first tap, since neither lambda checks for null. Both
        // capture the bind-time position, so after insertions or removals the adapter must be
        // notified before clicks report correct indices.
        holder.container.setOnClickListener(v -> onRvItemClickListeners.onItemClickListener(position));

        holder.container.setOnLongClickListener(v -> {
            onRvItemClickListeners.onItemLongClickListener(position);
            // Returning true marks the long press as handled, which keeps the plain click listener
            // from also firing.
            return true;
        });
    }

    /**
     * Replaces any earlier listener. Rows that are already bound read the field at click time, so
     * they use the new listener too.
     */
    public void setOnRvItemClickListeners(OnRvItemClickListeners onRvItemClickListeners) {
        this.onRvItemClickListeners = onRvItemClickListeners;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvCompany;
        private TextView tvPosition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            tvCompany = itemView.findViewById(R.id.tv_company);
            tvPosition = itemView.findViewById(R.id.tv_position);
        }
    }
}
