/*
 * Lists ProvinceCityBean.InforBean entries by name and shows a check mark on each entry whose
 * select flag is true. A tap passes the entry object itself, not its index, to
 * OnRegionItemClickListener. Flipping flags and refreshing the list are left to the listener's
 * owner.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.ProvinceCityBean;

public class ChooseRegionAdapter extends RecyclerView.Adapter<ChooseRegionAdapter.ViewHolder> {

    private Context mContext;
    private List<ProvinceCityBean.InforBean> mList;

    public ChooseRegionAdapter(Context mContext, List<ProvinceCityBean.InforBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    private OnRegionItemClickListener onRegionItemClickListener;

    /**
     * Hands the host the tapped bean object so it can read or change its select flag directly.
     */
    public interface OnRegionItemClickListener {
        void onItemClick(ProvinceCityBean.InforBean region);
    }

    public void setOnRegionItemClickListener(OnRegionItemClickListener onRegionItemClickListener) {
        this.onRegionItemClickListener = onRegionItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvRegion.setText(mList.get(position).getName());
        // Both branches set visibility so a recycled row drops a check mark left over from its
        // previous entry.
        if (mList.get(position).isSelect()) {
            holder.ivCheckMark.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheckMark.setVisibility(View.GONE);
        }

        // When clicked, the entry is looked up by the position captured at bind time. The listener
        // must be registered before the first tap.
        holder.container.setOnClickListener(v -> onRegionItemClickListener.onItemClick(mList.get(position)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private TextView tvRegion;
        private ImageView ivCheckMark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            tvRegion = itemView.findViewById(R.id.tv_region);
            ivCheckMark = itemView.findViewById(R.id.iv_check_mark);
        }
    }
}
