/*
 * Shows at most five master-course videos as a horizontal strip of cards with a title and cover.
 * Padding is set per position so the first and last cards get extra edge space. Tapping a card
 * either hands the video to the pay listener or opens WebViewForVideoActivity with its course
 * link. The list is held as given and read on every bind and click.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.WebViewForVideoActivity;
import pelvaro.feirui.com.pelvaro.bean.MasterCourseBean;

// 大师课
public class MasterLessonsAdapter extends RecyclerView.Adapter<MasterLessonsAdapter.ViewHolder> {

    private Context mContext;
    private List<MasterCourseBean.InforBean.DataBean> mList;


    public MasterLessonsAdapter(Context context, List<MasterCourseBean.InforBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    private ToPayForTheVideoListener toPayForTheVideoListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_master_video_lessons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // This assumes the cover's direct parent in item_master_video_lessons is a
        // ConstraintLayout; any other parent fails the cast. setPadding takes raw pixels, not dp.
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.ivPicture.getParent();
        // Position 0 gets 42 left. The last shown card gets 57 left and 42 right, and every other
        // card gets 57 left. With a single item only the first branch runs, so it gets no right
        // padding. Each branch sets all four sides, which clears values left by a recycled card.
        if (position == 0)
            constraintLayout.setPadding(42, 0, 0, 0);
        else if (position == (getItemCount() - 1))
            constraintLayout.setPadding(57, 0, 42, 0);
        else
            constraintLayout.setPadding(57, 0, 0, 0);
        // The catch only covers index errors during binding; the click lambda runs later, outside
        // this try.
        try {
            holder.tv.setText(mList.get(position).getTitle());
            Glide.with(mContext).load(mList.get(position).getTitle_pic()).into(holder.ivPicture);
            boolean shouldPay = false;
            // Unlike MasterCoursesAdapter, a card needs payment only when both conditions hold,
            // for example purchased 0 and sale "19.9"; sale "0" never needs payment.
            if (mList.get(position).getPurchased() == 0 && Float.valueOf(mList.get(position).getSale()) != 0) {
                shouldPay = true;
            }
            boolean finalShouldPay = shouldPay;
            holder.container.setOnClickListener((v) -> {
                if (finalShouldPay && mList.get(position).getMember() == 0) {
                    // The lambda captures position from this bind, and the callback receives no
                    // position, unlike the courses adapter's listener.
                    toPayForTheVideoListener.toPayForTheVideo(mList.get(position).getId(), mList.get(position).getSale(), mList.get(position).getCourse_link());
                } else {
                    //跳转到web页面
                    Intent intent = new Intent(mContext, WebViewForVideoActivity.class);
                    intent.putExtra("url", mList.get(position).getCourse_link());
                    mContext.startActivity(intent);
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // This caps the list at five cards: with 8 items only indices 0 to 4 are bound and index 4
        // gets the last-card padding, while with 3 items all 3 show.
        return mList.size() <= 5 ? mList.size() : 5;
    }

    public void setToPayForTheVideoListener(ToPayForTheVideoListener toPayForTheVideoListener) {
        this.toPayForTheVideoListener = toPayForTheVideoListener;
    }

    public interface ToPayForTheVideoListener {
        void toPayForTheVideo(final int videoId, final String money, String courseLink);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private ImageView ivPicture;
        private TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ivPicture = itemView.findViewById(R.id.iv_picture);
            tv = itemView.findViewById(R.id.text_view);
        }
    }
}
