/*
 * Shows ProjectProgress entries as time and description rows and reports taps and long presses by
 * position to an OnRvItemClickListeners set by the caller. The adapter keeps no selection state;
 * the listener decides what each gesture does with mList.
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
import pelvaro.feirui.com.pelvaro.entity.Project.ProjectProgress;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;

//项目进度展示
public class ProjectProgressAdapter extends RecyclerView.Adapter<ProjectProgressAdapter.ViewHolder> {

    private Context mContext;
    private List<ProjectProgress> mList;
    /**
     * This must be set through setOnRvItemClickListeners before any row is tapped or long-pressed,
     * since both handlers call it unconditionally.
     */
    private OnRvItemClickListeners onRvItemClickListeners;

    public ProjectProgressAdapter(Context context, List<ProjectProgress> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvTime.setText(mList.get(position).getTime());
        holder.tvDescription.setText(mList.get(position).getDescription());
        // Passes the position captured when the row was bound; after the list changes without a
        // rebind, it may point at a different entry.
        holder.container.setOnClickListener((view) -> onRvItemClickListeners.onItemClickListener(position));
        // Returning true consumes the long press, so releasing after it does not also fire the
        // normal click.
        holder.container.setOnLongClickListener((view) -> {
            onRvItemClickListeners.onItemLongClickListener(position);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private TextView tvTime;
        private TextView tvDescription;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }

    }

    /**
     * Can be called after the adapter is attached, because handlers read the field on each gesture
     * rather than at bind time.
     */
    public void setOnRvItemClickListeners(OnRvItemClickListeners onRvItemClickListeners) {
        this.onRvItemClickListeners = onRvItemClickListeners;
    }

}
