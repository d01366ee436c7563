/*
 * Lists interviews as rows of title, release time and picture, and each row opens its interview
 * link in WebViewDetailActivity when tapped. A limited flag set at construction lets the same
 * adapter serve either as a short preview of at most three rows or as the full list.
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
import pelvaro.feirui.com.pelvaro.bean.InterviewBean;

public class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.ViewHolder> {

    private Context mContext;
    private List<InterviewBean.InforBean.DataBean> mList;
    /**
     * Fixed for the adapter's lifetime. Only getItemCount reads it, so binding works the same
     * either way.
     */
    private boolean mLimited;

    public InterviewAdapter(Context context, List<InterviewBean.InforBean.DataBean> list, boolean limited) {
        mContext = context;
        mList = list;
        mLimited = limited;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_interview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The interview link is both the page URL and the share URL, and the title, key words and
        // title picture go in as share metadata. The list is indexed at the moment the row is
        // tapped.
        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebViewDetailActivity.class);
            intent.putExtra("url", mList.get(position).getInterveiw_link())
                    .putExtra("shareable", true)
                    .putExtra("title", mList.get(position).getInst_title())
                    .putExtra("description", mList.get(position).getKey_words())
                    .putExtra("thumb",mList.get(position).getTitle_pic())
                    .putExtra("shareUrl", mList.get(position).getInterveiw_link());
            mContext.startActivity(intent);
        });
        holder.tvTitle.setText(mList.get(position).getInst_title());
        holder.tvTime.setText(mList.get(position).getRelease_time());
        Glide.with(mContext).load(mList.get(position).getTitle_pic()).into(holder.ni);
    }

    @Override
    public int getItemCount() {
        // Caps the count only when limited: limited with 10 items gives 3, limited with 2 gives 2,
        // and unlimited with 10 gives 10. RecyclerView never binds past this count, so the
        // remaining items stay in the list but are not shown.
        return (mLimited && mList.size() > 3) ? 3 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private RoundedImageView ni;
        private TextView tvTitle;
        private TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ni = itemView.findViewById(R.id.ni);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
