/*
 * Shows the system message layout; its only behaviour is the back view, which closes the screen.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.View;

import pelvaro.feirui.com.pelvaro.R;

public class SystemMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        findViewById(R.id.v_back).setOnClickListener(view -> finish());
    }
}
