/*
 * Shows industry news items as rows with a title, release time, source and thumbnail, and opens
 * the item's link in WebViewDetailActivity when its row is tapped. Rows come from the list given
 * to the constructor. onBindViewHolder both fills the views and attaches the tap handler, so each
 * recycled holder gets a new listener for its current item.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.WebViewDetailActivity;
import pelvaro.feirui.com.pelvaro.bean.NewsBean;

public class IndustryNewsAdapter extends RecyclerView.Adapter<IndustryNewsAdapter.ViewHolder> {

    private Context mContext;
    private List<NewsBean.InforBean.DataBean> mList;

    public IndustryNewsAdapter(Context context, List<NewsBean.InforBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_industry_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The whole row is the tap target, and the item is looked up from the list when tapped.
        // Its news link is passed both as the page URL and as the share URL, with the title, key
        // words and title picture as the title, description and thumbnail extras.
        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebViewDetailActivity.class);
            intent.putExtra("url", mList.get(position).getNews_link())
                    .putExtra("shareable", true)
                    .putExtra("shareUrl", mList.get(position).getNews_link())
                    .putExtra("title", mList.get(position).getTitle())
                    .putExtra("description", mList.get(position).getKey_words())
                    .putExtra("thumb",mList.get(position).getTitle_pic());
            mContext.startActivity(intent);
        });
        holder.tvSubject.setText(mList.get(position).getTitle());
        holder.tvTime.setText(mList.get(position).getRelease_time());
        holder.tvSource.setText(mList.get(position).getSource());
        // Glide loads the title picture asynchronously into the rounded image, and the request is
        // tied to the adapter's context rather than to the row.
        Glide.with(mContext).load(mList.get(position).getTitle_pic()).into(holder.ni);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private RoundedImageView ni;
        private TextView tvSubject;
        private TextView tvTime;
        private TextView tvSource;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ni = itemView.findViewById(R.id.ni);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSource = itemView.findViewById(R.id.tv_source);
        }
    }
}
