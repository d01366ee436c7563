/*
 * Draws a work-experience timeline. Each row shows start and end dates, the company as title and
 * the position as subtitle, between a top and a bottom connector view. onBindViewHolder hides the
 * top connector on the first row and the bottom connector on the last, so the line begins and ends
 * at the outer entries. Rows come from item_experience, and ViewHolder finds their views once.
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
import pelvaro.feirui.com.pelvaro.bean.InvestorInfoBean;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ViewHolder> {

    private Context mContext;
    private List<InvestorInfoBean.InforBean.WorkBean> mList;

    public ExperienceAdapter(Context mContext, List<InvestorInfoBean.InforBean.WorkBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_experience,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // recycled holders must get their timeline connectors back
        if (i == 0) {
            // INVISIBLE keeps the connector's space, so end rows lay out the same as middle rows.
            // With three entries, row 0 hides its top, row 2 hides its bottom, and row 1 shows
            // both; a single entry hides both.
            viewHolder.vTop.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.vTop.setVisibility(View.VISIBLE);
        }

        // The last index is size minus 1; an empty list binds no rows, so this is never reached
        // with size 0.
        if (i==mList.size()-1) {
            viewHolder.vBottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.vBottom.setVisibility(View.VISIBLE);
        }

        viewHolder.tvStartTime.setText(mList.get(i).getStart_time());
        viewHolder.tvEndTime.setText(mList.get(i).getEnd_time());

        // The company fills the title and the position the subtitle.
        viewHolder.tvTitle.setText(mList.get(i).getCompany());
        viewHolder.tvSubTitle.setText(mList.get(i).getPosition());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View vTop;
        private View vBottom;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvTitle;
        private TextView tvSubTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vTop = itemView.findViewById(R.id.v_top);
            vBottom = itemView.findViewById(R.id.v_bottom);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
