/*
 * Lists TeamMember entries in a RecyclerView, one item_team_member row each, showing name,
 * position, self-introduction and a circular portrait loaded through Glide. Taps and long presses
 * are not handled here. They are forwarded by row index to the OnRvItemClickListeners supplied
 * through setOnRvItemClickListeners. The caller owns both the list and the listener, and the
 * adapter only reads them while binding and on clicks.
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
import pelvaro.feirui.com.pelvaro.entity.Project.TeamMember;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.ViewHolder> {

    private Context mContext;
    private List<TeamMember> mList;
    private OnRvItemClickListeners onRvItemClickListeners;

    /**
     * This must be called before the user can tap a row, because the click lambdas call the
     * listener without a null check. Rows that are already bound read this field at click time, so
     * they also pick up a replacement listener.
     */
    public void setOnRvItemClickListeners(OnRvItemClickListeners onRvItemClickListeners) {
        this.onRvItemClickListeners = onRvItemClickListeners;
    }

    public TeamMemberAdapter(Context context, List<TeamMember> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        holder.tvPosition.setText(mList.get(position).getPosition());
        holder.tvIntroduction.setText(mList.get(position).getOwnIntroduction());
        Glide.with(mContext).load(mList.get(position).getPortraitByte()).into(holder.ciPortrait);
        // Both lambdas capture position from this bind. After items are inserted or removed, the
        // caller must notify the adapter so that the index passed to the listener matches the list
        // again.
        holder.container.setOnClickListener(v -> onRvItemClickListeners.onItemClickListener(position));
        holder.container.setOnLongClickListener(v -> {
            onRvItemClickListeners.onItemLongClickListener(position);
            // Returning true consumes the long press, so an ordinary click does not also fire for
            // the same touch.
            return true;
        });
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
        private View container;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ciPortrait = itemView.findViewById(R.id.ci_portrait);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPosition = itemView.findViewById(R.id.tv_position);
            tvIntroduction = itemView.findViewById(R.id.tv_introduction);
        }
    }


}
