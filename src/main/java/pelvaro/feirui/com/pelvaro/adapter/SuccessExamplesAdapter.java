/*
 * Shows each success-case item from a caller-supplied list as one RecyclerView row, filling an
 * item_success_examples view with the item's industry, title, introduction, location and title
 * picture. The ViewHolder looks up the row's views once, and onBindViewHolder refills them as rows
 * scroll into view. Tapping a row opens WebViewDetailActivity with the item's news link in the
 * "url" extra. The adapter keeps the list reference it was given, so the caller owns the list and
 * must notify the adapter after changing it.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.WebViewDetailActivity;
import pelvaro.feirui.com.pelvaro.bean.SuccessCaseBean;

public class SuccessExamplesAdapter extends RecyclerView.Adapter<SuccessExamplesAdapter.ViewHolder> {

    private Context mContext;
    private List<SuccessCaseBean.InforBean.DataBean> mList;

    public SuccessExamplesAdapter(Context context, List<SuccessCaseBean.InforBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_success_examples, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lambda looks up mList.get(position) only when the row is tapped, using the index
        // from this bind. The list must therefore not shrink between a bind and a tap unless the
        // rows are rebound. The intent carries no new-task flag, so mContext is expected to be an
        // Activity.
        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebViewDetailActivity.class);
            intent.putExtra("url",mList.get(position).getNews_link());
            mContext.startActivity(intent);
        });
        holder.tvLabel.setText(mList.get(position).getIndustry());
        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvContent.setText(mList.get(position).getIntroduce());
        // Every row gets the same fixed text here; no field of the item feeds the time view.
        holder.tvTime.setText("后台暂时没传");
        holder.tvRegion.setText(mList.get(position).getLocation());
        Glide.with(mContext).load(mList.get(position).getTitle_pic()).into(holder.iv);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvRegion;
        private TextView tvTime;
        private TextView tvLabel;
        private View container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            iv = itemView.findViewById(R.id.iv);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvRegion = itemView.findViewById(R.id.tv_region);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }
}
