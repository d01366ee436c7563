/*
 * Shows investment and financing events as rows with subject, subheading, location, release time
 * and head picture, plus a sign-up button driven by the event's status and the user's join state.
 * Tapping a row opens the event link in WebViewDetailActivity. Tapping an enabled sign-up button
 * reports the row position and event id to a listener that the owning screen registers through
 * setOnSignUpClickListener. Each bind sets the button's enabled state and label in every branch,
 * so a recycled holder's previous values are replaced.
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

public class InvestFinancingActivityAdapter extends RecyclerView.Adapter<InvestFinancingActivityAdapter.ViewHolder> {

    private Context mContext;
    private List<ActivityBean.InforBean.DataBean> mList;

    public InvestFinancingActivityAdapter(Context context, List<ActivityBean.InforBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_investor_financing_activity,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The event link is both the page URL and the share URL, and the subject, subheading and
        // head picture fill the title, description and thumbnail extras.
        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebViewDetailActivity.class);
            intent.putExtra("url", mList.get(position).getAct_link())
                    .putExtra("shareable", true)
                    .putExtra("shareUrl", mList.get(position).getAct_link())
                    .putExtra("title",mList.get(position).getSubject())
                    .putExtra("description",mList.get(position).getSubheading())
                    .putExtra("thumb",mList.get(position).getHead_pic());
            mContext.startActivity(intent);
        });
        holder.tvTitle.setText(mList.get(position).getSubject());
        holder.tvContent.setText(mList.get(position).getSubheading());
        holder.tvRegion.setText(mList.get(position).getAct_location());
        holder.tvTime.setText(mList.get(position).getRelease_time());
        Glide.with(mContext).load(mList.get(position).getHead_pic()).into(holder.ni);
        // 0是未报名 ， 1是已报名 ， 2是不报名
        if (mList.get(position).getStatus() == 1){
            if (mList.get(position).getIs_join()==0){// 未报名
                holder.tvSignUp.setEnabled(true);
                holder.tvSignUp.setText(mContext.getResources().getString(R.string.click_to_sign_up));
                holder.tvSignUp.setVisibility(View.VISIBLE);
            }else if (mList.get(position).getIs_join()==1){// 已报名
                holder.tvSignUp.setEnabled(false);
                holder.tvSignUp.setText(mContext.getResources().getString(R.string.signed_up));
            }else{
                // 不报名
                holder.tvSignUp.setEnabled(false);
                holder.tvSignUp.setText(mContext.getResources().getString(R.string.click_to_sign_up));
            }
        }else{
            // 已结束
            holder.tvSignUp.setEnabled(false);
            holder.tvSignUp.setText(mContext.getResources().getString(R.string.ended));

        }
        // This listener is attached on every bind whatever the state, but Android does not deliver
        // clicks to a disabled view, so the callback fires only for rows left enabled above. The
        // listener field is read at click time, so it has to be set before such a tap.
        holder.tvSignUp.setOnClickListener(v -> {
             onSignUpClickListener.onSignUp(position,mList.get(position).getId());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Set by the owner through setOnSignUpClickListener, and it receives the adapter position and
     * the event id.
     */
    private OnSignUpClickListener onSignUpClickListener;// 报名点击监听

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private RoundedImageView ni;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvRegion;
        private TextView tvTime;
        private TextView tvSignUp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ni = itemView.findViewById(R.id.ni);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvRegion = itemView.findViewById(R.id.tv_region);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSignUp = itemView.findViewById(R.id.tv_sign_up);
        }
    }

    public void setOnSignUpClickListener(OnSignUpClickListener onSignUpClickListener) {
        this.onSignUpClickListener = onSignUpClickListener;
    }

    public interface OnSignUpClickListener{
        void onSignUp(int pos,int id);
    }
}
