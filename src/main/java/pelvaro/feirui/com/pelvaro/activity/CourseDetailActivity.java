/*
 * Shows a single course. It reads a serialized course from the "course" intent extra, loads its
 * video URL and thumbnail into the player, and fills the subject, time and content text. A back
 * press goes to the player first, and pausing the activity releases all videos.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.MasterCourseBean;

public class CourseDetailActivity extends BaseActivity {

    private View vBack;
    private TextView tvSubject;
    private TextView tvTime;
    private JzvdStd videoPlayer;
    private TextView tvContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSubject = findViewById(R.id.tv_subject);
        tvTime = findViewById(R.id.tv_time);
        videoPlayer = findViewById(R.id.video_player);
        tvContent = findViewById(R.id.tv_content);
    }

    private void setListeners() {
        vBack.setOnClickListener((v) -> {
            finish();
        });


    }

    private void initData() {
        Intent mIntent = getIntent();
        // The result is null when the extra is missing, and then every view keeps its layout
        // default.
        MasterCourseBean.InforBean.DataBean course = (MasterCourseBean.InforBean.DataBean)mIntent.getSerializableExtra("course");
        if(course!=null){
            // Sets up the player with the course video URL and an empty player title.
            videoPlayer.setUp(course.getVideo(),
                    "", 0);
                    Glide.with(this).load(course.getTitle_pic()).into(videoPlayer.thumbImageView);
                    tvSubject.setText(course.getTitle());
                    tvTime.setText(course.getAdd_time());
                    tvContent.setText(course.getContent());

        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, for example by
        // leaving full screen, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback once the screen is no longer in the foreground.
        Jzvd.releaseAllVideos();
    }
}
