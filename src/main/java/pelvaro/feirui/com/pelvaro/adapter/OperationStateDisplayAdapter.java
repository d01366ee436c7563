/*
 * Shows a project's progress entries as a vertical list of time and description rows, with two
 * connector views above and below each row. Visibility of the connectors depends on position, so
 * the first row has nothing above it and the last has nothing below.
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

// 项目运作状态显示
public class OperationStateDisplayAdapter extends RecyclerView.Adapter<OperationStateDisplayAdapter.ViewHolder> {

    private Context mContext;
    private List<ProjectInfoBean.InforBean.ProjectProgressBean> mList;

    public OperationStateDisplayAdapter(Context context, List<ProjectInfoBean.InforBean.ProjectProgressBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_operation_state_display, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both branches are needed because holders are recycled; a row that was once first would
        // otherwise keep its top view hidden.
        if (position == 0) {
            holder.vTop.setVisibility(View.INVISIBLE);
        } else {
            holder.vTop.setVisibility(View.VISIBLE);
        }
        // This compares with mList.size() - 1. With 3 items, row 0 hides vTop, row 2 hides vBottom
        // and row 1 shows both. A single item hides both views, and INVISIBLE keeps their space in
        // the layout.
        if (position == (mList.size() - 1)) {
            holder.vBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.vBottom.setVisibility(View.VISIBLE);
        }
        // Time and description are shown exactly as stored, with no formatting.
        holder.tvTime.setText(mList.get(position).getTime());
        holder.tvContent.setText(mList.get(position).getDescribe());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View vTop, vBottom;
        private TextView tvTime, tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vTop = itemView.findViewById(R.id.v_top);
            vBottom = itemView.findViewById(R.id.v_bottom);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
