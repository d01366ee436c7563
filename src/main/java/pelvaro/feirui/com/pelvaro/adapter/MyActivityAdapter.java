/*
 * Lists the user's activities, one card per entry, showing subject, location, start time and head
 * image. Tapping a card opens WebViewDetailActivity with the entry's activity link. The list is
 * held by reference, so the caller must notify the adapter after changing it.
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
import pelvaro.feirui.com.pelvaro.bean.ActivityBean;

//我的活动
public class MyActivityAdapter extends RecyclerView.Adapter<MyActivityAdapter.ViewHolder> {

    private Context mContext;
    private List<ActivityBean.InforBean.DataBean> mList;

    public MyActivityAdapter(Context context, List<ActivityBean.InforBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each text is set on every bind, so a recycled card never keeps the previous entry's
        // values.
        holder.tvSubject.setText(mList.get(position).getSubject());
        holder.tvSite.setText(mList.get(position).getAct_location());
        holder.tvTime.setText(mList.get(position).getStart_time());
        // Glide loads the head image asynchronously and binds the request to mContext's lifecycle.
        Glide.with(mContext).load(mList.get(position).getHead_pic()).into(holder.ivActivity);
        // The whole row view is the click target, not just the image.
        holder.container.setOnClickListener((v) -> {
            Intent intent = new Intent(mContext, WebViewDetailActivity.class);
            // The target activity receives the link under the "url" extra, the same key the video
            // adapters use.
            intent.putExtra("url", mList.get(position).getAct_link());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows; a null list would throw here.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private RoundedImageView ivActivity;
        private TextView tvSubject, tvSite, tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ivActivity = itemView.findViewById(R.id.iv_activity);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvSite = itemView.findViewById(R.id.tv_site);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
