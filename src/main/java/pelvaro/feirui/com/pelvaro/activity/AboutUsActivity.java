/*
 * Shows the static about-us layout; the back view only finishes the screen, returning to whatever
 * opened it.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;

import pelvaro.feirui.com.pelvaro.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.v_back).setOnClickListener(v -> finish());
    }
}
