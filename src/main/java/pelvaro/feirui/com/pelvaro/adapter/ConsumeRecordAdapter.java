/*
 * Renders a transaction history in which each row shows a description, a time, a status icon, and
 * a line joining a status word, the amount and a unit. onBindViewHolder picks the icon and word
 * from the status code 1, 2 or 3. It picks the unit from the type: "TRD" selects the trd string
 * and any other type the yuan string. ViewHolder finds the views once for each inflated
 * item_consume_record row.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import pelvaro.feirui.com.pelvaro.bean.ConsumeRecordBean;

public class ConsumeRecordAdapter extends RecyclerView.Adapter<ConsumeRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<ConsumeRecordBean.InforBean> mList;

    public ConsumeRecordAdapter(Context mContext, List<ConsumeRecordBean.InforBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_consume_record,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.container.setOnClickListener(view -> {

        });

        viewHolder.tvConsumeType.setText(mList.get(i).getDescription());
        viewHolder.tvTime.setText(mList.get(i).getTime());

        // equals is called on getType(), so the type must be non-null; only an exact "TRD" match
        // gives the trd unit.
        String unit = mList.get(i).getType().equals("TRD") ? mContext.getResources().getString(R.string.trd) : mContext.getResources().getString(R.string.yuan);
        Drawable drawable;
        String statusToString;
        // Status 1 gives the recharged icon and recharge word, 2 the reward icon and acquire word,
        // and 3 the consumed icon and consume word.
        if (mList.get(i).getStatus()==1) {
            drawable = mContext.getDrawable(R.drawable.ic_recharged);
            statusToString= mContext.getResources().getString(R.string.recharge);
        } else if(mList.get(i).getStatus()==2){
            drawable = mContext.getDrawable(R.drawable.ic_reward);
            statusToString= mContext.getResources().getString(R.string.accquire);
        } else if(mList.get(i).getStatus()==3){
            drawable = mContext.getDrawable(R.drawable.ic_consumed);
            statusToString= mContext.getResources().getString(R.string.consume);
        } else { drawable = mContext.getDrawable(R.color.colorAccent); statusToString = "";unit = "";}

        // Any other status reaches the final branch, which blanks both word and unit so that only
        // the amount shows, over a plain accent-colour drawable.
        Glide.with(mContext).load(drawable).into(viewHolder.ci);

        // Parts are joined with no separator. For example, status 3, amount 5 and type "TRD" give
        // the consume string, then "5", then the trd string. Word and unit come from resources, so
        // they follow the device language.
        viewHolder.tvDescription.setText(statusToString.concat(String.valueOf(mList.get(i).getAmount())).concat(unit));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private CircleImageView ci;
        private TextView tvConsumeType;
        private TextView tvDescription;
        private TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row root is kept as the container for taps on the whole row.
            container = itemView;
            ci = itemView.findViewById(R.id.ci);
            tvConsumeType = itemView.findViewById(R.id.tv_consume_type);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
