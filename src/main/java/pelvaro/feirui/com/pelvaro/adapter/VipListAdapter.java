/*
 * Lists a mix of members and albums in one RecyclerView. For each item, its runtime type decides
 * how the shared layout_vip_list_item row is filled and where a tap leads. Members show a labelled
 * position and name plus their image, and albums show only a title and a cover image. Tapping a
 * member opens VipDetailActivity with the member in the "data" extra, while tapping an album opens
 * MemberListActivity with the album's title and id. The same type check runs twice, once for the
 * views and once inside the click lambda, so a new item type needs both branches.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.MemberListActivity;
import pelvaro.feirui.com.pelvaro.activity.VipDetailActivity;
import pelvaro.feirui.com.pelvaro.bean.AlbumBean;
import pelvaro.feirui.com.pelvaro.bean.MemberBean;

public class VipListAdapter extends RecyclerView.Adapter<VipListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Object> mList;

    public VipListAdapter(Context context, List<Object> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_vip_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = mList.get(position);
        if(item instanceof MemberBean.Member) {
            MemberBean.Member member = (MemberBean.Member) item;
            holder.position.setText("职务：" + member.position);
            holder.name.setText("姓名：" +  member.name);
            // Holders are recycled between member and album rows, so each branch clears the views
            // it does not use to empty text. Without this, an album row could keep a member's name
            // and position.
            holder.title.setText("");
            Glide.with(mContext).load(member.img_url).into(holder.iv);
        } else if(item instanceof AlbumBean.Album) {
            AlbumBean.Album album = (AlbumBean.Album) item;
            holder.position.setText("");
            holder.name.setText("");
            holder.title.setText(album.title);
            Glide.with(mContext).load(album.image).into(holder.iv);
        }

        holder.itemView.setOnClickListener(v -> {
            // The item was captured at bind time, so the tap acts on the object shown in the row
            // and not on whatever sits at its index later.
            if(item instanceof MemberBean.Member) {
                MemberBean.Member member = (MemberBean.Member) item;
                Intent intent = new Intent(mContext, VipDetailActivity.class);
                intent.putExtra("data", member);
                mContext.startActivity(intent);
            } else if(item instanceof AlbumBean.Album) {
                AlbumBean.Album album = (AlbumBean.Album) item;
                Intent intent = new Intent(mContext, MemberListActivity.class);
                intent.putExtra("title", album.title);
                intent.putExtra("id", album.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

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
