/*
 * Drives a list of title tabs in which one row is highlighted as selected, starting with the
 * first. A click records the new selection, reports it to the registered Listener and redraws all
 * rows so only the selected one has a white background.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mList;
    private int selectPosition = 0;

    public MainAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_title_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Every row is rebound after each click, so the selected row turns white and every other
        // row is reset to the normal button color.
        if (selectPosition == position)
            holder.title.setBackgroundColor(Color.WHITE);
        else
            holder.title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.btn_white_normal));

        holder.title.setText(mList.get(position));
        holder.itemView.setOnClickListener((v) -> {

            // Without a listener, a click does nothing and the highlight does not move. The
            // selection is stored before the callback runs. notifyDataSetChanged then rebinds
            // every row, because both the old and the new highlighted rows change.
            if (mListener != null) {
                selectPosition = position;
                mListener.onClick(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private Listener mListener;

    public interface Listener {
        void onClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);

        }
    }
}
