/*
 * Shows CourseListBean.CourseBean videos as RecyclerView rows, each with a title picture loaded by
 * Glide, the title text, and a line that joins the source and the add time. Tapping a row hands
 * the bound bean to CourseClassDetailsActivity.start. A null list counts as empty, so the adapter
 * can be created before any data exists.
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

import com.bumptech.glide.Glide;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.CourseClassDetailsActivity;
import pelvaro.feirui.com.pelvaro.bean.CourseListBean;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<CourseListBean.CourseBean> mList;

    public VideoListAdapter(Context context, List<CourseListBean.CourseBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoListAdapter.ViewHolder holder, int position) {
        CourseListBean.CourseBean video = mList.get(position);
        Glide.with(mContext).load(video.title_pic).into(holder.iv);
        holder.title.setText(video.title);
        // Two spaces separate the values. For example, source "A" and add_time "10:00" give "A
        // 10:00". A null field appears as "null" through string concatenation.
        holder.data.setText(video.source + "  " + video.add_time);

        // The lambda captures the bean itself rather than its index, so a tap opens the item this
        // row was bound to even if positions shift later.
        holder.itemView.setOnClickListener(v -> {
            CourseClassDetailsActivity.start(mContext,video);
        });
    }

    @Override
    public int getItemCount() {
        if(mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView data;
        public ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            data = itemView.findViewById(R.id.data_tv);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
