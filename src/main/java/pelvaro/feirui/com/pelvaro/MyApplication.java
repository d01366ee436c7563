/*
 * Builds the Room database in onCreate and publishes it through the static db field. Two static
 * helpers touch the share and chat SDK singletons on demand.
 */
package pelvaro.feirui.com.pelvaro;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, which runs before any activity starts, so screens can read it
     * directly.
     */
    public static AppDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        db = Room.databaseBuilder(this, AppDatabase.class, "pelvaro.db").build();
    }

    /**
     * 初始化友盟分享，用户同意隐私政策后调用
     */
    public static void initUMeng(Context context) {
        com.umeng.socialize.UMShareAPI.get(context);
    }

    /**
     * 初始化环信聊天，用户同意隐私政策后调用
     */
    public static void initHX() {
        com.hyphenate.chat.EMClient.getInstance();
    }
}
