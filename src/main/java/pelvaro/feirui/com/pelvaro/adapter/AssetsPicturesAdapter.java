/*
 * Shows picked images loaded by Glide from each LocalMedia's compressed path, and treats the
 * list's last element as an add tile. Taps are reported through OnDeleteOrAddClickListener: the
 * add tile calls addClicked, and each delete icon calls deleteClicked with the position captured
 * at bind time. Changing the list and refreshing the adapter are left to the listener's owner,
 * which must register it before the user taps.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;

public class AssetsPicturesAdapter extends RecyclerView.Adapter<AssetsPicturesAdapter.ViewHolder> {

    private Context mContext;
    private List<LocalMedia> mList;
    private OnDeleteOrAddClickListener onDeleteOrAddClickListener;

    /**
     * Callbacks the host implements; the adapter itself never modifies mList.
     */
    public interface OnDeleteOrAddClickListener {
        void addClicked();
        void deleteClicked(int position);
    }

    public void setOnDeleteOrAddClickListener(OnDeleteOrAddClickListener onDeleteOrAddClickListener) {
        this.onDeleteOrAddClickListener = onDeleteOrAddClickListener;
    }

    public AssetsPicturesAdapter(Context mContext, List<LocalMedia> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_assets_picture,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // the last item is the "add" placeholder
        if (position == mList.size() - 1) {
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivContent.setVisibility(View.GONE);
            // The add tile is the only clickable container. The else branch clears the listener so
            // a recycled holder stops firing addClicked.
            holder.container.setOnClickListener(view -> onDeleteOrAddClickListener.addClicked());
        } else {
            // Both disk and memory caching are turned off, so every bind reloads the image from
            // its file path.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop();
            Glide.with(mContext).load(mList.get(position).getCompressPath()).apply(options)
                    .into(holder.ivContent);
            holder.ivAdd.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivContent.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(null);
        }

        // Odd positions get a 9 px left gap, and every item gets 18 px on top. For example,
        // position 3 gets (9,18,0,0) and position 4 gets (0,18,0,0).
        if (position % 2 != 0) {
            holder.container.setPadding(9, 18, 0, 0);
        } else {
            holder.container.setPadding(0, 18, 0, 0);
        }

        // Set on every row, including the add tile, whose delete icon is hidden. The position is
        // the one captured when this row was bound.
        holder.ivDelete.setOnClickListener(view -> onDeleteOrAddClickListener.deleteClicked(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private ImageView ivContent;
        private ImageView ivDelete;
        private ImageView ivAdd;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            ivContent = itemView.findViewById(R.id.iv_content);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivAdd = itemView.findViewById(R.id.iv_add);
        }
    }
}
