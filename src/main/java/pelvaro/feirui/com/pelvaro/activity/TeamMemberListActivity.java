/*
 * Lists the team members held in the static NewStockRightsProjectActivity.teamMemberList and opens
 * MemberInfoActivity for a tapped row or for the add view. The member being edited is passed
 * through the static currentPosition, which is set just before each start, because the intent
 * carries no extras. When that screen returns RESULT_OK with request code 1, the list is copied
 * again from the static list. Leaving by Back or by the back view returns RESULT_OK.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.TeamMemberAdapter;
import pelvaro.feirui.com.pelvaro.entity.Project.TeamMember;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;

public class TeamMemberListActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private TextView tvAdd;
    private TeamMemberAdapter adapter;
    /**
     * Refilled in place with clear then addAll, so the list reference given to the adapter in
     * initViews stays the same.
     */
    private List<TeamMember> teamMembers = new ArrayList<>();
    //当前编辑的成员位置，500代表新增
    public static int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_list);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvAdd = findViewById(R.id.tv_add);
        RecyclerView rvList = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CustomDecoration customDecoration = new CustomDecoration(this,
                DividerItemDecoration.VERTICAL, R.drawable.divider_recycler_view, 45);
        rvList.addItemDecoration(customDecoration);
        rvList.setLayoutManager(layoutManager);
        adapter = new TeamMemberAdapter(this, teamMembers);
        rvList.setAdapter(adapter);
        TextView tvTitle = findViewById(R.id.tv_title);
        // The title changes to the assets-member text only when the project being created is
        // SECOND_HAND_ASSETS; otherwise it keeps the layout's title.
        if(NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS){
            tvTitle.setText(R.string.assets_member);
        }
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        adapter.setOnRvItemClickListeners(new OnRvItemClickListeners() {
            @Override
            public void onItemClickListener(int position) {
                // Set before MemberInfoActivity starts, since the intent carries no extras.
                currentPosition = position;
                Intent intent = new Intent(TeamMemberListActivity.this,
                                MemberInfoActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClickListener(int position) {
            }
        });
    }


    private void initData() {
        teamMembers.clear();
        // A null static list leaves the screen empty.
        if(NewStockRightsProjectActivity.teamMemberList != null){
            teamMembers.addAll(NewStockRightsProjectActivity.teamMemberList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                currentPosition = 500;
                startActivityForResult(new Intent(TeamMemberListActivity.this,
                        MemberInfoActivity.class), 1);
                break;
            case R.id.v_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so the caller gets RESULT_OK even when nothing was
        // edited.
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or a cancel, leave the list unchanged.
        if(resultCode == RESULT_OK && requestCode == 1){
            //刷新列表
            teamMembers.clear();
            if(NewStockRightsProjectActivity.teamMemberList != null){
                teamMembers.addAll(NewStockRightsProjectActivity.teamMemberList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void finishWithResult() {
        // No data intent is attached; the members are shared only through the static list.
        setResult(RESULT_OK);
        finish();
    }
}
