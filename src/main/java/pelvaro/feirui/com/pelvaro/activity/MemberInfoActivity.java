/*
 * Edits one team member, either a new one or an existing entry of the shared static list
 * NewStockRightsProjectActivity.teamMemberList picked by TeamMemberListActivity.currentPosition.
 * Name and position are edited in OneLineEditActivity and come back through onActivityResult. The
 * portrait is taken by camera or picked from the album, cropped with UCrop, shown with Glide and
 * stored on teamMember both as Base64 and as bytes. Every change updates teamMember and then calls
 * setSaveState, and Save writes teamMember into the list by replacing the entry or appending it,
 * then returns RESULT_OK.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Project.TeamMember;
import pelvaro.feirui.com.pelvaro.utils.BitmapUtil;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.UCropUtil;

/**
 * 添加团队成员
 */

public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;

    private TextView tvSave;

    private CircleImageView ciPortrait;

    private TextView tvName;

    private TextView tvPosition;

    private EditText edtIntroduction;

    private View vPortrait;

    private View vName;

    private View vPosition;

    /**
     * Becomes true only when a crop result arrives in this screen, so the portrait loaded by
     * initData for an existing member does not count toward enabling Save.
     */
    private boolean portraitSet = false;

    /**
     * Request codes for OneLineEditActivity; they must stay distinct from 101, 102 and
     * UCrop.REQUEST_CROP, which the same switch in onActivityResult handles.
     */
    private final int TO_NAME = 1;

    private final int TO_POSITION = 2;

    /**
     * Working copy written to the list on Save; for an existing member the fields are copied into
     * this separate object.
     */
    private TeamMember teamMember = new TeamMember();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        ciPortrait = findViewById(R.id.ci_portrait);
        tvName = findViewById(R.id.tv_name);
        tvPosition = findViewById(R.id.tv_position);
        edtIntroduction = findViewById(R.id.edt_introduction);

        vPortrait = findViewById(R.id.v_portrait);
        vName = findViewById(R.id.v_name);
        vPosition = findViewById(R.id.v_position);

        TextView tvTitle = findViewById(R.id.tv_title);
        // Reads a static set by NewProjectActivity; only SECOND_HAND_ASSETS changes the title,
        // otherwise the layout's text stays.
        if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS){
            tvTitle.setText(R.string.assets_member);
        }
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vPortrait.setOnClickListener(this);
        vName.setOnClickListener(this);
        vPosition.setOnClickListener(this);

        edtIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Introduction edits re-check Save but are not written to teamMember; the text is
                // copied only when Save is tapped. The setText in initData also fires this
                // watcher, because listeners are set before initData runs.
                setSaveState();
            }
        });
    }

    private void initData() {
        // 500 is the marker for a new member; otherwise the fields are filled from a copy of the
        // existing entry, so edits reach the list only on save.
        if (TeamMemberListActivity.currentPosition != 500) {
            // currentPosition must be a valid index of the shared list at this point.
            TeamMember member = NewStockRightsProjectActivity.teamMemberList.get(TeamMemberListActivity.currentPosition);
            teamMember.setName(member.getName());
            teamMember.setPosition(member.getPosition());
            teamMember.setOwnIntroduction(member.getOwnIntroduction());
            // head_pic becomes the portrait string, while the portrait bytes are what Glide
            // displays below.
            teamMember.setPortrait(member.getHead_pic());
            teamMember.setPortraitByte(member.getPortraitByte());
            tvName.setText(teamMember.getName());
            tvPosition.setText(teamMember.getPosition());
            edtIntroduction.setText(teamMember.getOwnIntroduction());
            // Memory and disk caching are both off, so a changed portrait is never shown from an
            // older cached copy.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop();
            Glide.with(this)
                    .load(teamMember.getPortraitByte())
                    .apply(options)
                    .into(ciPortrait);
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the name and position cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;

            case R.id.tv_save:
                // Trimmed introduction text is copied only here, at save time.
                teamMember.setOwnIntroduction(edtIntroduction.getText().toString().trim());
                if (TeamMemberListActivity.currentPosition != 500) {
                    // Replaces the existing entry at the same index, so the list's size and order
                    // are unchanged.
                    NewStockRightsProjectActivity.teamMemberList.set(TeamMemberListActivity.currentPosition, teamMember);
                }else {
                    NewStockRightsProjectActivity.teamMemberList.add(teamMember);
                }
                // RESULT_OK tells the caller that the shared list was changed.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.v_portrait:
                DialogUtil.createBottomAlternativeDialog(
                        this,
                        getResources().getString(R.string.update_portrait),
                        getResources().getString(R.string.shoot_photo),
                        getResources().getString(R.string.choose_from_album),
                        new DialogUtil.OnOptionClickListener() {
                            @Override
                            public void firstOptionClicked() {
                                UCropUtil.requestCameraPermission(MemberInfoActivity.this);
                            }

                            @Override
                            public void secondOptionClicked() {
                                UCropUtil.requestAlbumPermission(MemberInfoActivity.this);
                            }
                        });
                break;

            case R.id.v_name:
                intent.setClass(MemberInfoActivity.this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.name));
                intent.putExtra("hint", getResources().getString(R.string.input_your_real_name));
                intent.putExtra("content", tvName.getText().toString().trim());
                startActivityForResult(intent, TO_NAME);
                break;

            case R.id.v_position:
                intent.setClass(MemberInfoActivity.this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.position));
                intent.putExtra("hint", getResources().getString(R.string.input_your_position));
                intent.putExtra("content", tvPosition.getText().toString().trim());
                startActivityForResult(intent, TO_POSITION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request are ignored and leave the screen unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            /*相册返回*/
            case 102:
                if (data == null)
                    break;
                // The album result carries the picked image's Uri in data, which is handed to the
                // cropper; the crop result is handled under UCrop.REQUEST_CROP below.
                UCropUtil.doCrop(1, this, data.getData(), true);
                break;

            /*相机返回*/
            case 101:
                // Unlike the album case, no Uri is read from data here.
                UCropUtil.doCrop(1, this, true);
                break;

            /*裁切后返回*/
            case UCrop.REQUEST_CROP:
                if (data == null)
                    return;
                // getOutput can yield null; Glide still loads it and portraitSet is still set, but
                // teamMember's image data changes only when the Uri is non-null.
                Uri uri = UCrop.getOutput(data);
                /*Glide可以根据uri直接加载到控件中*/
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop();
                Glide.with(this)
                        .load(uri)
                        .apply(options)
                        .into(ciPortrait);
                // Set before the image is decoded, so Save can be enabled even if reading the file
                // later fails and the previous portrait data stays on teamMember.
                portraitSet = true;
                setSaveState();

                try {
                    if (uri != null){
                        // The cropped file is decoded once to a Bitmap to make both stored forms:
                        // Base64 for setPortrait and bytes for setPortraitByte, the bytes being
                        // what initData loads with Glide when this member is opened again.
                        InputStream in = getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        teamMember.setPortrait(BitmapUtil.bitmapToBase64(bitmap));
                        teamMember.setPortraitByte(BitmapUtil.bitmapToByteArray(bitmap));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            /*名字修改*/
            case TO_NAME:
                if (data == null)
                    return;
                // The same returned text is shown and stored; a missing content extra gives null,
                // which setSaveState treats as empty.
                tvName.setText(data.getStringExtra("content"));
                teamMember.setName(data.getStringExtra("content"));
                setSaveState();
                break;

            /*职位修改*/
            case TO_POSITION:
                if (data == null)
                    return;
                tvPosition.setText(data.getStringExtra("content"));
                teamMember.setPosition(data.getStringExtra("content"));
                setSaveState();
                break;
        }
    }

    /**
     * Enables Save only when name and position are non-empty and a portrait was cropped here; for
     * example name "A", empty position and a cropped portrait leaves it disabled.
     */
    private void setSaveState() {
        if (!TextUtils.isEmpty(teamMember.getName())
                && !TextUtils.isEmpty(teamMember.getPosition())
                && portraitSet)
            tvSave.setEnabled(true);
        else
            tvSave.setEnabled(false);
    }

}
