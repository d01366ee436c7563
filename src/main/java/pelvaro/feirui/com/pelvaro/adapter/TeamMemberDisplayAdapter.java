/*
 * Shows the team members of a ProjectInfoBean as read-only rows. Each item_team_member_display
 * view gets the member's name, position and introduction text, and Glide loads the head picture
 * into a circular image. Unlike TeamMemberAdapter, no click handling is attached, and the holder
 * keeps only the four views it fills. The list passed to the constructor is used directly and must
 * be non-null, since getItemCount calls size on it.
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

public class TeamMemberDisplayAdapter extends RecyclerView.Adapter<TeamMemberDisplayAdapter.ViewHolder> {

    private Context mContext;
    private List<ProjectInfoBean.InforBean.TeamMemberBean> mList;

    public TeamMemberDisplayAdapter(Context context, List<ProjectInfoBean.InforBean.TeamMemberBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_member_display, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        holder.tvPosition.setText(mList.get(position).getPosition());
        holder.tvIntroduction.setText(mList.get(position).getIntroduce());
        // Glide ties the request to mContext's lifecycle. Loading into a recycled holder's image
        // view replaces whatever request that view last showed.
        Glide.with(mContext).load(mList.get(position).getHead_pic()).into(holder.ciPortrait);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ciPortrait;
        private TextView tvName;
        private TextView tvPosition;
        private TextView tvIntroduction;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            ciPortrait = itemView.findViewById(R.id.ci_portrait);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPosition = itemView.findViewById(R.id.tv_position);
            tvIntroduction = itemView.findViewById(R.id.tv_introduction);
        }
    }


}
