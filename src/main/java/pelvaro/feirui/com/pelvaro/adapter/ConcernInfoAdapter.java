/*
 * Lists followed people as rows with avatar, name and a company-and-position label; tapping a row
 * opens InvestorDetailActivity for that person. onCreateViewHolder inflates item_concern_info, and
 * ViewHolder caches the views, keeping the whole row as the click target. onBindViewHolder fills
 * the views from the list entry at the position. When a company is present, the position must be
 * non-null, because String.concat throws NullPointerException on a null argument.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.InvestorDetailActivity;
import pelvaro.feirui.com.pelvaro.bean.ConcernBean;

public class ConcernInfoAdapter extends RecyclerView.Adapter<ConcernInfoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so the row count follows the list's current size.
     */
    private List<ConcernBean.InforBean> mList;

    public ConcernInfoAdapter(Context context, List<ConcernBean.InforBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_concern_info,viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.container.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, InvestorDetailActivity.class)));

        viewHolder.tvName.setText(mList.get(i).getName());

        // With a company the label is the company joined to the position with a "·" separator, as
        // in "company·position"; without one it is cleared, so a recycled row keeps no old label.
        if (mList.get(i).getCompany()!=null){ viewHolder.tvLabel.setText(mList.get(i).getCompany().concat("·").concat(mList.get(i).getPosition()));}
        else { viewHolder.tvLabel.setText(""); }

        // The portrait URL loads into the circular view; Glide drops any earlier request on a
        // recycled row.
        Glide.with(mContext).load(mList.get(i).getPortrait()).into(viewHolder.ciPortrait);

        // The person id is sent as the "id" extra, which the detail screen reads. It is taken from
        // the list entry at the position captured when this row was bound.
        viewHolder.container.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, InvestorDetailActivity.class);
            intent.putExtra("id", mList.get(i).getPersonId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private CircleImageView ciPortrait;
        private TextView tvName;
        private TextView tvLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row root itself is the container, so a tap anywhere on the row counts.
            container = itemView;
            ciPortrait = itemView.findViewById(R.id.ci_portrait);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }
}
