/*
 * Shows one member's details, passed as a Serializable MemberBean.Member under the "data" extra:
 * the image loaded with Glide, a "position:name" line and the detail text rendered as HTML.
 * Without the extra, the views keep their layout defaults.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.io.Serializable;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.MemberBean;

public class VipDetailActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private ImageView iv;
    private TextView name;
    private TextView contentTv;
    private MemberBean.Member bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            // The cast expects the extra to be a MemberBean.Member; any other Serializable would
            // throw ClassCastException.
            bean = (MemberBean.Member) data;
        }
        initView();
    }

    private void initView() {
        vBack = findViewById(R.id.v_back);
        iv = findViewById(R.id.iv);
        name = findViewById(R.id.name);
        contentTv = findViewById(R.id.content_tv);
        vBack.setOnClickListener(this);
        // initData is called from here because it needs the views just looked up and the bean read
        // in onCreate.
        initData();
    }

    private void initData() {
        if (bean != null) {
            Glide.with(this).load(bean.img_url).into(iv);
            // For example, position "Director" and name "X" display as "Director:X".
            name.setText(bean.position + ":" + bean.name);
            if (bean.detail != null) {
                contentTv.setText(Html.fromHtml(bean.detail));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            default:
                break;
        }
    }
}
