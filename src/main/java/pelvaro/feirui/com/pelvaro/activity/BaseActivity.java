/*
 * Base activity with two window helpers, one for full screen and one for status bar colour.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 全屏：隐藏状态栏，内容铺满屏幕
     */
    protected void setFullScreen() {
        // Sets both the window flag and the decor visibility flag so the status bar is hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorResId 颜色资源 id
     */
    protected void setStatusBarColor(int colorResId) {
        // The bar background flag is needed for setStatusBarColor to draw; colorResId must be a
        // colour resource id, because ContextCompat resolves it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
    }
}
