/*
 * Provides rows of recommended messages with title, source, type, time and icon views.
 * onBindViewHolder fills none of them, so every row shows the layout's own content, and the
 * strings in mList only decide how many rows appear.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;

//推荐消息展示
public class RecommendedMessageAdapter extends RecyclerView.Adapter<RecommendedMessageAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;

    public RecommendedMessageAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommended_messages, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Nothing is bound, so recycled rows need no reset and the list's string values are never
     * read.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMessageTitle;
        private TextView tvMessageSource;
        private TextView tvMessageType;
        private TextView tvMessageTime;
        private RoundedImageView niMessageIcon;

        /**
         * Private, but still callable from onCreateViewHolder because ViewHolder is nested in the
         * adapter; the five lookups are kept for binding.
         */
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessageTitle = itemView.findViewById(R.id.tv_message_title);
            tvMessageSource = itemView.findViewById(R.id.tv_message_source);
            tvMessageType = itemView.findViewById(R.id.tv_message_type);
            tvMessageTime = itemView.findViewById(R.id.tv_message_time);
            niMessageIcon = itemView.findViewById(R.id.ni_message_icon);
        }
    }

}
