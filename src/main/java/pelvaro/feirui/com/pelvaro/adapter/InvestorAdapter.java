/*
 * Lists investors on a search screen as rows with portrait, name, company and position, region,
 * industry and rounds. Tapping a row opens InvestorDetailActivity for that investor. The list
 * given to the constructor is read on every bind and by getItemCount, and only the investor's user
 * id is passed on to the detail screen.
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
import pelvaro.feirui.com.pelvaro.bean.SeekFundBean;

/**
 * 寻找投资方页面的adapter
 */
public class InvestorAdapter extends RecyclerView.Adapter<InvestorAdapter.ViewHolder> {

    private Context mContext;
    private List<SeekFundBean.InforBean.DataBean> mList;

    public InvestorAdapter(Context context, List<SeekFundBean.InforBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_investor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        // Joins company and position with a middle dot, so company "A" and position "B" show as
        // "A·B". String.concat throws NullPointerException when either value is null, so both
        // fields must be present.
        holder.tvPosition.setText(mList.get(position).getCompany()
                .concat("·")
                .concat(mList.get(position).getPosition()));
        holder.tvRegion.setText(mList.get(position).getRegion());
        holder.tvIndustry.setText(mList.get(position).getIndustry());
        holder.tvRounds.setText(mList.get(position).getRound());
        // Glide fetches the portrait asynchronously into the circular image view, which draws it
        // cropped to a circle.
        Glide.with(mContext).load(mList.get(position).getPortrait()).into(holder.ciPortrait);
        // Only the user id is passed, under the key "id", and the item is read from the list when
        // the row is tapped.
        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, InvestorDetailActivity.class);
            intent.putExtra("id", mList.get(position).getUserId());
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
        private TextView tvPosition;
        private TextView tvRegion;
        private TextView tvIndustry;
        private TextView tvRounds;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ciPortrait = itemView.findViewById(R.id.ci_portrait);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPosition = itemView.findViewById(R.id.tv_position);
            tvRegion = itemView.findViewById(R.id.tv_region);
            tvIndustry = itemView.findViewById(R.id.tv_industry);
            tvRounds = itemView.findViewById(R.id.tv_rounds);
        }
    }
}
