/*
 * Shows a list of comments in a RecyclerView, one item_comment row per entry of the list passed to
 * the constructor. onCreateViewHolder inflates a row, and ViewHolder looks up its four views once.
 * onBindViewHolder then fills them from the entry at the bound position, with Glide loading the
 * avatar URL. The list is kept by reference, so the caller edits it and notifies the adapter to
 * refresh the rows.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.ProjectInfoBean;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stored as passed, so its current size is always the row count.
     */
    private List<ProjectInfoBean.InforBean.CommentBean> mList;

    public CommentAdapter(Context context, List<ProjectInfoBean.InforBean.CommentBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false leaves attaching to the RecyclerView but still applies
        // the parent's layout params to the row.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvName.setText(mList.get(i).getNickname());
        viewHolder.tvTime.setText(mList.get(i).getComment_time());
        viewHolder.tvContent.setText(mList.get(i).getContent());
        // Glide ties the request to the view, so a recycled row's earlier avatar load is replaced
        // by this one.
        Glide.with(mContext).load(mList.get(i).getHead_pic()).into(viewHolder.ciPortrait);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView ciPortrait;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Lookups run once per inflated row, not on every bind.
            ciPortrait = itemView.findViewById(R.id.ci_portrait);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
