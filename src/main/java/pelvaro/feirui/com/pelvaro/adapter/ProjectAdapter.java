/*
 * Lists projects with name, region, stage, overview, industry and logo. Tapping a row opens a
 * detail screen chosen by project type and passes along the type, id and whether the list belongs
 * to another user. The stage text appears only for one type. The list and the flag are fixed at
 * construction.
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
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.ProjectDetailActivity;
import pelvaro.feirui.com.pelvaro.activity.SecondHandAssetsDetailActivity;
import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;

/**
 * 项目列表适配器
 */

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {

    private Context mContext;
    private List<ProjectListBean.InforBean.DataBean> mList;
    /**
     * Forwarded unchanged as the "is_others_scanning" extra so the detail screen can tell whose
     * projects are being viewed.
     */
    private boolean isOthersScanning;

    public ProjectAdapter(Context context, List<ProjectListBean.InforBean.DataBean> list, boolean others) {
        this.mContext = context;
        this.mList = list;
        isOthersScanning = others;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener reads mList at click time using the position captured at bind time.
        holder.container.setOnClickListener((view) -> {
            Intent intent = new Intent();
            // Type 3 opens SecondHandAssetsDetailActivity and every other type opens
            // ProjectDetailActivity.
            if (mList.get(position).getType() == 3) {
                intent.setClass(mContext, SecondHandAssetsDetailActivity.class);
            } else {
                intent.setClass(mContext, ProjectDetailActivity.class);
            }
            // The type is sent in both cases, so the detail screen still receives it even though
            // the target class already reflects it.
            intent.putExtra("type", mList.get(position).getType());
            intent.putExtra("project_id", mList.get(position).getId());
            intent.putExtra("is_others_scanning", isOthersScanning);
            mContext.startActivity(intent);
        });
        holder.tvProjectSubject.setText(mList.get(position).getPname());
        // Only the text before the first "·" is shown, so "A·B" displays as "A". A region with no
        // separator is shown whole, and a null region throws.
        holder.tvProjectRegion.setText(mList.get(position).getRegion().split("·")[0]);
        holder.tvProjectStage.setText(mList.get(position).getStage());
        holder.tvProjectDescription.setText(mList.get(position).getOverview());
        holder.tvProjectType.setText(mList.get(position).getIndustry());
        Glide.with(mContext).load(mList.get(position).getLogo()).into(holder.niProjectIcon);
        // Stage is visible only for type 1. Both branches set visibility so a recycled row from a
        // type-1 project does not carry its stage over.
        if (mList.get(position).getType() != 1) {
            holder.tvProjectStage.setVisibility(View.GONE);
        } else {
            holder.tvProjectStage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private RoundedImageView niProjectIcon;
        private TextView tvProjectSubject;
        private TextView tvProjectStage;
        private TextView tvProjectDescription;
        private TextView tvProjectType;
        private TextView tvProjectRegion;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            niProjectIcon = itemView.findViewById(R.id.ni_project_icon);
            tvProjectSubject = itemView.findViewById(R.id.tv_project_subject);
            tvProjectStage = itemView.findViewById(R.id.tv_project_stage);
            tvProjectDescription = itemView.findViewById(R.id.tv_project_description);
            tvProjectType = itemView.findViewById(R.id.tv_project_type);
            tvProjectRegion = itemView.findViewById(R.id.tv_project_region);
        }
    }
}
