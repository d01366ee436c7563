/*
 * Lists a person's education entries, each with start time, end time, school and major, reusing
 * the item_work_experience row layout. Taps and long presses report the row position to the
 * OnRvItemClickListeners set through setOnRvItemClickListeners. That listener must be set before
 * rows can be touched, because both lambdas call it without a check. The list is held by
 * reference, and its size is the row count.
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
import pelvaro.feirui.com.pelvaro.entity.Investor.EducationExperience;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;

public class EducationExperienceAdapter extends RecyclerView.Adapter<EducationExperienceAdapter.ViewHolder> {

    private Context mContext;
    private List<EducationExperience> mList;

    public EducationExperienceAdapter(Context mContext, List<EducationExperience> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The rows share the work-experience layout, so its company and position views carry the
        // school and major.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_work_experience, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvStartTime.setText(mList.get(i).getStartTime());
        viewHolder.tvSchool.setText(mList.get(i).getSchoolName());
        viewHolder.tvMajor.setText(mList.get(i).getMajor());
        viewHolder.tvEndTime.setText(mList.get(i).getEndTime());

        // The position passed out is the one captured when this row was bound.
        viewHolder.container.setOnClickListener(view -> onRvItemClickListeners.onItemClickListener(i));
        // Returning true consumes the long press, so no ordinary click follows it.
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
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvSchool;
        private TextView tvMajor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;

            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            // tv_company holds the school name and tv_position the major.
            tvSchool = itemView.findViewById(R.id.tv_company);
            tvMajor = itemView.findViewById(R.id.tv_position);
        }
    }
}
