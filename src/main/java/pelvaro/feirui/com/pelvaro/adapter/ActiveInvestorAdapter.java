/*
 * Binds a list of strings to investor cards inflated from item_active_investor, one card per
 * element. The strings are never displayed: onBindViewHolder only adjusts padding on the parent of
 * each card's background view. The list size therefore decides how many cards appear, and the last
 * card gets extra right padding.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;

public class ActiveInvestorAdapter extends RecyclerView.Adapter<ActiveInvestorAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;

    public ActiveInvestorAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_active_investor,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Casts the background view's parent. The layout must keep v_background directly inside a
        // ConstraintLayout, or binding throws ClassCastException.
        ConstraintLayout container = (ConstraintLayout) holder.viewBackground.getParent();
        // Every card gets 100 px of left padding, and only the last also gets 100 px on the right.
        // For example, with 3 items, position 2 gets (100,0,100,0) while positions 0 and 1 get
        // (100,0,0,0). Both branches set padding so a recycled holder drops the last card's
        // spacing.
        if (position == mList.size() - 1) {
            container.setPadding(100, 0, 100, 0);
        } else {
            container.setPadding(100, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder; binding uses only viewBackground.
         */
        private View viewBackground;

        private CircleImageView ciInvestorPortrait;
        private TextView tvInvestorName;
        private TextView tvInvestorPosition;
        private TextView tvConsult;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBackground = itemView.findViewById(R.id.v_background);
            ciInvestorPortrait = itemView.findViewById(R.id.ci_investor_portrait);
            tvInvestorName = itemView.findViewById(R.id.tv_investor_name);
            tvInvestorPosition = itemView.findViewById(R.id.tv_investor_position);
            tvConsult = itemView.findViewById(R.id.tv_consult);
        }
    }
}
