/*
 * Supplies rows of layout_tjvideo_list_item to a RecyclerView, with a holder that looks up the
 * title, name, position and image views once per inflated row. Binding writes no item data into
 * those views and only attaches a click listener to each row's root view.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;

public class TjVideoListAdapter extends RecyclerView.Adapter<TjVideoListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Object> mList;

    public TjVideoListAdapter(Context context, List<Object> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_tjvideo_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TjVideoListAdapter.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
        });
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter still reports six rows, each inflated and bound like any
        // other.
        if(mList == null) {
            return 6;
        } else {
            return mList.size();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView name;
        public TextView position;
        public ImageView iv;

        /**
         * These lookups run once per inflated view, and recycled holders reuse the references
         * instead of searching the view tree on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            name = itemView.findViewById(R.id.name);
            position = itemView.findViewById(R.id.position);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
