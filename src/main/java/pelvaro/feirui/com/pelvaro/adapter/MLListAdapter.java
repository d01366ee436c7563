/*
 * Supplies rows of a list-item layout holding a title, name, position and image, backed by a list
 * of untyped objects. When no list is given, the adapter still reports rows so the layout appears
 * without data.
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

public class MLListAdapter extends RecyclerView.Adapter<MLListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * May be null, and getItemCount handles that case. Because the field is final, whether it is
     * null stays fixed for the adapter's lifetime.
     */
    private final List<Object> mList;

    public MLListAdapter(Context mContext, List<Object> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_ml_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // without data, a fixed number of placeholder rows is shown
        return  mList == null? 7 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView name;
        public TextView position;
        public ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            name = itemView.findViewById(R.id.name);
            position = itemView.findViewById(R.id.position);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
