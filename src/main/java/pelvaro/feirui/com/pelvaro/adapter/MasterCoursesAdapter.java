/*
 * Shows master-course videos as a list: onCreateViewHolder inflates one row per item, and
 * onBindViewHolder fills the title, play count, duration, date and cover image and picks a free,
 * unpurchased or purchased label. Tapping the cover either hands the video to the pay listener or
 * opens WebViewForVideoActivity with the course link. The list and context are held as given, so
 * the caller owns the data and must call notify methods after changing it.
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
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.WebViewForVideoActivity;
import pelvaro.feirui.com.pelvaro.bean.MasterCourseBean;

//大师课
public class MasterCoursesAdapter extends RecyclerView.Adapter<MasterCoursesAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Every bind and click reads this list directly, and getItemCount returns its full size.
     */
    private List<MasterCourseBean.InforBean.DataBean> mList;

    public MasterCoursesAdapter(Context context, List<MasterCourseBean.InforBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Only the cover click reads this, and only for a paid item when the user is not a member, so
     * it must be set before such a row is tapped.
     */
    private ToPayForTheVideoListener toPayForTheVideoListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_master_cources, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvTitle.setText(mList.get(position).getTitle());
        // Play count and duration are ints, so they go through String.valueOf; passing a bare int
        // to setText would be taken as a string resource id.
        holder.tvPlayedTimes.setText(String.valueOf(mList.get(position).getPlay_num()));
        holder.tvVideoTime.setText(String.valueOf(mList.get(position).getDuration()));
        holder.tvTime.setText(mList.get(position).getAdd_time());
        Glide.with(mContext).load(mList.get(position).getTitle_pic()).into(holder.ivPicture);
        // The label is chosen in a fixed order: free first, then unpurchased, then purchased. For
        // example, sale "0.00" parses to 0.0 and gets the free label even if purchased is 0, while
        // sale "9.9" with purchased 0 gets the unpurchased label and sets shouldPay.
        boolean shouldPay = false;
        // sale is a String, so it must parse as a float; a non-numeric or null value makes
        // Float.valueOf throw. A purchased value other than 0 or 1 on a paid item leaves the label
        // as it was.
        if (Float.valueOf(mList.get(position).getSale()) == 0) {
            Glide.with(mContext).load(R.drawable.ic_free).into(holder.ivLabel);
        } else if (mList.get(position).getPurchased() == 0) {
            shouldPay = true;
            Glide.with(mContext).load(R.drawable.ic_unpurchased).into(holder.ivLabel);
        } else if (mList.get(position).getPurchased() == 1) {
            Glide.with(mContext).load(R.drawable.ic_purchased).into(holder.ivLabel);
        }
        // The lambda can only capture effectively final locals, and shouldPay is reassigned above,
        // so it is copied first.
        boolean finalShouldPay = shouldPay;
        holder.ivPicture.setOnClickListener((v) -> {
            // Members go straight to the video even for unpurchased paid items; only a non-member
            // with shouldPay set is sent to the pay callback.
            if (finalShouldPay && mList.get(position).getMember() == 0) {
                // Passes the bound position so the listener can locate the row after payment.
                toPayForTheVideoListener.toPayForTheVideo(mList.get(position).getId(), mList.get(position).getSale(), mList.get(position).getCourse_link(), position);
            } else {
                Intent intent = new Intent(mContext, WebViewForVideoActivity.class);
                intent.putExtra("url", mList.get(position).getCourse_link());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setToPayForTheVideoListener(ToPayForTheVideoListener toPayForTheVideoListener) {
        this.toPayForTheVideoListener = toPayForTheVideoListener;
    }

    public interface ToPayForTheVideoListener {
        void toPayForTheVideo(final int videoId, final String money, String course_link, final int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RoundedImageView ivPicture;
        private ImageView ivLabel;
        private TextView tvPlayedTimes, tvVideoTime, tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            ivLabel = itemView.findViewById(R.id.iv_label);
            tvPlayedTimes = itemView.findViewById(R.id.tv_played_times);
            tvVideoTime = itemView.findViewById(R.id.tv_video_time);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
