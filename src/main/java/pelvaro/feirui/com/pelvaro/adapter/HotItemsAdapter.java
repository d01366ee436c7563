/*
 * Supplies rows for a list of hot items, one row per string in the given list, using the hot-item
 * layout whose views the holder looks up. Binding only adjusts the spacing of each row around its
 * background view.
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

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;

public class HotItemsAdapter extends RecyclerView.Adapter<HotItemsAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;
    public HotItemsAdapter(Context context, List<String> list) {
        mContext=context;
        mList=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_items,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The background view's parent must be a ConstraintLayout, or this cast throws
        // ClassCastException. Padding is in pixels: every row gets 100 on the left, and only the
        // last row also gets 100 on the right. With three items, position 2 is padded
        // (100,0,100,0) and the list ends with the same gap it starts with. Both branches set
        // padding because holders are recycled.
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.vBackground.getParent();

        if (position == mList.size() - 1)
            constraintLayout.setPadding(100,0,100,0);
        else
            constraintLayout.setPadding(100,0 , 0, 0);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View vBackground;
        private RoundedImageView niItemIcon;
        private TextView tvItemTitle;
        private TextView tvItemLabel;
        private TextView tvItemDescription;
        private TextView tvItemStage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vBackground = itemView.findViewById(R.id.v_background);
            niItemIcon = itemView.findViewById(R.id.ni_hot_item_icon);
            tvItemTitle = itemView.findViewById(R.id.tv_hot_item_title);
            tvItemLabel = itemView.findViewById(R.id.tv_hot_item_label);
            tvItemDescription = itemView.findViewById(R.id.tv_item_description);
            tvItemStage = itemView.findViewById(R.id.tv_item_stage);
        }
    }
}
